package com.elberio.core_app.chat

import com.norvonor.httplib.im.ImMsgData
import com.elberio.core_data.data.ChatGoBackReq
import com.elberio.utils.corroutine.SuperDelay
import com.elberio.utils.log.EasyLog

suspend fun ChatViewModel.resetAfterGoBack(delay:SuperDelay, msg:ImMsgData) {
    // Waits through SuperDelay with 1000 ms before the go-back request.
    delay.delayRemaining(delayMS = 1000L)
    val response = api.goBackChat(ChatGoBackReq(mid = msg.mid))
    EasyLog.debug("reset $response")
    // The pending flag is cleared whatever the response, success or failure.
    _goBackPendingFlow.value = false
}
