/*
 * Returns its Int argument unchanged; it performs no conversion or check.
 */
package com.elberio.core_app.chat

internal object IntIdentityA {
    fun boxInt(value: Int): Int = value
}
