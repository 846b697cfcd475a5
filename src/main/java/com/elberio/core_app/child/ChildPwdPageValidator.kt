/*
 * Accepts a string and passes it to an empty private function, so invoking it has no effect.
 */
package com.elberio.core_app.child

@Suppress("EmptyMethod")
object ChildPwdPageValidator : (String) -> Unit {
    private fun validateInput(@Suppress("UNUSED_PARAMETER") input: String) {}
    override operator fun invoke(value: String) {
        validateInput(value)
    }
}
