/*
 * Identity function from Int to Int that returns count unchanged.
 */
package com.elberio.core_app.login

private object CountMapper : (Int) -> Int {
    override fun invoke(count: Int): Int = count
}
