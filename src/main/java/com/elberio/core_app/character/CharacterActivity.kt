package com.elberio.core_app.character

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.baseui.base.ReportViewModel
import com.elberio.core_data.event.CharacterCreated
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import com.mxalbert.sharedelements.SharedElementsRoot
import dagger.hilt.android.AndroidEntryPoint
import me.reezy.cosmo.ArgumentBoolean
import me.reezy.cosmo.ArgumentLong
import me.reezy.cosmo.ArgumentString
import me.reezy.cosmo.router.ARouter

@AndroidEntryPoint
class CharacterActivity : Hilt_CharacterActivity() {

    val character_id by ArgumentLong(key = "cid")

    private val navToDlcID by ArgumentLong(key = "targetCid", default = 0L)

    private val from by ArgumentString(key = "from")

    // Key falls back to the property name
    val from_touchan by ArgumentString()


    private val showSuccessAnimate by ArgumentBoolean(key = "showSuccessAnimate", default = false)


    val isModified by ArgumentBoolean(key = "modified", default = false)


    val viewModel: CharacterActivityViewModel by viewModels()

    val reportViewModel: ReportViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments go to the view model before setContent, so the first composition already sees
        // them.
        viewModel.setCharacterId(character_id)
        viewModel.source = from
        viewModel.fallbackSource = from_touchan
        viewModel.fromDf = showSuccessAnimate
        // A target equal to the opened character is not forwarded. The 0L default is forwarded
        // whenever the cid is non-zero.
        if (navToDlcID != character_id) {
            viewModel.navToDlcId = navToDlcID
        }
        viewModel.modified = isModified

        EasyLog.log("characterID=$character_id, navToDlcID=$navToDlcID from=$from, fromTouchuan=$from_touchan")

        setContent {
            AtaandroidTheme(snackbarHostState = viewModel.acquireSnackbarHost()) {

                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background),
                    contentAlignment = Alignment.Center,
                ) {
                    SharedElementsRoot {
                        CharacterScreen(
                            viewModel = viewModel,
                            reportViewModel = reportViewModel,
                            showSuccessAnimate = showSuccessAnimate,
                        )
                    }
                }
            }
        }
        // Only a true signal closes the screen; false is ignored.
        viewModel.getCloseSignalLiveData().observe(this) {
            if (it) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Posted on every destroy of this activity, whether or not anything was created.
        val event = CharacterCreated()
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(CharacterCreated::class.java.name, event, 0L)

        // The main route opens only when the view model reports a first open, and never in test
        // mode.
        if (viewModel.isFirstOpen()
            && !AppEnv.testMode) {
            ARouter.a(this, "example://router.example/main")
                .g("from", "CHARACTER_ACTIVITY").a()
        }

        super.onDestroy()
    }

}
