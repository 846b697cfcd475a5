/*
 * Builds the character-creation flow as one Compose screen whose body swaps between five page
 * composables, chosen by the view model's current page. CharacterInitScreen collects pageState,
 * request, images, loading and dialog from CharacterInitViewModel, passes plain values down to the
 * pages, and turns their callbacks into calls on small helpers given the view model. Each page
 * keeps its typed text or selection in remembered state and hands it up only when its button is
 * pressed. Scaffold top and bottom padding are applied to every page, and a keyed effect runs
 * GoToPage whenever the current page changes.
 */
package com.elberio.core_app.character.init

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.BtnColor
import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.Hint
import com.elberio.atares.theme.light as Light
import com.elberio.atares.theme.TextFieldColor
import com.elberio.baseui.base.AtaAlertDialog
import com.elberio.baseui.base.displayNameRes
import com.elberio.baseui.base.hintInfoArg
import com.elberio.baseui.common.AtaButtonDefaults
import com.elberio.baseui.common.AtaTextField
import com.elberio.baseui.common.BlankButton
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.common.InputTextField
import com.elberio.baseui.common.NoRippleButton
import com.elberio.baseui.common.clearFocusOnTap
import com.elberio.core_data.data.GenImageItem
import com.elberio.core_data.data.Gender
import com.elberio.utils.AsyncImage
import com.elberio.utils.formatComposeString
import com.elberio.utils.formatStringResourceByIds

/**
 * Lays out a fixed column of a top gap, an image and a rounded card with two centred texts, then a
 * weight-1 spacer that pushes the button row to the bottom of whatever height the caller's
 * modifier leaves. In the row, the first button is 136 dp wide and the second takes the rest after
 * the 5 dp gap. Each button only forwards to its callback, so what a tap does is decided entirely
 * by the caller.
 */
@Composable
fun CharacterInitIntroPage(modifier: Modifier = Modifier, onClick: () -> Unit = {}, onNext: () -> Unit = {}) {
    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(108.dp))
        AsyncImage(R.drawable.z, modifier = Modifier.size(110.dp))
        Spacer(modifier = Modifier.height(17.dp))
        Column(
            modifier = Modifier
                .padding(horizontal = 46.dp)
                .fillMaxWidth()
                .background(
                    color = CharacterColor.Background,
                    shape = RoundedCornerShape(16.dp)
                ),
        ) {
            Spacer(Modifier.height(25.dp))
            Text(
                text = stringResource(R.string.a1),
                modifier = Modifier.padding(horizontal = 25.dp),
                color = Light,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(19.dp))
            Text(
                text = stringResource(R.string.Z0),
                modifier = Modifier.padding(horizontal = 37.dp),
                color = Light,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(24.dp))
        }
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 17.dp)
        ) {
            BlankButton(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(136.dp),
                text = stringResource(R.string.L),
                onClick = onClick
            )
            Spacer(Modifier.width(5.dp))
            FocusButton(
                text = stringResource(R.string.O),
                onClick = onNext,
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
            )
        }
    }
}

/**
 * Renders the intro page with its empty default callbacks, so tapping in the preview does nothing.
 */
@Preview
@Composable
fun CharacterInitIntroPagePreview() {
    CharacterInitIntroPage()
}

/**
 * Offers exactly two choices, and each button passes a fixed Gender constant to onGenderSelected.
 * The page holds no state, so a tap is reported at once and the caller decides what follows. Each
 * label comes from displayNameRes on the same constant the button reports, which keeps label and
 * value paired.
 */
@Composable
fun CharacterInitGenderPage(
    modifier: Modifier = Modifier,
    onGenderSelected: (Gender) -> Unit = {}
) {
    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(108.dp))
        AsyncImage(R.drawable.z, modifier = Modifier.size(110.dp))
        Spacer(modifier = Modifier.height(30.dp))
        Text(
            text = stringResource(R.string.Y0),
            color = Light,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(81.dp))
        NoRippleButton(
            modifier = Modifier.size(212.dp, 52.dp),
            colors = AtaButtonDefaults.buttonColors(
                containerColor = BtnColor.primary,
                contentColor = BtnColor.content,
            ),
            shape = RoundedCornerShape(16.dp),
            onClick = {
                onGenderSelected.invoke(Gender.MAN)
            },
        ) {
            Text(text = stringResource(Gender.MAN.displayNameRes()))
        }
        Spacer(Modifier.height(10.dp))
        NoRippleButton(
            modifier = Modifier.size(212.dp, 52.dp),
            colors = AtaButtonDefaults.buttonColors(
                containerColor = BtnColor.Secondary,
                contentColor = BtnColor.content,
            ),
            shape = RoundedCornerShape(16.dp),
            onClick = {
                onGenderSelected.invoke(Gender.WOMAN)
            },
        ) {
            Text(text = stringResource(Gender.WOMAN.displayNameRes()))
        }
    }
}

@Preview
@Composable
fun CharacterInitGenderPagePreview() {
    CharacterInitGenderPage()
}

/**
 * Collects a nickname locally and reports it only through the continue button, so the caller never
 * sees intermediate keystrokes. nickname and nicknameError use remember rather than saved state.
 * When the caller stops composing this page and later shows it again, the field starts empty and
 * the error is cleared.
 */
@Composable
fun CharacterInitNicknamePage(
    modifier: Modifier = Modifier,
    gender: Gender,
    onNicknameChanged: (String) -> Unit = {}
) {
    val nickname = remember { mutableStateOf("") }
    val nicknameError = remember { mutableStateOf(false) }
    // the keyboard is showing, so the top spacing is dropped
    val isKeyboardVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    Column(
        modifier = modifier
            .fillMaxSize()
            .imePadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only the 108 dp top gap is dropped here, while the image stays; imePadding on the column
        // already lifts the content above the keyboard.
        if (!isKeyboardVisible) {
            Spacer(modifier = Modifier.height(108.dp))
        }
        AsyncImage(R.drawable.z, modifier = Modifier.size(110.dp))
        Spacer(modifier = Modifier.height(30.dp))
        // The format argument is a string resource id rather than text: displayNameRes yields the
        // id, and formatStringResourceByIds receives it in an IntArray.
        Text(
            text = formatStringResourceByIds(R.string.b1, intArrayOf(gender.displayNameRes())),
            color = Light,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(20.dp))
        InputTextField(
            Modifier
                .fillMaxWidth()
                .height(50.dp)
                .padding(horizontal = 17.dp),
            nickname.value,
            {
                // Every edit clears the error flag, so the error line disappears on the next
                // keystroke and returns only if the field reports invalid input again.
                nickname.value = it
                nicknameError.value = false
            },
            {
                Text(
                    text = stringResource(R.string.c1),
                    color = Hint,
                    fontSize = 14.sp
                )
            },
            {
                // the field reports the input as invalid
                nicknameError.value = true
            },
            nicknameError.value,
            true
        )
        Spacer(modifier = Modifier.height(5.dp))
        // The message shows only while nicknameError is true; otherwise this Text stays composed
        // with empty content.
        Text(
            text = if (nicknameError.value) stringResource(R.string.S1) else "",
            color = TextFieldColor.error,
            fontSize = 10.sp
        )
        Spacer(modifier = Modifier.weight(1f))
        // Becomes enabled as soon as the field holds at least one character, and passes the
        // current value unchanged to onNicknameChanged.
        FocusButton(
            text = stringResource(R.string.o),
            onClick = {
                onNicknameChanged.invoke(nickname.value)
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 17.dp),
            enabled = nickname.value.isNotEmpty()
        )
    }
}

/**
 * Edits a free-text description that starts pre-filled with hintInfo and is capped at 500
 * characters, handing it up only through the continue button. infoText is remembered without a
 * key, so hintInfo is read only on first composition. A different hintInfo arriving while the page
 * stays composed does not replace the field's text. The nickname appears only in the heading.
 */
@Composable
fun CharacterInitInfoPage(
    modifier: Modifier = Modifier,
    nickname: String,
    gender: Gender,
    hintInfo: String,
    onClick: () -> Unit = {},
    onDescriptionChanged: (String) -> Unit = {}
) {
    val infoText = remember { mutableStateOf(hintInfo) }
    // the keyboard is showing, so the top spacing and image are dropped
    val isKeyboardVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With the keyboard up, both the 108 dp gap and the 110 dp image are removed, which frees
        // 218 dp for the field; the 30 dp gap below them stays.
        if (!isKeyboardVisible) {
            Spacer(modifier = Modifier.height(108.dp))
            AsyncImage(R.drawable.z, modifier = Modifier.size(110.dp))
        }
        Spacer(modifier = Modifier.height(30.dp))

        Text(
            text = formatComposeString(R.string.X0, arrayOf(nickname)),
            modifier = Modifier.padding(horizontal = 51.dp),
            color = Light,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(20.dp))
        Box(
            modifier = Modifier
                .padding(horizontal = 17.dp)
                .fillMaxWidth()
                .height(200.dp)
        ) {
            // The field starts holding hintInfo, and the placeholder shows the same hintInfo, so
            // the two texts match until the user edits.
            AtaTextField(
                value = infoText.value,
                onValueChange = { if (it.length <= 500) infoText.value = it },
                modifier = Modifier
                    .fillMaxSize()
                    .onFocusChanged {
                        // Runs on each focus gain, not on each tap, so tapping a field that
                        // already has focus does not call onClick again.
                        if (it.isFocused) onClick()
                    },
                placeholder = {
                    Text(
                        text = hintInfo,
                        color = TextFieldColor.placeholderColor,
                        fontSize = 16.sp
                    )
                }
            )
            // Overlaid at the bottom end of the 200 dp box, for example 120/500. It counts
            // String.length, the same measure the 500 cap uses.
            Text(
                text = "${infoText.value.length}/500",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(horizontal = 14.dp, vertical = 7.dp),
                color = Hint,
                fontSize = 12.sp
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        // Disabled only when the field has been emptied; untouched pre-filled hint text counts as
        // content and can be submitted as it is.
        FocusButton(
            text = stringResource(R.string.o),
            onClick = {
                onDescriptionChanged.invoke(infoText.value)
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 17.dp),
            enabled = infoText.value.isNotEmpty()
        )
    }
}

/**
 * Shows the generated images in a two-column grid, lets the user pick one locally, and reports the
 * pick only on confirm. The selection starts as a default GenImageItem. Because it is remembered
 * without a key, it survives changes to images while the page stays composed but is lost once the
 * page leaves composition.
 */
@Composable
fun CharacterInitAvatarPage(
    modifier: Modifier = Modifier,
    images: List<GenImageItem>,
    isLoading: Boolean,
    onReGen: () -> Unit,
    onConfirm: (GenImageItem) -> Unit
) {
    val avatarItem = remember { mutableStateOf(GenImageItem()) }
    Column(
        modifier = modifier
            .padding(horizontal = 17.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        Spacer(modifier = Modifier.height(17.dp))
        Text(
            text = stringResource(R.string.z0),
            modifier = Modifier
                .fillMaxWidth(),
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(17.dp))
        // Uses two fixed columns with 14 dp gaps. On a 360 dp wide window, the 34 dp side padding
        // leaves 326 dp, so each cell is (326 − 14) / 2 = 156 dp wide, and the 172/242 aspect
        // ratio makes it about 219 dp tall.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Selection is matched by fileurl, so any items with equal URLs are highlighted
            // together. The padding comes before the border, so the 2 dp outline is drawn 10 dp
            // inside the card's background.
            items(images) { item ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .aspectRatio(172f / 242f)
                        .background(
                            color = TextFieldColor.backgroundColor,
                            shape = RoundedCornerShape(corner = CornerSize(8.dp))
                        )
                        .padding(10.dp)
                        .border(
                            width = if (avatarItem.value.fileurl == item.fileurl) 2.dp else 0.dp,
                            color = BtnColor.content,
                            shape = RoundedCornerShape(corner = CornerSize(8.dp))
                        )
                        .clickable {
                            // A tap only ever sets the selection; tapping the selected item again
                            // keeps it selected, since there is no deselect path.
                            avatarItem.value = item
                        },
                ) {
                    AsyncImage(
                        item, modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }
        Spacer(modifier = Modifier.weight(1f))
        // After the 5 dp gap, the remaining width is split 41:59 between the two buttons. Both
        // buttons are disabled while isLoading is true, so neither regenerate nor confirm can be
        // pressed during a load.
        Row {
            BlankButton(
                modifier = Modifier
                    .height(52.dp)
                    .weight(41f / 100f),
                enabled = !isLoading,
                tip = stringResource(R.string.a5),
                text = stringResource(R.string.c0),
                onClick = {
                    onReGen.invoke()
                }
            )
            Spacer(Modifier.width(5.dp))
            FocusButton(
                modifier = Modifier
                    .height(52.dp)
                    .weight(59f / 100f),
                enabled = !isLoading,
                tip = stringResource(R.string.a5),
                text = stringResource(R.string.o),
                onClick = {
                    onConfirm.invoke(avatarItem.value)
                }
            )
        }
    }
}

/**
 * Hosts the whole flow. The title shows progress as the current page's ordinal plus one over the
 * number of CharacterInitPage values; with five constants, the third reads 3/5. The back and close
 * icons are hidden only on Intro. The scaffold, its content and its bar are all transparent, so
 * whatever is drawn behind the screen shows through.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CharacterInitScreen(
    viewModel: CharacterInitViewModel,
) {
    val context = LocalContext.current
    // Both flows are collected for the whole screen, so a change to the current page or the
    // request recomposes the title and the page branch.
    val pageState by viewModel.pageState.collectAsState()
    val quickReq by viewModel.request.collectAsState()
    Scaffold(
        modifier = Modifier
            .imePadding()
            .statusBarsPadding()
            .clearFocusOnTap(),
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = "${pageState.curPage.ordinal + 1}/${CharacterInitPage.values().size}",
                        color = Light,
                        fontSize = 16.sp
                    )
                },
                modifier = Modifier.padding(horizontal = 10.dp),
                navigationIcon = {
                    if (pageState.curPage != CharacterInitPage.Intro) {
                        // goBack is called directly on the view model, unlike the other actions,
                        // which go through helpers built with it.
                        IconButton(onClick = { viewModel.goBack() }) {
                            Icon(Icons.Default.ArrowBack, contentDescription = null, tint = Light)
                        }
                    }
                },
                actions = {
                    if (pageState.curPage != CharacterInitPage.Intro) {
                        // Whatever CharacterInitActionOnClick(viewModel, context) yields is passed
                        // as the click handler itself. It is therefore created during composition,
                        // not when the icon is tapped.
                        IconButton(onClick = CharacterInitActionOnClick(viewModel, context)) {
                            Icon(Icons.Default.Close, contentDescription = null, tint = Light)
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
            )
        },
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
    ) { padding ->
        var bottomPadding = padding.calculateBottomPadding()
        // A reported bottom inset under 1 dp counts as none. For example, 0 dp becomes 44 dp,
        // while 48 dp is kept as it is.
        if (bottomPadding < 1.dp) {
            bottomPadding = 44.dp // keep room at the bottom when the scaffold reports none
        }
        // Only the branch for the current page is composed, so moving to another page discards the
        // remembered input of the page being left.
        when (pageState.curPage) {
            CharacterInitPage.Intro -> {
                CharacterInitIntroPage(
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = padding.calculateTopPadding(),
                        end = 0.dp,
                        bottom = bottomPadding
                    ),
                    onClick = {
                        OnConfirm(viewModel, context).onConfirm()
                    },
                    onNext = {
                        OnCancel(viewModel).onCancel()
                    }
                )
            }

            CharacterInitPage.Gender -> {
                CharacterInitGenderPage(
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = padding.calculateTopPadding(),
                        end = 0.dp,
                        bottom = bottomPadding
                    ),
                ) { gender ->
                    OnGenderSelected(viewModel).onGenderSelected(gender)
                }
            }

            // The gender is rebuilt from the request's stored value on each recomposition, so the
            // heading follows whatever the request currently holds.
            CharacterInitPage.Nickname -> {
                CharacterInitNicknamePage(
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = padding.calculateTopPadding(),
                        end = 0.dp,
                        bottom = bottomPadding
                    ),
                    gender = Gender.fromValue(quickReq.gender)
                ) { nickname ->
                    OnNameChanged(viewModel).onNameChanged(nickname)
                }
            }

            CharacterInitPage.Info -> {
                // The hint is built here from the request's chname and hintInfoArg(). WOMAN
                // selects one format string and every other gender selects the other. The info
                // page then uses the result as both its initial text and its placeholder.
                val gender = Gender.fromValue(quickReq.gender)
                CharacterInitInfoPage(
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = padding.calculateTopPadding(),
                        end = 0.dp,
                        bottom = bottomPadding
                    ),
                    nickname = quickReq.chname,
                    gender = gender,
                    hintInfo = formatComposeString(
                        when (gender) {
                            Gender.WOMAN -> R.string.V0
                            else -> R.string.W0
                        },
                        arrayOf(quickReq.chname, hintInfoArg()),
                    ),
                    onClick = {
                        OnDescriptionClick(viewModel).onDescriptionClick()
                    }
                ) { description ->
                    OnDescriptionChanged(viewModel).onDescriptionChanged(description)
                }
            }

            CharacterInitPage.Avatar -> {
                // images and loading are collected inside this branch, so they are observed only
                // while the avatar page is shown.
                val images = viewModel.images.collectAsState().value
                val isLoading = viewModel.loading.collectAsState().value

                CharacterInitAvatarPage(
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = padding.calculateTopPadding(),
                        end = 0.dp,
                        bottom = bottomPadding
                    ),
                    images = images,
                    isLoading = isLoading,
                    onReGen = {
                        OnAvatarSwitchClick(viewModel).onAvatarSwitchClick()
                    },
                    onConfirm = { avatarItem ->
                        OnGenImageSelected(viewModel, context).onGenImageSelected(avatarItem)
                    },
                )
            }

            else -> {}
        }
        // Keyed on curPage, so the page-show tracking runs once on first composition and again only when
        // the page actually changes. Recomposition on the same page does not repeat it.
        LaunchedEffect(pageState.curPage) {
            // Reads curPage from the same state that launched this effect, which equals its key. A
            // change to a newer page cancels this coroutine before starting the next one.
            GoToPage(viewModel, pageState.curPage).perform()
        }
    }
    // Sits outside the Scaffold and receives the dialog flow's current value on every composition
    // of the screen; AtaAlertDialog decides what to show for that value.
    AtaAlertDialog(viewModel.dialog.collectAsState().value)
}
