/*
 * A click callback whose body is empty, so invoking it has no effect.
 */
package com.elberio.core_app.character.init

object InfoPageOnClick : () -> Unit {
    override fun invoke() {
    }
}
