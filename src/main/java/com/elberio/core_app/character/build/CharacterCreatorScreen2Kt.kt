/*
 * Shows the character creator's top-level screen. It collects the view model's screen, character
 * and dialog state, picks a title for the current step, and shows the simple or advanced page
 * depending on the character's create type. The back icon and the mode button both pass the
 * current context to the view model.
 */
package com.elberio.core_app.character.build

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.canvas
import com.elberio.baseui.base.AtaAlertDialog
import com.elberio.baseui.common.TopWhiteButton
import com.elberio.baseui.common.autoCloseKeyBoard
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_data.data.CharacterCreateType
import com.elberio.core_data.data.Const.CharacterCreatorScreen
import com.elberio.utils.AsyncImage

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CharacterCreatorScreen2(viewModel: CharacterCreatorViewModel, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val characterState = viewModel.characterUpdateState.collectAsState()
    // Reading the dialog state here means any change the view model makes to it is passed to the
    // dialog on the next recomposition.
    AtaAlertDialog(data = viewModel.dialogState.collectAsState().value)

    val screenState = viewModel.screenState.collectAsState()
    // Only these seven steps have a title. Any other screen state gives null, and the title slot
    // stays empty; for example Avatar_AI gives R.string.H0, while an unlisted state shows no text.
    val titleRes = when (screenState.value) {
        CharacterCreatorScreen.Create -> R.string.U0
        CharacterCreatorScreen.Create2 -> R.string.R0
        CharacterCreatorScreen.Avatar -> R.string.K0
        CharacterCreatorScreen.Avatar_AI -> R.string.H0
        CharacterCreatorScreen.Advance -> R.string.a
        CharacterCreatorScreen.ExampleConvo -> R.string.v1
        CharacterCreatorScreen.Voice -> R.string.C4
        else -> null
    }

    // The scaffold gets only the keyboard-closing modifier. The caller's modifier and the
    // scaffold's inner padding (`it`) are handed to whichever page is shown.
    androidx.compose.material3.Scaffold (
        modifier = Modifier.autoCloseKeyBoard(),
        topBar = {
            androidx.compose.material3.CenterAlignedTopAppBar(
                title = {
                    if (titleRes != null) {
                        Text(
                            text = stringResource(id = titleRes),
                            color = canvas,
                            fontSize = 15.sp,
                        )
                    }
                },
                modifier = Modifier.padding(vertical = 0.dp, horizontal = 10.dp),
                navigationIcon = {
                    AsyncImage(
                        data = R.drawable.d,
                        contentDescription = null,
                        modifier = Modifier
                            .size(36.dp)
                            .noRippleClickable { viewModel.goBack(context) })
                },
                actions = {
                    when (screenState.value) {
                        // The mode button appears only on the Create step. Its label is R.string.g
                        // while createType equals Simple's value, and R.string.a0 otherwise.
                        CharacterCreatorScreen.Create -> {
                            TopWhiteButton(
                                icon = R.drawable.D0,
                                text = if (characterState.value.createType == CharacterCreateType.Simple.value) stringResource(
                                    id = R.string.g
                                )
                                else stringResource(id = R.string.a0),
                            ) {
                                // The click only calls the view model. The page below changes when
                                // characterUpdateState's createType changes.
                                viewModel.switchViewMode(context)
                            }
                        }
                        else -> {}
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.Unspecified)
            )
        },
        containerColor = Color.Unspecified,
        contentColor = Color.Unspecified,
    ) {
        // createType is compared with each enum's raw value. A value matching neither Simple nor
        // Advance leaves the content area blank.
        when (characterState.value.createType) {
            CharacterCreateType.Simple.value -> characterCreateSimplePage(modifier, it, characterState.value, viewModel)
            CharacterCreateType.Advance.value -> characterCreateAdvancedPage(modifier,it, characterState.value,viewModel)
        }
    }
}
