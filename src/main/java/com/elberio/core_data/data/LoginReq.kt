/*
 * Carries login request fields, all defaulted, so an empty instance sends jump "yes" and the
 * LoginChannel.Nature value.
 */
package com.elberio.core_data.data

import com.elberio.baseapi.LoginChannel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginReq(
    val jump: String = "yes",
    val phone: String? = null,
    val smsCode: String? = null,
    val srcChannel: Int = LoginChannel.Nature.value,
    val srcId: String? = null,
    val srcToken: String? = null,
    val srcCode: String? = null
)
