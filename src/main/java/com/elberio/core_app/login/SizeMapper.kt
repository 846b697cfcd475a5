/*
 * Identity function from Int to Int that returns size unchanged.
 */
package com.elberio.core_app.login

private object SizeMapper : (Int) -> Int {
    override fun invoke(size: Int): Int = size
}
