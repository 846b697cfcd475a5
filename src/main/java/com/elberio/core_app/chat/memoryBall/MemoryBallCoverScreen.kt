/*
 * Renders the memory-ball cover editing screen in Compose, driven entirely by
 * MemoryBallCoverViewModel. The screen collects the view model's uiData and loading flows as
 * state, so each new value recomposes the cover image, title and scope selection. Every user
 * action (back, regenerate, change image, pick title, change scope, save) is forwarded to a view
 * model method. The screen keeps no state of its own apart from the scroll position. BtnItem is
 * the small icon-over-label button stacked on the cover for the image actions.
 */
package com.elberio.core_app.chat.memoryBall

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elberio.atares.R
import com.elberio.atares.theme.BtnColor
import com.elberio.atares.theme.ChatColor
import com.elberio.atares.theme.ShareColor
import com.elberio.atares.theme.TextFieldColor
import com.elberio.baseui.base.LoadingDialog
import com.elberio.baseui.common.AtaRadioButton
import com.elberio.baseui.common.BlankButton
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.chat.memoryBall.share.coverTitle
import com.elberio.core_data.data.CharacterScope
import com.elberio.utils.AsyncImage
import com.elberio.utils.AtaAsyncImage

/**
 * Icon-over-label tap target with no ripple; icon is typed Any and handed to AsyncImage, and every
 * call here passes a drawable resource id.
 */
@Composable
fun BtnItem(
    icon: Any,
    text: String,
    onClick: () -> Unit
) {
    // The click modifier sits on the Column, so the icon, the label and both spacers form one tap
    // area.
    Column(
        modifier = Modifier.noRippleClickable(onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        AsyncImage(
            data = icon,
            modifier = Modifier.size(36.dp)
        )
        Spacer(modifier = Modifier.height(2.dp))
        // maxLines = 1 keeps a long translated label to a single line, so it cannot push the next
        // stacked button down.
        Text(text, color = Color.White.copy(0.7f), fontSize = 8.sp, maxLines = 1)
        // Trailing gap that separates this item from the next BtnItem in the column at the cover's
        // top-right corner.
        Spacer(modifier = Modifier.height(6.dp))
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MemoryBallCoverScreen(
    viewModel: MemoryBallCoverViewModel
) {
    // Context is read here during composition because the click lambdas below are not composable
    // and cannot read LocalContext; openChangeImage and openTitleSelector need it.
    val context = LocalContext.current
    // Delegated with by, so each emission of uiData or loading triggers recomposition of the
    // readers below.
    val uiData by viewModel.uiData.collectAsState()
    val loading by viewModel.loading.collectAsState()
    // The dialog stays in the composition only while loading is true and disappears on the next
    // recomposition after it turns false.
    if (loading) LoadingDialog()

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                navigationIcon = {
                    AsyncImage(
                        R.drawable.d, modifier = Modifier
                            .size(36.dp)
                            .noRippleClickable {
                                // Back navigation is left to the view model; the screen only
                                // reports the tap.
                                viewModel.navigateBack()
                            })
                },
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 0.dp),
                title = {},
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
            )
        },
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(82.dp)
                    .background(ChatColor.bottomBarBackground), horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Spacer(modifier = Modifier.height(14.dp))
                // save takes no arguments, so the view model must already hold everything it
                // saves; the screen passes nothing from its own layout.
                FocusButton(
                    text = stringResource(R.string.V),
                    modifier = Modifier.size(120.dp, 40.dp),
                    onClick = { viewModel.save() })
            }
        }) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Fixed 348 by 596 dp card centered in the scroll column; Box draws children in order,
            // so background O0 sits beneath the content column.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(348.dp, 596.dp),
                contentAlignment = Alignment.TopStart
            ) {
                AsyncImage(
                    R.drawable.O0, modifier = Modifier.fillMaxSize()
                )
                Column(
                    modifier = Modifier.align(Alignment.TopCenter),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // Offset that places the framed cover just below the top of the card
                    // background.
                    Spacer(modifier = Modifier.size(13.3.dp))
                    // Frame box is 322 by 429 dp and the centered cover box is 318 by 424, leaving
                    // (322-318)/2 = 2 dp at each side and (429-424)/2 = 2.5 dp at top and bottom
                    // for the frame drawn afterwards.
                    Box(
                        modifier = Modifier
                            .size(322.dp, 429.dp)
                            .align(Alignment.CenterHorizontally),
                        contentAlignment = Alignment.TopStart

                    ) {
                        Box(
                            modifier = Modifier
                                .size(318.dp, 424.dp)
                                .align(Alignment.Center),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Cover is clipped to 14 dp rounded corners; placeholder V is passed
                            // along for when uiData.cover has nothing to show.
                            AtaAsyncImage(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(14.dp)),
                                data = uiData.cover,
                                placeholder = R.drawable.V,

                                )
                            // Action buttons pinned top-right inside the cover box, 11 dp down and
                            // 7 dp in from the edge.
                            Column(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(top = 11.dp, end = 7.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Asks the view model to regenerate the cover.
                                BtnItem(R.drawable.w0, stringResource(R.string.S)) {
                                    viewModel.reGen()
                                }

                                BtnItem(R.drawable.p0, stringResource(R.string.y)) {
                                    // Opens the image-change flow, which needs the context
                                    // captured during composition.
                                    viewModel.openChangeImage(context)
                                }
                            }
                        }
                        // Frame images drawn over the cover
                        AsyncImage(
                            R.drawable.P0, modifier = Modifier.fillMaxSize()
                        )
                        // Size is 318 by 208+63 = 271 dp and the padding is applied inside that
                        // size, so Q0 is drawn in a 318 by 208 dp band starting 63 dp below the
                        // frame top.
                        AsyncImage(
                            R.drawable.Q0, modifier = Modifier
                                .size(318.dp, 208.dp.plus(63.dp))
                                .align(Alignment.TopCenter)
                                .padding(top = 63.dp)
                        )
                    }

                    Spacer(modifier = Modifier.size(10.dp))
                    // Title text comes straight from uiData.title, so a changed title shows on the
                    // next uiData emission.
                    coverTitle(
                        title = uiData.title,
                    )
                    Spacer(modifier = Modifier.size(17.dp))
                    // Divider spans the card's content column, inset 5 dp on each side.
                    HorizontalDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 5.dp),
                        thickness = 1.dp,
                        color = ShareColor.faint
                    )
                    Spacer(modifier = Modifier.size(11.dp))

                    // Opens the title selector; like the image change, it receives the composition
                    // context.
                    BlankButton(
                        modifier = Modifier
                            .size(120.dp, 40.dp)
                            .align(Alignment.CenterHorizontally),
                        containerColor = BtnColor.blankContainer, textSize = 15.sp,
                        text = stringResource(R.string.m),
                        cornerRadius = 12.dp,
                        onClick = { viewModel.openTitleSelector(context) }
                    )
                }
            }

            // enablePublic is read directly instead of being collected from a flow, so a change
            // re-renders this section only if the property is backed by Compose state.
            if (viewModel.enablePublic) {
                Column(
                    modifier = Modifier.padding(horizontal = 18.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.height(23.dp))
                    Text(
                        text = stringResource(R.string.N1),
                        color = Color.White,
                        fontSize = 14.sp, fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = stringResource(R.string.M1),
                        color = TextFieldColor.hint,
                        fontSize = 10.sp
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    Row(
                        modifier = Modifier.height(44.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // uiData.scope holds the enum's value and is compared to
                        // CharacterScope.PUBLICK.value, while changeScope receives the enum
                        // itself; if scope matches neither value, neither button is selected.
                        AtaRadioButton(
                            modifier = Modifier
                                .weight(0.5f)
                                .fillMaxHeight(),
                            text = stringResource(R.string.j4),
                            selected = uiData.scope == CharacterScope.PUBLICK.value,
                            onClick = { viewModel.changeScope(CharacterScope.PUBLICK) })
                        // Both radio buttons have weight 0.5, so they split the row width left
                        // after this 5 dp gap equally.
                        Spacer(modifier = Modifier.width(5.dp))
                        AtaRadioButton(
                            modifier = Modifier
                                .weight(0.5f)
                                .fillMaxHeight(),
                            text = stringResource(R.string.i4),
                            selected = uiData.scope == CharacterScope.PRIVATE.value,
                            onClick = { viewModel.changeScope(CharacterScope.PRIVATE) }
                        )
                    }
                    // Bottom gap so the last row does not sit flush against the end of the
                    // scrolled content.
                    Spacer(modifier = Modifier.height(20.dp))
                }
            }


        }
    }
}
