/*
 * Holds an id, an offset and a size, which defaults to 20 when omitted.
 */
package com.elberio.core_data.data

data class SubCommmentsReq(
    val id: Long,
    val offset: Long,
    val size: Long = 20
)
