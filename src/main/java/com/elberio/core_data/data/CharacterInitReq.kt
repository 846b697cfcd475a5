/*
 * Holds chname and createType, which CharacterInitReqJsonAdapter writes to and reads from JSON.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CharacterInitReq(
    val chname : String,
    val createType: Int
)
