/*
 * Same doubling as DoubleInt, so 21 becomes 42.
 */
package com.elberio.core_app.character

object DoubleIntSecond : Function1<Int, Int> {

    override fun invoke(p1: Int): Int {
        return p1 * 2
    }
}
