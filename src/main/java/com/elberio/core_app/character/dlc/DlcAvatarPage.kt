/*
 * Compose screens for building and picking a generated avatar, plus a separate page that shows DLC
 * info with a create button. DlcAvatarAIPage keeps the typed reference text in local state. It
 * passes that text to onBuildAIAvatar from its button and from the dialog's page-change callback.
 * It shows AvatarAIGenDialog only once buildAvatars has items. AvatarAIGenDialog shows the results
 * in a bottom sheet and keeps one nullable preview item in state. While that item has a url, a
 * second full-screen sheet hosts FullscreenImageSelector, and closing the selector clears the
 * item. DlgAvatarPage is stateless and enables its create button only for a non-empty name.
 */
package com.elberio.core_app.character.dlc

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.elberio.atares.R
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_data.data.DlcInfo
import com.elberio.core_data.data.GenImageItem
import com.elberio.utils.AsyncImage
import github.leavesczy.composebottomsheetdialog.BottomSheetDialog

@Composable
fun AvatarAIGenDialog(
    title: String,
    show: Boolean,
    buildAvatars: List<GenImageItem>,
    refImage: GenImageItem?,
    isLoading: Boolean,
    onSelectAvatar: (GenImageItem) -> Unit,
    onSaveAvatar: (GenImageItem) -> Unit,
    onCloseDialog: () -> Unit,
    onBuildAIAvatar: () -> Unit,
    onStaticEvent: (String) -> Unit
) {
    // Returning here takes the whole Dialog out of composition, so the remembered preview item
    // below is dropped too, and reopening starts with no preview.
    if (!show) return
    Dialog(
        onDismissRequest = onCloseDialog,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
    ) {
        // This state object is handed whole to AvatarAIGenDialogContent as resultState, and its
        // value decides below whether the preview sheet is composed.
        val fullImageState = remember { mutableStateOf<GenImageItem?>(null) }
        val (fullImage, setFullImage) = fullImageState
        BottomSheetDialog(
            modifier = Modifier
                .fillMaxWidth(),
            visible = show,
            onDismissRequest = onCloseDialog,
        ) {
            // Values are passed under other names: isLoading goes in as isFinal, onBuildAIAvatar
            // as onPageChanged and onStaticEvent as onTrack.
            AvatarAIGenDialogContent(
                title = title,
                items = buildAvatars,
                isFinal = isLoading,
                onPageChanged = onBuildAIAvatar,
                onTrack = onStaticEvent,
                item = refImage,
                resultState = fullImageState,
                onPicked = onSelectAvatar,
                onConfirm = onSaveAvatar,
                onDismiss = onCloseDialog
            )
        }
        // The preview sheet needs a non-null fileurl, so an item held with a null url shows
        // nothing.
        val url = fullImage?.fileurl
        if (url != null) {
            // Urls are compared, not items, so the selector's toggle starts on when the preview's
            // url equals refImage's url, for example both "a.png".
            val isSelectedAvatar = url == refImage?.fileurl
            // The empty onDismissRequest means the sheet is removed only when the selector's
            // callback clears the preview state.
            BottomSheetDialog(
                modifier = Modifier
                    .fillMaxSize(),
                visible = true,
                onDismissRequest = {},
            ) {
                // When the selector reports true, the held item goes to onSelectAvatar. In either
                // case setFullImage(null) removes this sheet on the next recomposition.
                FullscreenImageSelector(url, isSelectedAvatar) { selected ->
                    if (selected) {
                        fullImage?.let(onSelectAvatar)
                    }
                    setFullImage(null)
                }
            }
        }
    }
}

@Composable
fun DlcAvatarAIPage(
    modifier: Modifier = Modifier,
    refImage: String,
    onBuildAIAvatar: (String) -> Unit,
    onValueChange: (String) -> Unit = {},
    onUriSelected: (Uri) -> Unit = {},
    show: Boolean,
    buildAvatars: List<GenImageItem>,
    refItem: GenImageItem?,
    isLoading: Boolean,
    onSelectAvatar: (GenImageItem) -> Unit,
    onSaveAvatar: (GenImageItem) -> Unit,
    onCloseDialog: () -> Unit,
    onStaticEvent: (String) -> Unit
) {
    // Only the name field writes this text, and it starts as "". Both build callbacks read it at
    // click time, so building before typing sends "".
    val refImageState = remember { mutableStateOf("") }
    var refImageOf by refImageState
    Column(
        modifier = modifier
            .imePadding()
    ) {
        LazyColumn(
            modifier = Modifier.weight(1f),
        ) {
            item {
                // The card gets the refImage parameter, not the typed text, and forwards its name
                // and uri events to onValueChange and onUriSelected.
                with(AvatarCardItem(refImage, { name -> onValueChange.invoke(name) }, { uri ->
                    onUriSelected.invoke(uri)
                }, onStaticEvent)) { composeAvatarCard() }
            }
            item {
                with(NameFieldItem(state = refImageState)) { composeNameField() }
            }
        }
        Column {
            FocusButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                text = stringResource(R.string.A),
                onClick = {
                    onBuildAIAvatar(refImageOf)
                }
            )
            Spacer(modifier = Modifier.height(40.dp))
        }
    }
    // With an empty result list the dialog is not composed at all, whatever show is.
    if (buildAvatars.isNotEmpty()) {
        AvatarAIGenDialog(
            show = show,
            title = stringResource(R.string.B0),
            buildAvatars = buildAvatars,
            refImage = refItem,
            isLoading = isLoading,
            onSelectAvatar = onSelectAvatar,
            onSaveAvatar = onSaveAvatar,
            onCloseDialog = onCloseDialog,
            onBuildAIAvatar = { onBuildAIAvatar(refImageOf) },
            onStaticEvent = onStaticEvent,
        )
    }
}

@Composable
fun DlgAvatarPage(
    modifier: Modifier = Modifier,
    data: DlcInfo,
    showSnackbar: (String) -> Unit,
    onAddAvatar: () -> Unit,
    onSelectedAvatar: (GenImageItem) -> Unit,
    onCreateDlc: () -> Unit,
    name: String?
) {
    Column(
        modifier = modifier
            .fillMaxSize()
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {

            item {
                // The nullable name is passed through as avatar for the add-avatar item.
                with(DlgAvatarPageAvatarItem(
                    onAction = onAddAvatar,
                    avatar = name
                )) { drawAvatar() }
            }
            item {
                with(DlgAvatarPageInfoItem(
                    info = data,
                )) { drawDlcInfo() }
            }

        }
        Column {
            val disabledHint = stringResource(R.string.C5)
            // enabled is false for a null or empty name and true otherwise. The hint string is
            // supplied as tip next to it.
            FocusButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                text = stringResource(R.string.u),
                enabled = name?.isNotEmpty() ?: false,
                onClick = onCreateDlc,
                tip = disabledHint
            )
            Spacer(modifier = Modifier.height(40.dp))

        }
    }
}
/**
 * Shows one image full width with a toggle chip under it. Back and a tap on the background both
 * report the current toggle value through onClose.
 */
@Composable
fun FullscreenImageSelector(
    image: String,
    show: Boolean,
    onClose: (Boolean) -> Unit // callback khi thoát khỏi màn hình
) {
    // The show argument seeds the toggle only on first composition, so a later change to show does
    // not reset a value the user has flipped.
    var isZoomed by remember {
        mutableStateOf(show)
    }
    // Back button handling
    BackHandler {
        onClose(isZoomed)
    }

    // A tap anywhere on this column closes the selector. Taps on the chip go to the chip's own
    // clickable, which toggles instead.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .noRippleClickable { onClose(isZoomed) },
    ) {
        // Image preview
        Spacer(modifier = Modifier.weight(1f))
        // aspectRatio(0.75f) makes the height equal to width / 0.75; a 360dp width gives 480dp.
        // The two weight(1f) areas split the remaining height evenly.
        AsyncImage(
            data = image,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.75f)
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(10.dp))
            // Flipping isZoomed here changes the value that a later close reports.
            Box(
                modifier = Modifier
                    .background(Color(0xFF232323), RoundedCornerShape(14.dp))
                    .noRippleClickable { isZoomed = !isZoomed }
            ) {
                Row(
                    modifier = Modifier
                        .padding(start = 5.dp, top = 5.dp, end = 9.dp, bottom = 5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon switches between the two drawables as the toggle changes.
                    AsyncImage(
                        data = if (isZoomed) R.drawable.I else R.drawable.N,
                        modifier = Modifier.size(19.dp)
                    )
                    Spacer(modifier = Modifier.width(3.dp))
                    Text(
                        text = stringResource(R.string.W),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 10.sp
                    )
                }
            }
        }
    }
}
