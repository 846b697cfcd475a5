/*
 * Holds page flags, a phone number and an optional operator, all defaulted.
 */
package com.elberio.core_app.login

data class OneKeyLoginInfo(
    val showPage: Boolean = false,
    val showBack2OneKeyLogin: Boolean = false,
    val phoneNum: String = "",
    val operator: OperatorData? = null
)
