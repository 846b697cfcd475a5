/*
 * Takes a string and hands it to an empty private function; any input is accepted and nothing
 * happens.
 */
package com.elberio.core_app.child

@Suppress("EmptyMethod")
object ChildPwdVerifyPageValidator : (String) -> Unit {
    private fun validateInput(@Suppress("UNUSED_PARAMETER") input: String) {}
    override operator fun invoke(value: String) {
        validateInput(value)
    }
}
