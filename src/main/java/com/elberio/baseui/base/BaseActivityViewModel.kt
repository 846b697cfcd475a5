/*
 * Gives activity view models a one-way close signal. closeActivity sets an observable flag to
 * true, optionally after a delay, and observers read the flag through the LiveData getter.
 */
package com.elberio.baseui.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.elberio.utils.log.EasyLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BaseActivityViewModel : BaseViewModel() {
    private val closeSignal = MutableLiveData(false)
    fun closeActivity(delayTimeMS: Long = 0) {
        EasyLog.log("closeActivity $this delay=$delayTimeMS")
        // This runs on Main because LiveData.value may only be set on the main thread. If the view
        // model is cleared during the delay, the flag stays false.
        viewModelScope.launch(Dispatchers.Main) {
            if (delayTimeMS > 0) {
                delay(delayTimeMS)
            }
            closeSignal.value = true
        }
    }

    fun getCloseSignalLiveData(): LiveData<Boolean> {
        return closeSignal
    }
}
