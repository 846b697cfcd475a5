/*
 * Nullable profile fields decoded by Moshi from a JSON object, so any key that is missing or null
 * decodes to null. Of these, applyResponse copies only uid, username, avatar, gender, pushStatus
 * and youth into local state.
 */
package com.elberio.utils.env

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfoResponse(
        @Json(name = "age"      ) val age       : Int?,
        @Json(name = "avatar"   ) val avatar    : String?,
        @Json(name = "ctime"    ) val ctime     : String?,
        @Json(name = "email"    ) val email     : String?,
        @Json(name = "gender"   ) val gender    : Int?,
        @Json(name = "isNew"    ) val isNew     : Int?,
        @Json(name = "level"    ) val level     : Int?,
        @Json(name = "phone"    ) val phone     : String?,
        @Json(name = "platform" ) val platform  : String?,
        @Json(name = "review"   ) val review    : Int?,
        @Json(name = "srcChannel") val srcChannel : Int?,
        @Json(name = "srcid"    ) val srcid     : String?,
        @Json(name = "status"   ) val status    : Int?,
        @Json(name = "tags"     ) val tags      : String?,
        @Json(name = "uid"      ) val uid       : Long?,
        @Json(name = "username" ) val username  : String?,
        @Json(name = "utime"    ) val utime     : String?,
        @Json(name = "version"  ) val version   : String?,
        @Json(name = "youth"    ) val childModeCfg: ChildModeCfg? = null,
        val pushStatus: Int? = null,
)
