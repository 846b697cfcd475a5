/*
 * Builds the Compose UI for editing a list of character tags. TagsWithAdd shows the tags as
 * CharacterTag chips in a horizontally scrolling row. A gradient TagMask and the BtnAdd button sit
 * over its right end. Tapping add records an event, then either shows a snackbar when five or more
 * tags exist or opens TagInputDialog. The dialog keeps the typed text and hands it to onAddTag
 * with a callback, and only a true result closes it. The tag list itself is owned by the caller:
 * these composables only report add and delete requests, and CharacterTagFeed is a smaller chip
 * with no click handling.
 */
package com.elberio.core_app.character.build

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.elberio.atares.R
import com.elberio.atares.theme.BtnColor
import com.elberio.atares.theme.MainFeed
import com.elberio.atares.theme.TextFieldColor
import com.elberio.atares.theme.local_provide.LocalSnackbarHostState
import com.elberio.baseui.UIConst
import com.elberio.baseui.common.AtaText
import com.elberio.baseui.common.AtaTextField
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.common.clickWithShape
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.utils.LocalStaticApi
import com.elberio.utils.AsyncImage
import github.leavesczy.composebottomsheetdialog.BottomSheetDialog
import kotlinx.coroutines.launch

/**
 * A fixed 28dp-high row whose width comes from its icon and label; the caller places it through
 * modifier, and the whole rounded area, not just the icon, triggers onClick.
 */
@Composable
fun BtnAdd(modifier: Modifier,onClick:()->Unit){
    Row(
        modifier = modifier
            .height(28.dp)
            .clickWithShape(RoundedCornerShape(8.dp), Color.White) {
                onClick()
            },
        verticalAlignment = Alignment.CenterVertically
    ) {

        Spacer(Modifier.width(6.dp))

        AsyncImage(R.drawable.f0, modifier = Modifier.size(14.dp))

        Spacer(Modifier.width(1.dp))

        AtaText(stringResource(R.string.d), Modifier, Color.Black, fontSize = 10.sp)


        Spacer(Modifier.width(8.dp))

    }

}

/**
 * Only the trailing y1 icon is clickable, and it reports the chip's own text, so callers identify
 * tags by string value and cannot tell apart two tags with the same text.
 */
@Composable
fun CharacterTag(text: String, onDel: (String) -> Unit) {

    Row(
        modifier = Modifier
            .height(26.dp)
            .background(
                color = Color.Black.copy(alpha = 0.3f),
                shape = RoundedCornerShape(13.dp)
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(8.dp))

        AsyncImage(R.drawable.z1)

        Spacer(Modifier.width(3.dp))

        AtaText(
            text,
            color = Color.White,
            fontSize = 12.sp
        )

        Spacer(Modifier.width(5.dp))

        AsyncImage(
            R.drawable.y1,
            modifier = Modifier
                .noRippleClickable {
                onDel(text)
            }
        )

        Spacer(Modifier.width(5.dp))


    }

}

/**
 * Display-only variant: 20dp high with a 12dp icon and hint-coloured text, no delete icon and no
 * click handling.
 */
@Composable
fun CharacterTagFeed(text: String) {

    Row(
        modifier = Modifier
            .height(20.dp)
            .background(
                color = Color.Black.copy(alpha = 0.3f),
                shape = RoundedCornerShape(10.dp)
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(5.dp))


        AsyncImage(
            R.drawable.z1,
            modifier = Modifier.size(12.dp)
        )


        Spacer(Modifier.width(2.dp))

        AtaText(
            text,
            color = MainFeed.hint,
            fontSize = 12.sp
        )

        Spacer(Modifier.width(8.dp))


    }


}



/**
 * onAddTag receives the entered text plus a completion callback, so the caller can reject the tag
 * and leave the dialog open with the text still in place, or accept it asynchronously.
 */
@Composable
fun TagInputDialog(
    onDismiss:()->Unit,
    onAddTag:(String,(Boolean)->Unit)->Unit
) {

    val snackbarHostState = LocalSnackbarHostState.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The text starts empty on every opening because the caller removes this composable from
    // composition when it closes.
    val state = remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }  // 创建一个焦点请求器

        // focusable lets the popup take keyboard input for the field, and turning off the platform
        // default width lets the sheet span the full screen width.
        Popup(
            onDismissRequest = onDismiss,
            properties = PopupProperties(
                focusable = true,
                usePlatformDefaultWidth = false
            )
        ) {

            // imePadding lifts the sheet above the soft keyboard so the field and button stay
            // visible while typing.
            BottomSheetDialog(
                modifier = Modifier.imePadding(),
                true,
                onDismissRequest = onDismiss,
                shape = RectangleShape,
                content = {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(64.dp)
                            .background(MaterialTheme.colorScheme.surface),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(Modifier.width(16.dp))

                        AtaTextField(
                            value = state.value, onValueChange = {
                                if (it.length > UIConst.Character.maxCount) {
                                    // showSnackbar is a suspend function, so it has to run in a
                                    // coroutine; it cannot be called directly from this
                                    // non-suspending callback.
                                    scope.launch {
                                        snackbarHostState.showSnackbar(context.getString(R.string.g5))
                                    }
                                    return@AtaTextField
                                }
                                state.value = it
                            }, modifier = Modifier
                                .focusRequester(focusRequester) // 将焦点请求器附加到 TextField
                                .weight(1f),
                            placeholder = { }
                        )


                        Spacer(Modifier.width(10.dp))

                        // Disabled while the text is empty, so an empty string is never passed to
                        // onAddTag.
                        FocusButton(
                            stringResource(R.string.z), onClick = {
                                onAddTag(state.value) { isSaved ->
                                    if (isSaved) {
                                        onDismiss()
                                    }
                                }
                            }, modifier = Modifier,
                            cornerRadius = 8.dp,
                            enabled = state.value.isNotEmpty(),
                            textSize = 10.sp,
                            padding = PaddingValues(horizontal = 10.dp, vertical = 7.dp)
                        )

                        Spacer(Modifier.width(16.dp))


                        // Keyed on Unit, so focus is requested once when the dialog appears and
                        // not again on the recompositions caused by typing.
                        LaunchedEffect(Unit) {
                            focusRequester.requestFocus()  // 当组件首次可组合时请求焦点
                        }


                    }
                }
            )

        }

}

/**
 * A 72dp strip, full height of its parent, fading left to right from transparent to the opaque
 * accent colour so tags scrolling under the add button fade out instead of being cut off.
 */
@Composable
fun TagMask(modifier:Modifier){
    Box(
        modifier = modifier
            .width(72.dp)
            .fillMaxHeight()
            .background(brush = Brush.horizontalGradient(listOf(Color(45,45,45,0), BtnColor.accent.copy(alpha = 1f))))
    ){



    }
}

@Composable
fun TagsWithAdd(tags: List<String>, onAddTag: (String,(Boolean)->Unit) -> Unit, onDelTag:(String)->Unit) {

    val statics = LocalStaticApi.current
    val snackbarHostState = LocalSnackbarHostState.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()


    // While true, TagInputDialog is composed; the dialog's onDismiss sets it back to false, which
    // removes the dialog and its text state.
    val dialogState = remember { mutableStateOf(false) }







    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .background(
                Color.White.copy(alpha = 0.05f),
                RoundedCornerShape(14.dp)
            ),
        contentAlignment = Alignment.CenterStart
    ) {

        // Placeholder shown only for an empty list; the scrolling row below is still composed,
        // holding just its spacers.
        if (tags.isEmpty()){
            Row {
                Spacer(
                    modifier = Modifier.width(14.dp)
                )

                AtaText(stringResource(R.string.N0), color = TextFieldColor.focusedIndicatorColor, fontSize = 15.sp)


            }

        }

        // The end padding and the trailing 30dp spacer let the last tag scroll clear of the mask
        // and button; this row is declared before them, so they draw on top of it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 30.dp)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically

        ) {

            Spacer(Modifier.width(13.dp))

            // Each chip gets onDelTag directly, so a delete reports the tag's text to the caller.
            for (i in tags) {
                CharacterTag(i, onDelTag)
            }

            Spacer(modifier = Modifier.width(30.dp))

        }


        // Aligned to the right edge with a 40dp spacer after the mask, so the gradient reaches
        // full opacity 40dp from the edge, under the area BtnAdd covers.
        Row(
            modifier = Modifier.align(Alignment.CenterEnd)
        ) {
            TagMask(modifier = Modifier)
            Spacer(Modifier.width(40.dp))
        }






        BtnAdd(modifier = Modifier.align(Alignment.CenterEnd).padding(end = 9.dp), onClick = {
            statics.trackEvent("CREATE_TAG_ADD")

            if (tags.size>=5){
                scope.launch {
                    snackbarHostState.showSnackbar(context.getString(R.string.e5))
                }
            }else{
                dialogState.value = true
            }
        })




    }

    // Composed outside the Box because Popup draws in its own window, so its place in the layout
    // does not affect where it appears.
    if (dialogState.value) {
        TagInputDialog(
            onDismiss = { dialogState.value = false },
            onAddTag = onAddTag
        )
    }



}
