/*
 * Waits 100 milliseconds, then asks the view model to close the activity.
 */
package com.elberio.core_app.main

import kotlinx.coroutines.delay

suspend fun closeAfterDelay(model: MainViewModel) {
    delay(100)
    model.closeActivity()
}
