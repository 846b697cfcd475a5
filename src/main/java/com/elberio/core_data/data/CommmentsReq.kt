/*
 * Request parameters for one comments page, defaulting to 20 items in Hot order.
 */
package com.elberio.core_data.data

data class CommmentsReq(
    val cid: Long?,
    val mid: Long?,
    val offset: Long,
    val size: Long = 20,
    val order: Long = CommmentsOrder.Hot.value
)
