package com.elberio.core_app.main

import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.DlcInfo

data class MainNavData(
    val curOpenCharacter: CharacterInfoResponse? = null,
    val curOpenCharacterDlcList: List<DlcInfo>? = null,
    val curOpenDlcId: Long? = null
)

// Returns the DLC of the open character whose id matches curOpenDlcId, if any.
fun MainNavData.findOpenDlc(): DlcInfo? {
    /**
     * A null id returns null without a scan. A null list or no matching cid also yields null.
     */
    if (curOpenDlcId == null) return null
    return curOpenCharacterDlcList?.firstOrNull { it.cid == curOpenDlcId }
}
