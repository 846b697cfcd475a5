/*
 * Renders a scrolling form for one DlcInfo: a name field, two capped text fields, and an editable
 * list of example user/bot message pairs, plus a bottom Next button. The composable keeps none of
 * the record itself; every edit builds a new DlcInfo with copy and passes it to onChangeData, so a
 * field only shows new text once the caller feeds that value back in as data. The one piece of
 * local state is the name error flag. The bottom button column is emitted after the LazyColumn
 * with the same size modifiers, and the list ends in tall padding so its last row can scroll clear
 * of the button area.
 */
package com.elberio.core_app.character.dlc

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.TextFieldColor
import com.elberio.baseui.base.GradientBox
import com.elberio.baseui.common.AtaTextField
import com.elberio.baseui.common.AtaTextFieldWithCount
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.common.SubTitleText
import com.elberio.baseui.common.StarText
import com.elberio.baseui.common.clickWithShape
import com.elberio.baseui.common.textFieldNicknameChacter
import com.elberio.core_data.data.DlcInfo
import com.elberio.core_data.data.ExampleConvoItem
import com.elberio.utils.AsyncImage

/**
 * Shows the record in data and reports changes through three callbacks. onChangeData gets a whole
 * new DlcInfo on every keystroke, add or delete. onNext gets the record with guide set to a
 * non-null list. onShowSnack gets the localized text shown when the example limit is hit.
 */
@Composable
fun DlcCreatePage(
    modifier: Modifier = Modifier,
    data: DlcInfo,
    onChangeData: (DlcInfo) -> Unit,
    onNext: (DlcInfo) -> Unit,
    onShowSnack: (String) -> Unit,
) {
    // This is local UI state only. It is set by onError, is passed back as isError, and is
    // cleared by the next keystroke.
    var nameError by remember { mutableStateOf(false) }
    // A null guide is treated as an empty list. Every list edit below is rebuilt from this value,
    // so the first add on a null guide stores a real list: null becomes [ExampleConvoItem()].
    val guide = data.guide ?: emptyList()
    // The caller's modifier is used here and again on the bottom Column, so both fill the same
    // area and both apply safe drawing insets.
    LazyColumn(modifier.fillMaxSize().safeDrawingPadding()) {
        item {
            Spacer(Modifier.height(9.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                SubTitleText(R.string.p1)
                StarText()
            }
            Spacer(Modifier.height(9.dp))
            // Typing clears the error flag before the new name is reported. Only onError sets it
            // again, so the message goes away on the next edit.
            textFieldNicknameChacter(
                modifier = Modifier //name生成部分
                    .height(50.dp)
                    .fillMaxWidth(),
                value = data.chTitle ?: "",
                onValueChange = { nickname ->
                    nameError = false
                    onChangeData(data.copy(chTitle = nickname))
                },
                placeholder = {
                    Text(text = stringResource(R.string.p1))
                },
                onError = {
                    nameError = true
                },
                isError = nameError
            )
            Spacer(Modifier.height(5.dp))
            // This Text is always composed, and its text is empty when there is no error. Only the
            // message changes, not whether the Text is present.
            Text(
                //错误文字
                color = TextFieldColor.cursorColor,
                text = if (nameError) stringResource(R.string.S1) else "",
                fontSize = 10.sp
            )
        }
        item {
            Spacer(Modifier.height(20.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                SubTitleText(R.string.m1)
                StarText()
            }
            Spacer(Modifier.height(9.dp))
            // The 300 limit is handed to the field; this callback stores whatever text it
            // receives, with no length check of its own.
            AtaTextFieldWithCount(
                height = 111.dp,
                value = data.oneInfo ?: "",
                maxLength = 300,
                onValueChange = {
                    onChangeData(data.copy(oneInfo = it))
                },
                placeholder = stringResource(R.string.l1)
            )
        }

        item {
            Spacer(Modifier.height(35.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                SubTitleText(R.string.i1)
                StarText()
            }
            Spacer(Modifier.height(10.dp))
            Text(
                text = stringResource(R.string.g1),
                color = CharacterColor.hintTextColor,
                fontSize = 12.sp
            )
            Spacer(Modifier.height(10.dp))
            // The 1500 limit is passed down in the same way as the 300 limit above. The callback
            // itself does not check length.
            AtaTextFieldWithCount(
                height = 312.dp,
                value = data.shortInfo ?: "",
                maxLength = 1500,
                onValueChange = {
                    onChangeData(data.copy(shortInfo = it))
                },
                placeholder = stringResource(R.string.h1)
            )
        }
        item {
            Spacer(Modifier.height(35.dp))
        }
        // Rows are identified only by their position k. The edit and delete lambdas each capture k
        // together with the guide list from this composition, and rebuild a new list from them.
        itemsIndexed(guide) { k, convoItem ->
            Box {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(3.dp)
                        .background(CharacterColor.itemBackground, RoundedCornerShape(14.dp))
                ) {
                    Spacer(Modifier.height(12.dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The weighted spacer pushes the user bubble to the right edge. The bot
                        // row below starts with a fixed 12dp spacer instead, so bot bubbles sit on
                        // the left.
                        Spacer(Modifier.weight(1f))
                        // Edits longer than 200 characters are dropped without calling
                        // onChangeData. The stored value stays as it was, so a 250-character paste
                        // leaves the field showing its old text.
                        AtaTextField(
                            value = convoItem.user,
                            onValueChange = { text ->
                                if (text.length <= 200) {
                                    onChangeData(
                                        data.copy(
                                            guide = guide.mapIndexed { index, item ->
                                                if (index == k) {
                                                    item.copy(
                                                        user = text
                                                    )
                                                } else {
                                                    item
                                                }
                                            })
                                    )
                                }

                            },
                            modifier = Modifier
                                .widthIn(min = 10.dp, max = 244.dp),
                            textStyle = LocalTextStyle.current.copy(
                                color = TextFieldColor.userTextColor,
                                fontSize = 15.sp
                            ), // 文本尺寸 15
                            placeholder = {
                                Text(text = stringResource(R.string.l2))
                            },
                            shape = RoundedCornerShape(12.dp),
                            colors = TextFieldDefaults.colors(
                                unfocusedIndicatorColor = Color.Transparent,
                                focusedIndicatorColor = Color.Transparent,
                                disabledIndicatorColor = Color.Transparent,
                                focusedContainerColor = TextFieldColor.userContainerColor,
                                unfocusedContainerColor = TextFieldColor.userContainerColor,
                                cursorColor = MaterialTheme.colorScheme.primary
                            )
                        )
                        Spacer(Modifier.width(12.dp))
                    }
                    Spacer(Modifier.height(12.dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Spacer(Modifier.width(12.dp))
                        // This is the same 200-character rule and single-index replacement as the
                        // user field, applied to the bot text.
                        AtaTextField(
                            value = convoItem.bot,
                            onValueChange = { text ->
                                if (text.length <= 200) {
                                    onChangeData(
                                        data.copy(
                                            guide = guide.mapIndexed { index, item ->
                                                if (index == k) {
                                                    item.copy(
                                                        bot = text
                                                    )
                                                } else {
                                                    item
                                                }
                                            })
                                    )
                                }

                            },
                            modifier = Modifier
                                .widthIn(min = 10.dp, max = 244.dp),
                            textStyle = LocalTextStyle.current.copy(
                                color = TextFieldColor.botTextColor,
                                fontSize = 15.sp
                            ), // 文本尺寸 15
                            placeholder = {
                                Text(text = stringResource(R.string.l3))
                            },
                            shape = RoundedCornerShape(12.dp),
                            colors = TextFieldDefaults.colors(
                                unfocusedIndicatorColor = Color.Transparent,
                                focusedIndicatorColor = Color.Transparent,
                                disabledIndicatorColor = Color.Transparent,
                                focusedContainerColor = TextFieldColor.botContainerColor,
                                unfocusedContainerColor = TextFieldColor.botContainerColor,
                                cursorColor = MaterialTheme.colorScheme.primary
                            )
                        )
                    }

                    Spacer(Modifier.height(12.dp))
                }
                // Tapping the icon drops only position k. With three items and k = 1, items 0 and
                // 2 stay in their order. When exactly one item is left the icon is not composed,
                // so this button cannot empty the list. A guide that starts out null or empty
                // still renders no rows.
                if (guide.size > 1) {
                    // Delete button for this example, only shown while more than one remains
                    AsyncImage(
                        R.drawable.v0,
                        null,
                        Modifier
                            .align(Alignment.BottomEnd)
                            .size(24.dp)
                            .clickWithShape(CircleShape, onClick = {
                                onChangeData(data.copy(guide = guide.filterIndexed { index, _ -> index != k }))
                            })
                    )
                }
            }
        }
        item {
            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The string is read here because stringResource is composable and cannot be
                // called inside the onClick lambda.
                val text = stringResource(R.string.D5)
                Row(
                    modifier = Modifier.clickWithShape(
                        RoundedCornerShape(8.dp),
                        Color.White,
                        onClick = {
                            if (guide.size + 1 > 10) {
                                // guide.size + 1 > 10 allows an add only while there are at most 9
                                // items, so the list tops out at 10. A tap at 10 only shows the
                                // message and leaves the data unchanged.
                                onShowSnack(text)
                            } else {
                                // The new default item is appended at the end, so the positions of
                                // the existing rows do not change.
                                onChangeData(data.copy(guide = guide + ExampleConvoItem()))
                            }
                        },
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(Modifier.width(9.dp))
                    AsyncImage(
                        R.drawable.f0,
                        null,
                        Modifier.size(14.dp)
                    )
                    Spacer(Modifier.width(1.dp))
                    Text(
                        text = stringResource(R.string.f),
                        modifier = Modifier.padding(start = 0.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
                        color = Color.Black,
                        fontSize = 12.sp
                    )
                }
            }
        }
        // This trailing space lets the last list row scroll up past the bottom button area.
        item {
            Spacer(Modifier.height(120.dp))
        }
    }
    // The weighted spacer takes all free height, which pushes the button block to the bottom of
    // the area.
    Column(
        modifier = modifier
            .fillMaxSize()
            .safeDrawingPadding()
    ) {
        //bot button
        Spacer(Modifier.weight(1f))
        // GradientBox is drawn first, and the button column is aligned to its bottom center on top
        // of it.
        Box(Modifier) {
            GradientBox()
            Column(
                Modifier
                    .align(Alignment.BottomCenter)
            ) {
                // Read in composition because it is passed to FocusButton as its tip.
                val nextText = stringResource(R.string.q5)
                Box(
                    Modifier.background(
                        MaterialTheme.colorScheme.surface,
                        RoundedCornerShape(16.dp)
                    )
                ) {
                    // The button is enabled only when all of the following hold: name, one-line
                    // info and short info are non-empty, at least one example exists, and the
                    // first example has bot text. User text, and every example after the first, is
                    // not checked. For example, a filled form whose guide is [user "", bot "hi"]
                    // enables the button. onNext receives guide with a null guide replaced by the
                    // empty list.
                    FocusButton(
                        modifier = Modifier
                            .padding(horizontal = 3.dp, vertical = 0.dp)
                            .fillMaxWidth()
                            .height(52.dp),
                        text = stringResource(id = R.string.K),
                        onClick = {
                            onNext(data.copy(guide = guide))
                        },
                        enabled = !data.chTitle.isNullOrEmpty() && !data.oneInfo.isNullOrEmpty() && !data.shortInfo.isNullOrEmpty() && guide.isNotEmpty() && guide.first().bot.isNotEmpty(),
                        tip = nextText
                    )
                }
                // This fixed gap keeps the button above the bottom inset area.
                Spacer(Modifier.height(28.dp))
            }
        }
    }
}

@Composable
@Preview
fun DlcCreatePagePreview() {
    // Only chTitle is set, and every callback ignores its input. Because data never changes here,
    // typing and add or delete taps in the preview have no visible effect.
    DlcCreatePage(
        modifier = Modifier.fillMaxSize(),
        data = DlcInfo(chTitle = "title"),
        onChangeData = {},
        onNext = {},
        onShowSnack = {}
    )
}
