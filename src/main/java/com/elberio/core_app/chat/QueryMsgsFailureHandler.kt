/*
 * Handles a failed message query on ChatViewModel by logging it, then either re-querying after 100
 * ms or hiding the UI and finishing the query.
 */
package com.elberio.core_app.chat

import androidx.lifecycle.viewModelScope
import com.elberio.utils.log.EasyLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class QueryMsgsFailureHandler(
    private val retry: Boolean,
    private val viewModel: ChatViewModel
) : Function2<Int, String, Unit> {
    fun handleQueryFailure(code: Int, msg: String) {
        EasyLog.log("querymsg failed code=$code, desc=$msg, retry=$retry")
        if (retry) {
            // Runs on the IO dispatcher in viewModelScope, so a pending retry is cancelled when
            // the view model is cleared.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                // 稍等片刻后重新查询
                delay(100L)
                viewModel._queryMsgs(false)
            }
        } else {
            viewModel.uiVisibleState.value = false
            viewModel.onQueryFinished()
        }
    }

    /**
     * Lets the handler be passed wherever an (Int, String) -> Unit callback is expected.
     */
    override fun invoke(p1: Int, p2: String) = handleQueryFailure(p1, p2)
}
