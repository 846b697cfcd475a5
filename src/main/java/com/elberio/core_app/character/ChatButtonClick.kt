package com.elberio.core_app.character

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elberio.core_data.data.DlcInfo

/**
 * The chat button of a character or story page. While no dialog is open it keeps the page's story
 * in [pendingDlc] and asks the page ([onAction]) whether chat may open; on yes it opens. A
 * character page's [dlcInfo] has no cid.
 */
class ChatButtonClick(
    private val onAction: (String, (Boolean) -> Unit) -> Unit,
    private val viewModel: CharacterActivityViewModel,
    private val dlcInfo: DlcInfo,
    private val dialogState: State<*>,
    private val pendingDlc: MutableState<DlcInfo>,
) : () -> Unit {
    override fun invoke() {
        if (dialogState.value == true) return
        pendingDlc.value = dlcInfo
        onAction("chat") { ok ->
            if (ok) viewModel.openChat(false, dlcInfo.takeIf { it.cid != null })
        }
    }
}
