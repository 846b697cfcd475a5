/*
 * Moshi request body with one integer gender field and no default.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RandomImgReq(val gender: Int)
