/*
 * Defers a chat go-back reset by launching resetAfterGoBack in the view model's scope on the IO
 * dispatcher.
 */
package com.elberio.core_app.chat

import androidx.lifecycle.viewModelScope
import com.norvonor.httplib.im.ImMsgData
import com.elberio.utils.corroutine.SuperDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class GoBackDelayLauncher(private val model: ChatViewModel, private val delay: SuperDelay, private val data: ImMsgData) : () -> Unit {
    override fun invoke() {
        // invoke returns at once; the delay, the go-back request and the clearing of the pending
        // flag all run later in this coroutine.
        model.viewModelScope.launch(Dispatchers.IO) {
            model.resetAfterGoBack(delay, data)
        }
    }
}
