/*
 * Holds an on/off flag seeded from AtaSetting.isEnterToSendMsg at creation, and flips it on each
 * toggle before writing the new value back through AtaSetting.setEnterToSendMsg.
 */
package com.elberio.core_app.setting

import android.content.Context

import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_data.setting.AtaSetting

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow

@HiltViewModel
class SettingCommonViewModel @Inject constructor() : BaseActivityViewModel() {
    private val _enabledFlow = MutableStateFlow(false)
    val enabledFlow = _enabledFlow

    init {
        enabledFlow.value = AtaSetting.isEnterToSendMsg()
    }

    fun toggleEnabled(context: Context) {
        // The flow is flipped first so the next line saves the new value, e.g. false becomes true
        // and true is stored.
        _enabledFlow.value = !enabledFlow.value
        AtaSetting.setEnterToSendMsg(enabledFlow.value)
    }
}
