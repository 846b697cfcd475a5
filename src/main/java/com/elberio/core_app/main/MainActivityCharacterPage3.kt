/*
 * Callback that forwards a DlcInfo message list and one selected DlcInfo to
 * MainNavController.navigateToDlcChat.
 */
package com.elberio.core_app.main

import com.elberio.core_app.router.main.MainNavController
import com.elberio.core_data.data.DlcInfo

internal object MainActivityCharacterPage3 : (List<DlcInfo>, DlcInfo) -> Unit {
    override fun invoke(messages: List<DlcInfo>, dlc: DlcInfo) {
        MainNavController.navigateToDlcChat(messages, dlc)
    }
}
