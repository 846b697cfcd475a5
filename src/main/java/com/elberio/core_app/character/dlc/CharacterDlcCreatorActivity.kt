/*
 * A Hilt activity reads its launch extras, seeds CharacterDlcCreatorViewModel with them and
 * renders CharacterDlcScreen inside the app theme. The view model holds the screen state. The
 * activity only fills it in onCreate, sends system back presses to goBack and finishes when the
 * close signal emits true.
 */
package com.elberio.core_app.character.dlc

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.baseapi.IStatics
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.Const
import com.elberio.core_data.data.DlcInfo
import com.elberio.utils.log.EasyLog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import me.reezy.cosmo.ArgumentInt
import me.reezy.cosmo.ArgumentParcelable
import me.reezy.cosmo.ArgumentString
import me.reezy.cosmo.router.ArgumentParcelable2

@AndroidEntryPoint
class CharacterDlcCreatorActivity : Hilt_CharacterDlcCreatorActivity() {

    @Inject
    lateinit var statics: IStatics

    // Ordinal of the Const.CharacterCreatorScreen to open
    private val navigate_to: Int by ArgumentInt(Const.CharacterCreatorScreen.Create.ordinal, "navigate_to")

    /**
     * Declared non-null, so loadCharacterInfo always gets an object; dlcInfo is nullable and is
     * passed to loadDlcInfo as is.
     */
    private val character_info: CharacterInfoResponse by ArgumentParcelable(CharacterInfoResponse(), "character_info")
    private val dlcInfo: DlcInfo? by ArgumentParcelable2<DlcInfo>(null, "character_dlc_info")
    private val from: String? by ArgumentString("", "from")
    private val fromDlcType: String? by ArgumentString("", "from_dlc_type")

    val viewModel by viewModels<CharacterDlcCreatorViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EasyLog.log("dlc=$dlcInfo, info=$character_info")

        // The view model is seeded before setContent, so the first composition already sees the
        // character, DLC, source and screen.
        viewModel.loadCharacterInfo(character_info)
        viewModel.loadDlcInfo(dlcInfo)
        // from is nullable, so null is stored as an empty string.
        viewModel.fromSource = from?: ""
        // navigate_to is used as an index into entries, so a value outside 0 until entries.size
        // throws here; the default Create.ordinal selects Create.
        viewModel.setScreen(Const.CharacterCreatorScreen.entries[navigate_to])

        setContent {

            AtaandroidTheme(snackbarHostState = viewModel.acquireSnackbarHost()) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = MaterialTheme.colorScheme.background)) {

                    CharacterDlcScreen(viewModel = viewModel)
                    // Each system back press is passed to goBack together with this activity.
                    BackHandler {
                        viewModel.goBack(this@CharacterDlcCreatorActivity)
                    }
                }
            }
        }

        // The observer is tied to this activity's lifecycle; only a true signal finishes the activity.
        viewModel.getCloseSignalLiveData().observe(this) {
            if (it) {
                finish()
            }
        }

    }

}
