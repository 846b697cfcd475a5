/*
 * Pairs an Int text value with a URL string, and as a data class it is compared by value.
 */
package com.elberio.core_app.login

data class BtnInfo(
    val text: Int,
    val url: String
)
