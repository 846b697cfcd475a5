/*
 * Holds editable phone-login form state: number, SMS code, timing, and showWebYzm.
 */
package com.elberio.core_app.login

data class LoginPhoneData(
    var phone: String, var smsCode: String, var smsTimeInSec: Int, var showWebYzm: Boolean
)
