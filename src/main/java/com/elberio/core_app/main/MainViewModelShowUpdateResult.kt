/*
 * Publishes an update check result, possibly null, to the update response state.
 */
package com.elberio.core_app.main

import com.elberio.core_data.data.UpdateResponse

// 下载回调
fun MainViewModel.showUpdateResult(result: UpdateResponse?) {
    this._updateResponse.value = result
}
