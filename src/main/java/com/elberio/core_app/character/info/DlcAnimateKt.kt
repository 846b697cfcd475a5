/*
 * Renders a full-screen scene inside a shared-element container. The scene has a background video,
 * two gradient overlays, a back button, an optional skip button and a text panel for the view
 * model's current item. DlcAnimateScreen reads its data from DlcAnimateViewModel by collecting its
 * current-item, next-enabled and audio-playing flows, and sends taps back to it. Its only local
 * state is one flag that gates video autoplay. DlcAnimateContentPage picks the user or bot layout
 * by item type. Both layouts type the item text out with a typewriter, report completion through
 * onAnimateFinish, show markdown once the item is marked finished, and show a hint row when
 * allowed.
 */
@file:JvmName("DlcAnimateKt")

package com.elberio.core_app.character.info

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.baseui.Typewriter
import com.elberio.baseui.base.MidGradientBox as BackgroundsMidGradient
import com.elberio.baseui.base.TopGradientBox as BackgroundsTopGradient
import com.elberio.baseui.common.AtaMarkDown
import com.elberio.baseui.common.SwipeRefresh
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.utils.AsyncImage
import com.elberio.utils.log.EasyLog
import com.elberio.utils.player.AtaVideoPlayer
import com.mxalbert.sharedelements.SharedMaterialContainer
import kotlin.math.roundToInt

/**
 * The root Box draws its children in declaration order: the video at the bottom, the gradients
 * over it, and the control and text column on top. dlcViewModel has no default, and onBack
 * defaults to a no-op.
 */
@Composable
fun DlcAnimateScreen(
    onBack: () -> Unit = {},
    dlcViewModel: DlcAnimateViewModel,
) {
    // Read as a plain property. Every use below goes through a safe call or a null check, so a
    // null value gives the player null URLs and skips the text panel.
    val dlc = dlcViewModel.dlcInfo

    // collectAsState without an initial value only accepts a StateFlow, so its current value is
    // there on the first frame, and each new item recomposes the screen.
    val currentItemFlow by dlcViewModel.currentItemFlow.collectAsState()
    // Runs on every recomposition, not only when the item changes.
    EasyLog.debug("DlcAnimateScreen $currentItemFlow")

    // While this is false the player gets autoPlay = false. onFractionChanged below flips it to
    // true and nothing here sets it back. rememberSaveable keeps the value across activity
    // recreation.
    var itemsVisable by rememberSaveable { mutableStateOf(false) }

    Box(
        modifier = Modifier.fillMaxSize().noRippleClickable {
            // Taps that reach this Box go to the next line. The back and skip clickables handle
            // their own taps first.
            dlcViewModel.onClickNext()
        }
    ) {


        // 背景视频
        SharedMaterialContainer(
            key = dlc?.chTitle ?: "",
            screenKey = "ata://ata.fun/character/dlc/modify",
            color = Color.LightGray,
            onFractionChanged = { progress ->
                if (progress <= 0.00001f) {
                    // Any fraction at or below 0.00001 enables autoplay, so float noise near zero
                    // still counts: 0.0 and 0.000005 turn it on, but 0.01 does not.
                    itemsVisable = true
                }
            }) {
            // video
            AtaVideoPlayer(
                modifier = Modifier.fillMaxWidth().height(596.dp),
                autoPlay = itemsVisable,
                videoUrl = dlc?.videos?.info,
                coverUrl = dlc?.avatar,
                placeholder = R.drawable.V,
                tag = "dlcAni"
            )
        }

        // 顶部渐变
        BackgroundsTopGradient(Modifier.align(Alignment.TopCenter))
        // 中部渐变
        BackgroundsMidGradient(Modifier.fillMaxWidth().align(Alignment.TopCenter).padding(top = 487.dp))

        // 对话列表控件 top
        Column(
            modifier = Modifier.padding(bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 状态栏
            Spacer(modifier = Modifier.Companion.height(48.dp))
            // The weight spacer pushes the skip button to the far end and leaves the back icon at
            // the start, after a 14dp gap.
            Row {
                // back
                Spacer(modifier = Modifier.Companion.width(14.dp))
                AsyncImage(
                    data = R.drawable.d, modifier = Modifier.Companion.size(36.dp)
                        .noRippleClickable {
                            onBack()
                            dlcViewModel.onClickBack()
                        }
                )
                // nextBtn
                Spacer(modifier = Modifier.Companion.weight(1f))
                // The skip button and its trailing 14dp gap exist only while isReady is true.
                // Otherwise the Row ends at the weight spacer with no end margin.
                if (dlcViewModel.isReady) {
                    Box(
                        modifier = Modifier.Companion.background(
                            color = Color.Companion.Black.copy(alpha = 0.3f),
                            shape = RoundedCornerShape(8.dp)
                        ).noRippleClickable {
                            dlcViewModel.onClickSkip()
                        }
                    ) {
                        Text(
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 7.dp),
                            text = stringResource(R.string.Z),
                            color = Color(0xffb0b0b0),
                            fontSize = 10.sp
                        )
                    }
                    Spacer(modifier = Modifier.width(14.dp))
                }
            }
            // top window space
            Spacer(modifier = Modifier.Companion.height(497.5.dp))
            // Nothing is drawn below the 497.5dp spacer until the view model has a current item
            // and dlcInfo is non-null.
            currentItemFlow?.let { item ->
                if (dlc != null) {
                    // These are collected inside the branch. The subscriptions exist only while an
                    // item and dlcInfo are present, and they are cancelled when either becomes
                    // null.
                    val show = dlcViewModel.nextEnabledFlow.collectAsState()
                    val isLoading = dlcViewModel.audioPlayingFlow.collectAsState()
                    // showHint needs both inputs, so with nextEnabledFlow true but
                    // textAnimateFinished false the hint stays hidden. The title joins two fields
                    // with a dash, so "A" and "B" give "A-B"; user pages ignore it.
                    DlcAnimateContentPage(
                        modifier = Modifier.Companion.weight(1f),
                        title = dlc.chTitle + "-" + dlc.chname,
                        item = item,
                        showHint = show.value && item.textAnimateFinished,
                        isLoading = isLoading.value,
                        onClickAudio = {
                            dlcViewModel.onClickAudio(item = item)
                        },
                        onAnimateFinish = {
                            dlcViewModel.markItemFinished(it)
                        },
                    )
                }
            }
        }
    }
}


/**
 * Dispatches on item.type. User gets its title from a string resource and never receives isLoading
 * or onClickAudio. Bot gets the passed title, with null turned into an empty title. Any other type
 * renders nothing.
 */
@Composable
fun DlcAnimateContentPage(
    modifier: Modifier,
    title: String?,
    item: DlcAnimateItem,
    showHint: Boolean,
    isLoading: Boolean,
    onClickAudio: () -> Unit,
    onAnimateFinish: (DlcAnimateItem) -> Unit,
) {
    when (item.type) {
        //  -------------------------  user page ------------------------- //
        DlcAnimateItemType.User -> DlcAnimateContentUserPage(
            modifier = modifier, title = stringResource(R.string.G4), item = item, showHint = showHint,
            onAnimateFinish = onAnimateFinish
        )

        //  -------------------------  bot page ------------------------- //
        DlcAnimateItemType.Bot -> DlcAnimateContentBotPage(
            modifier = modifier,
            title = title ?: "",
            item = item,
            showHint = showHint,
            isLoading = isLoading,
            onClickAudio = onClickAudio,
            onAnimateFinish = onAnimateFinish,
        )

        else -> {}
    }
    // Logged after the branch on each recomposition, including for types that render nothing.
    EasyLog.debug("DlcAnimateContentPage $item")
}

/**
 * Stacks a header, a text area and an optional hint in a Column. The header mixes Compose with a
 * native LinearLayout. The native bar holds the title and an invisible slot, and a Compose box
 * drawn over that slot shows either SwipeRefresh or an image. Tapping the bar calls onClickAudio.
 */
@Composable
fun DlcAnimateContentBotPage(
    modifier: Modifier,
    title: String,
    item: DlcAnimateItem,
    showHint: Boolean,
    isLoading: Boolean,
    onClickAudio: () -> Unit,
    onAnimateFinish: (DlcAnimateItem) -> Unit,
) {
    // The header line fades from opaque 0x0FD9AF, which is RGB 15, 217, 175, to that same color at
    // 5% alpha.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题
        Box(modifier = Modifier.Companion.fillMaxWidth().height(32.6.dp)) {
            // line
            Box(
                modifier = Modifier.Companion.fillMaxWidth().align(Alignment.Companion.Center)
                    .height(3.dp).background(
                        Brush.Companion.horizontalGradient(
                            listOf(
                                Color(0xfF0fD9AF),
                                Color(15, 217, 175).copy(alpha = 0.05f)
                            )
                        )
                    )
            )
            // This Box wraps the AndroidView, so aligning the icon box CenterEnd places it over
            // the end of the native bar.
            Box {
                // dp 转 px，供原生 View 使用
                val density = LocalDensity.current
                // LocalDensity can only be read during composition, so pixel values are computed
                // here and captured by the factory. At density 2.75, 16dp becomes 44px, and 5dp
                // becomes 13.75, which rounds to 14px.
                val horizontalMargin = with(density) { 16.dp.toPx() }.roundToInt()
                val textMarginEnd = with(density) { 5.dp.toPx() }.roundToInt()
                val iconWidth = with(density) { 18.dp.toPx() }.roundToInt()
                val iconHeight = with(density) { 34.dp.toPx() }.roundToInt()
                // Only a factory is given, so the views are built once, when this node enters
                // composition. A later change to the title or density does not reach them. The
                // clickable comes before the padding, so the 13dp start padding is part of the tap
                // area.
                AndroidView(
                    factory = { context ->
                        // 创建 LinearLayout
                        LinearLayout(context).apply {
                            this.orientation = LinearLayout.HORIZONTAL
                            this.background =
                                ContextCompat.getDrawable(context, R.drawable.Z)

                            // 创建 TextView
                            this.addView(TextView(context).apply {
                                this.layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    gravity = Gravity.CENTER_VERTICAL
                                    marginStart = horizontalMargin
                                    marginEnd = textMarginEnd
                                }
                                // setTextSize with a bare float uses SP units, so this equals the
                                // 16.sp used for the user page title.
                                setTextColor("#11cea7".toColorInt())
                                textSize = 16f
                                text = title
                            })

                            // 创建 ImageView
                            this.addView(ImageView(context).apply {
                                // INVISIBLE, unlike GONE, still takes up its 18 by 34dp size and
                                // its end margin in the layout, so the bar keeps room at its end
                                // for the Compose icon.
                                visibility = View.INVISIBLE
                                this.layoutParams = LinearLayout.LayoutParams(
                                    iconWidth, iconHeight
                                ).apply {
                                    gravity = Gravity.CENTER_VERTICAL
                                    marginEnd = horizontalMargin
                                }
                            })
                        }
                    },
                    modifier = Modifier.Companion
                        .noRippleClickable(onClickAudio)
                        .padding(start = 13.dp)
                )

                // 34 by 34dp minus the 16dp end padding leaves an 18 by 34dp area. That matches
                // the invisible ImageView and its 16dp end margin, so this box covers that slot.
                Box(
                    modifier = Modifier.Companion.size(34.dp, 34.dp).align(Alignment.Companion.CenterEnd)
                        .padding(end = 16.dp),
                ) {
                    // isLoading carries the value of the screen's audioPlayingFlow. While it is
                    // true, SwipeRefresh with the raw resource replaces the image.
                    if (isLoading) {
                        SwipeRefresh(
                            modifier = Modifier.fillMaxSize(),
                            raw = R.raw.f
                        )
                    } else {
                        AsyncImage(data = R.drawable.Y, modifier = Modifier.fillMaxSize())
                    }
                }
            }
        }
        Spacer(modifier = Modifier.Companion.height(14.dp))
        // txt
        Column(
            modifier = Modifier.Companion.fillMaxWidth().weight(1f).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // reverseLayout anchors the single item to the bottom. As the typewriter adds text,
            // the newest lines stay visible and any overflow scrolls upward.
            LazyColumn(reverseLayout = true) {
                item {
                    // This page never changes item itself. AtaMarkDown appears only when the
                    // caller passes an item whose textAnimateFinished is true. Until then the
                    // typewriter runs and reports completion through onAnimateFinish.
                    if (item.textAnimateFinished) {
                        AtaMarkDown(
                            color = MaterialTheme.colorScheme.onSurface,
                            content = item.text
                        )
                    } else {
                        Typewriter(
                            "",
                            item.text,
                            onComplete = {
                                onAnimateFinish(item)
                            }
                        )
                    }
                }
            }
        }
        // The weight spacer right-aligns the hint: a 17dp icon, a 1dp gap, the text, then 20dp to
        // the edge.
        if (showHint) {
            Row(
                modifier = Modifier.Companion.fillMaxWidth().height(46.dp),
                verticalAlignment = Alignment.Companion.CenterVertically
            ) {
                Spacer(modifier = Modifier.Companion.weight(1f))
                AsyncImage(
                    data = R.drawable.X,
                    modifier = Modifier.Companion.size(17.dp)
                )
                Spacer(modifier = Modifier.width(1.dp))
                Text(
                    text = stringResource(R.string.d2),
                    color = CharacterColor.hintText,
                    fontSize = 12.sp
                )
                Spacer(modifier = Modifier.width(20.dp))
            }
        }
    }
}


/**
 * Same layout as the bot page, without the audio control. It has a grey header line, a title
 * centered on an image at the right, then the same text area and hint row. DlcAnimateContentPage
 * supplies the title from a string resource.
 */
@Composable
fun DlcAnimateContentUserPage(
    modifier: Modifier,
    title: String,
    item: DlcAnimateItem,
    showHint: Boolean,
    onAnimateFinish: (DlcAnimateItem) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题
        Box(modifier = Modifier.Companion.fillMaxWidth().height(32.6.dp)) {
            // line
            Box(
                modifier = Modifier.Companion.fillMaxWidth().align(Alignment.Companion.Center)
                    .height(3.dp).background(
                        Brush.Companion.horizontalGradient(
                            listOf(
                                Color(0xff6b6b6b),
                                Color(106, 107, 107).copy(alpha = 0.0f)
                            )
                        )
                    )
            )
            // The weight spacer pushes the title box to the right and leaves 13dp to the edge.
            Row {
                Spacer(modifier = Modifier.Companion.weight(1f))
                // The Box takes the larger of the image and the text sizes. The image sits at its
                // top start and the text is centered in the Box.
                Box {
                    AsyncImage(
                        data = R.drawable.a0
                    )
                    Text(
                        modifier = Modifier.Companion.align(Alignment.Companion.Center),
                        text = title,
                        color = Color(0xffc0c0c0),
                        fontSize = 16.sp
                    )
                }
                Spacer(modifier = Modifier.Companion.width(13.dp))
            }
        }
        Spacer(modifier = Modifier.Companion.height(14.dp))
        // txt
        Column(
            modifier = Modifier.Companion.fillMaxWidth().weight(1f).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Bottom-anchored reverse layout, as on the bot page, so new typewriter lines stay in
            // view.
            LazyColumn(reverseLayout = true) {
                item {
                    if (item.textAnimateFinished) {
                        AtaMarkDown(
                            color = MaterialTheme.colorScheme.onSurface,
                            content = item.text
                        )
                    } else {
                        Typewriter(
                            "",
                            item.text,
                            onComplete = {
                                onAnimateFinish(item)
                            }
                        )
                    }
                }
            }
        }
        // Same hint row as the bot page: a right-aligned icon and text with 20dp at the end.
        if (showHint) {
            Row(
                modifier = Modifier.Companion.fillMaxWidth().height(46.dp),
                verticalAlignment = Alignment.Companion.CenterVertically
            ) {
                Spacer(modifier = Modifier.Companion.weight(1f))
                AsyncImage(
                    data = R.drawable.X,
                    modifier = Modifier.Companion.size(17.dp)
                )
                Spacer(modifier = Modifier.width(1.dp))
                Text(
                    text = stringResource(R.string.d2),
                    color = CharacterColor.hintText,
                    fontSize = 12.sp
                )
                Spacer(modifier = Modifier.width(20.dp))
            }
        }
    }
}
