/*
 * Carries an optional role id read from the JSON key role_id.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoleResp (
    @Json(name="role_id") val roleId: Long?
)
