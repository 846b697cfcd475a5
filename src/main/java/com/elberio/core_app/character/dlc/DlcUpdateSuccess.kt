/*
 * Holds a cid together with a DlcInfo as a single data value.
 */
package com.elberio.core_app.character.dlc

import com.elberio.core_data.data.DlcInfo

data class DlcUpdateSuccess(
    val cid: Long,
    val dlcInfo: DlcInfo
)
