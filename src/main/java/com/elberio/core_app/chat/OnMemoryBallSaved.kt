/*
 * Reacts to a SaveMemoryBallEvent. It first tracks the event with the view model's parameters plus
 * the memory id, creator, created and updated stamps and visibility, then ends the memory ball
 * flow. Feedback is given only on success. When both the character and the saved ball are public,
 * it shows a dialog offering share or chat; otherwise it shows a snackbar.
 */
package com.elberio.core_app.chat

import android.content.Context
import com.elberio.atares.R
import com.elberio.baseapi.formatDateTimes
import com.elberio.baseui.base.AtaAlertDialogData
import com.elberio.core_data.data.CharacterScope
import com.elberio.core_data.data.scopeToString
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog

class OnMemoryBallSaved(
    val viewModel: ChatViewModel,
    val context: Context
) : (SaveMemoryBallEvent) -> Unit {
    override fun invoke(eventInfo: SaveMemoryBallEvent) {
        val params = viewModel.getEventParams()
        params["memory_id"] = eventInfo.memoryBallID.toString()
        params["memory_creator_uid"] = AppEnv.userInfo.uid.toString()
        params["memory_creator_name"] = AppEnv.userInfo.username
        // Both stamps are scaled by 1000 before formatting, and the first two entries of each
        // result become the date and time parameters.
        val cTime = formatDateTimes(eventInfo.ctime * 1000)

        params["memory_created_date"] = cTime[0]
        params["memory_created_time"] = cTime[1]

        val uTime = formatDateTimes(eventInfo.utime * 1000)


        params["memory_updated_date"] = uTime[0]
        params["memory_updated_time"] = uTime[1]

        params["memory_visibility"] = scopeToString(eventInfo.scope)

        viewModel.staticApi.trackEventWithParams(
            "CREATE_MEMORY_SAVE_CLICK",
            params
        )

        EasyLog.log("onEvent SaveMemoryBallEvent $eventInfo")
        // Runs before the success check, so the flow ends whether or not the save worked.
        viewModel.cancelMemoryBall()
        if (eventInfo.success) {
            if (viewModel.getCharacterScope() == CharacterScope.PUBLICK.value
                && eventInfo.scope == CharacterScope.PUBLICK.value) {
                // The same params map is handed to ShareMemoryBall for the ok action, and the
                // cancel action goes to OnChatClicked.
                viewModel._alertDialogFlow.value =
                    AtaAlertDialogData(true,
                        text = context.getString(R.string.memory_saved_dialog_message),
                        okText = context.getString(R.string.memory_saved_dialog_share),
                        cancelText = context.getString(R.string.memory_saved_dialog_chat),
                        onClickOk = ShareMemoryBall(
                            viewModel, params, context, eventInfo),
                        onClickCancel = OnChatClicked(
                            viewModel))

            } else {
                viewModel.showSnackbar(context.getString(R.string.memory_saved_tip))
            }
        }

    }
}
