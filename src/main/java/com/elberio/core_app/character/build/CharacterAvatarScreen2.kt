/*
 * Shows the avatar step of character creation and wires an image picker into it. GetLocalImage is
 * created with the avatar crop size from GlobalData, and its openPicker is handed to the avatar
 * card, so tapping the card starts the picker. A picked URI goes to onSelectLocalImage before
 * onAvatarUploadSuccess runs. Picker errors appear in a snackbar through a composition-scoped
 * coroutine. The create button stays disabled until image.url is non-empty.
 */
package com.elberio.core_app.character.build

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elberio.atares.R
import com.elberio.atares.theme.local_provide.LocalSnackbarHostState
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.common.OneSecondaryBtnView
import com.elberio.baseui.matisse.GetLocalImage
import com.elberio.core_app.character.dlc.DlgAvatarPageAvatarItem
import com.elberio.core_app.character.dlc.DlgAvatarPageInfoItem
import com.elberio.core_data.data.DlcInfo
import com.elberio.core_data.data.GlobalData
import kotlinx.coroutines.launch

/**
 * The avatar step: the avatar card (a tap picks a local image, handed to onSelectLocalImage, then
 * onAvatarUploadSuccess runs), the name, gender and intro under it, an AI avatar button and the
 * create button, which needs an avatar. Back runs onBack.
 */
@Composable
fun CharacterAvatarScreen2(
    modifier: Modifier,
    image: AvatarInfo,
    name: String,
    gender: Int?,
    intro: String,
    onAvatarUploadSuccess: () -> Unit = CharacterAvatarScreen2Noop1,
    onBack: () -> Unit = CharacterAvatarScreen2Noop2,
    onAiAvatar: () -> Unit = CharacterAvatarScreen2Noop3,
    onNext: () -> Unit = CharacterAvatarScreen2Noop4,
    onSelectLocalImage: (Uri) -> Unit = CharacterAvatarScreen2UriSelected,
) {
    // While this screen is composed, system back is taken over and only runs onBack.
    BackHandler(onBack = onBack)
    val snackbarHostState = LocalSnackbarHostState.current
    // showSnackbar suspends, so it needs this scope; its coroutines are cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    val selector = GetLocalImage(
        cropWidth = GlobalData.avatarWidth,
        cropHeight = GlobalData.avatarHeight,
        onError = { scope.launch { snackbarHostState.showSnackbar(it) } },
        onSelectLocalImage = { uri ->
            uri?.let {
                // A null URI, such as a cancelled pick, skips both callbacks; otherwise the URI is
                // handed over first.
                onSelectLocalImage(it)
                // The success callback runs through CharacterAvatarScreen2InvokeCallback only
                // after onSelectLocalImage has returned.
                CharacterAvatarScreen2InvokeCallback(onAvatarUploadSuccess).invoke()
            }
        }
    )
    Column(modifier = modifier.fillMaxSize()) {
        // weight(1f) gives the list the height left over, which keeps the buttons below it at the
        // bottom.
        LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // The card gets the picker's open method and the current url, so the shown avatar
            // follows the image parameter.
            item { with(DlgAvatarPageAvatarItem(selector::openPicker, image.url)) { drawAvatar() } }
            item { with(DlgAvatarPageInfoItem(DlcInfo(chTitle = name, gender = gender, oneInfo = intro))) { drawDlcInfo() } }
        }
        OneSecondaryBtnView(text = stringResource(R.string.H0), onBtnClicked = onAiAvatar)
        Spacer(Modifier.height(8.dp))
        // An empty image.url, for example before any upload, keeps create disabled.
        FocusButton(
            text = stringResource(R.string.u),
            onClick = onNext,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            enabled = image.url.isNotEmpty(),
            tip = stringResource(R.string.C5),
        )
        Spacer(Modifier.height(40.dp))
    }
}
