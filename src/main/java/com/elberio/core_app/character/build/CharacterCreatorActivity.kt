/*
 * Hosts the character creator in Compose: it reads the launch arguments, logs a show event, and
 * passes the character info and starting screen to the view model before any content is set. Back
 * presses go to the view model, and the activity finishes only when the view model's close signal
 * emits true.
 */
package com.elberio.core_app.character.build

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.baseapi.IStatics
import com.elberio.core_app.character.dlc.DlcType
import com.elberio.core_app.utils.LocalStaticApi
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.Const
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import me.reezy.cosmo.ArgumentInt
import me.reezy.cosmo.ArgumentString
import me.reezy.cosmo.router.ArgumentParcelable2

@AndroidEntryPoint
class CharacterCreatorActivity : Hilt_CharacterCreatorActivity() {

    @Inject
    lateinit var staticApi: IStatics

    /**
     * Used as an index into CharacterCreatorScreen.entries, so a value outside that range throws
     * when the activity is created; when the argument is absent, it defaults to the Create screen.
     */
    private val navigate_to: Int by ArgumentInt(Const.CharacterCreatorScreen.Create.ordinal, "navigate_to")

    /**
     * Passed to the view model even when null.
     */
    private val character_info: CharacterInfoResponse? by ArgumentParcelable2<CharacterInfoResponse>(null, "character_info")

    // 来源
    private val from by ArgumentString(key = "from")

    private val viewModel: CharacterCreatorViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 埋点
        staticApi.trackEventWithParams(
            "CREATE_BASIC_SHOW",
            params = mapOf(
                "from" to from,
                "char_type" to DlcType.Character.value,
            )
        )

        // These calls come before setContent, so the first composition already sees this state.
        viewModel.setCharacterInfo(character_info)
        viewModel.setScreen(Const.CharacterCreatorScreen.entries[navigate_to])

        setContent {
            AtaandroidTheme(snackbarHostState = viewModel.acquireSnackbarHost()) {
                CompositionLocalProvider(LocalStaticApi provides viewModel.staticApi) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = MaterialTheme.colorScheme.background)
                    ) {
                        CharacterCreatorScreen2(viewModel = viewModel)

                        // Replaces the default back behaviour, so back never finishes the activity
                        // directly; closing depends on the close signal below.
                        BackHandler {
                            viewModel.goBack(this@CharacterCreatorActivity)
                        }
                    }
                }
            }
        }

        // A false value is ignored and leaves the activity open.
        viewModel.getCloseSignalLiveData().observe(this) {
            if (it) {
                finish()
            }
        }
    }
}
