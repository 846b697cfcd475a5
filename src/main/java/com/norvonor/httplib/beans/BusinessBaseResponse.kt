/*
 * Holds a code and a message read from JSON keys of the same names; both are untyped and nullable.
 */
package com.norvonor.httplib.beans

import com.squareup.moshi.Json

internal open class BusinessBaseResponse {
    @Json(name = "code")
    val code : Any? = null

    @Json(name = "message")
    val message : Any? = null
}
