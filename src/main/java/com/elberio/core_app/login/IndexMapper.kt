/*
 * Identity function from Int to Int that returns index unchanged.
 */
package com.elberio.core_app.login

private object IndexMapper : (Int) -> Int {
    override fun invoke(index: Int): Int = index
}
