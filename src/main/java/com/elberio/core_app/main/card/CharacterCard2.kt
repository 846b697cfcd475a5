/*
 * Draws one feed card for a character: a square media area, then a name row with a message count,
 * a wrapping row of tags and a short description. The media area stacks three layers: the
 * shared-element video or cover, the creator label at top right, and a column at bottom right with
 * an optional DLC badge and the text-to-speech button. The caller owns the speech state. It passes
 * isLoading to choose which button is drawn and gets taps back through onPauseTTS and onPlayTts.
 * The only local state is isAnimateEnd, which holds video playback until the shared-element
 * transition has settled.
 */
package com.elberio.core_app.main.card

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elberio.atares.R
import com.elberio.atares.theme.MainFeed
import com.elberio.baseui.common.LottieLoading
import com.elberio.baseui.common.MainFeedTextAuchor
import com.elberio.baseui.common.clickWithShape
import com.elberio.core_app.character.build.CharacterTagFeed
import com.elberio.core_data.data.CharacterItem
import com.elberio.utils.AsyncImage
import com.elberio.utils.formatNumber
import com.elberio.utils.formatComposeString
import com.elberio.utils.player.AtaVideoPlayer
import com.mxalbert.sharedelements.SharedMaterialContainer

/**
 * 角色卡组件2
 * 角色卡组件
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CharacterCard2(
    modifier: Modifier = Modifier,
    characterItem: CharacterItem,
    tag: String? = null,
    isLoading: Boolean,
    isVisible: Boolean,
    onPauseTTS: () -> Unit,
    onPlayTts: () -> Unit = {},
    onItemSelected: (CharacterItem) -> Unit = {}
) {
    // 记录动画是否结束
    val isAnimateEnd = remember { mutableStateOf(false) }
    // A tap on any part of the card that no inner element handles calls onItemSelected with the
    // same characterItem this card was built from. Both the enabled and disabled colour pairs are
    // set to the same values, so the card looks the same in either state.
    Card(
        modifier = modifier.clickable { onItemSelected(characterItem) },
        shape = RoundedCornerShape(12.dp), // 卡片圆角
        colors = CardDefaults.cardColors(
            containerColor = MainFeed.card, // 背景颜色
            contentColor = MainFeed.backgroundTone,
            disabledContainerColor = MainFeed.card, // 禁用状态下的背景颜色
            disabledContentColor = MainFeed.backgroundTone // 禁用状态下的内容颜色
        )
    ) {
        Column {
            // aspectRatio(1f) after fillMaxSize makes the media area a square as wide as the card,
            // so every layer inside it shares that square.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .aspectRatio(1f) // 保持正方形
            ) {
                // The avatar URL is also the shared-element key, so this element pairs with one
                // that uses the same key and screenKey. isAnimateEnd becomes true once the
                // reported fraction drops to 0.00001 or below. For example, 0.4 leaves it false
                // and 0 sets it. Nothing in this function sets it back to false.
                SharedMaterialContainer(
                    key = characterItem.avatar ?: "",
                    screenKey = "ata://ata.fun/main",
                    color = Color.Transparent,
                    onFractionChanged = {
                        if (it <= 0.00001f) isAnimateEnd.value = true
                    }
                ) {
                    val videoUrl = characterItem.videos?.square
                    // autoPlay needs all three conditions together. With a non-empty square URL
                    // and isVisible true, the video still stays paused until the transition
                    // fraction has reached about zero. A null or empty URL never autoplays.
                    AtaVideoPlayer(
                        // 暂且通过isVideoEnable决定视频是否播放
                        autoPlay = !videoUrl.isNullOrEmpty() && isVisible && isAnimateEnd.value,
                        videoUrl = videoUrl,
                        // 视频不可播放的情况，使用图片
                        coverUrl = characterItem.avatar,
                        placeholder = R.drawable.V,
                        tag = "feed"
                    )
                }

                // 遮罩层，显示 alias 文本
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd) // 将遮罩层对齐到右上角
                        .padding(10.dp), // 添加内边距
                    contentAlignment = Alignment.TopEnd // 文本靠右上
                ) {
                    // powerby
                    MainFeedTextAuchor(
                        text = characterItem.creatorName ?: "",
                    )
                }

                // 右下角：DLC标识与tts按钮
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                ) {
                    // DLC角色
                    if (characterItem.isDlc()){
                        // The badge is placed before the speech button in the same column, so on
                        // DLC cards the button sits 38dp lower in the column: 28dp for the badge
                        // plus the 10dp spacer.
                        val logo = R.drawable.l0
                        AsyncImage(
                            modifier = Modifier
                                .size(28.dp),
                            data = logo
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                    // tts播放/暂停
                    if (isLoading) {
                        // While isLoading is true, the animation takes the place of the play icon,
                        // and tapping it calls onPauseTTS rather than onPlayTts.
                        LottieLoading(
                            modifier = Modifier
                                .size(28.dp)
                                .clickWithShape(CircleShape, onClick = onPauseTTS),
                            res = R.raw.i
                        )
                    } else {
                        // When isLoading is false, this fixed icon is shown, and a tap calls
                        // onPlayTts. That callback defaults to a no-op.
                        val playLogo = R.drawable.C1
                        AsyncImage(
                            modifier = Modifier
                                .size(28.dp)
                                .clickWithShape(CircleShape, onClick = onPlayTts),
                            data = playLogo
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The count text has no weight, so Row measures it first at its natural width. The
            // name side gets the remaining width and is ellipsized instead of pushing the count
            // off the card.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (characterItem.isDlc()){
                    // Inside this weighted row, the bracketed title is unweighted, so it is
                    // measured first. The name then takes what is left. A long title can therefore
                    // squeeze the name down to nothing.
                    Row(
                        modifier = Modifier
                            .weight(1f),
                        verticalAlignment = Alignment.CenterVertically
                    ){
                        // A null chTitle is interpolated into the string template as-is, not
                        // replaced with an empty string.
                        Text(
                            text = "《${characterItem.chTitle}》",
                            color = MainFeed.surface,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Text(
                            text = characterItem.chname ?: "",
                            modifier = Modifier.weight(1f),
                            color = MainFeed.subtitle,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }else{
                    // Non-DLC cards show only the name, in the bold 16sp style that the title uses
                    // on DLC cards.
                    Text(
                        text = characterItem.chname ?: "",
                        modifier = Modifier
                            .weight(1f),
                        color = MainFeed.surface,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                Spacer(modifier = Modifier.width(18.dp))
                // A null msgTotal is shown as 0. The 18dp spacer above keeps this text clear of
                // the name.
                Text(
                    text = formatComposeString(
                        R.string.l3,
                        arrayOf(formatNumber((characterItem.msgTotal ?: 0).toLong()))
                    ),
                    color = MainFeed.overlay,
                    fontSize = 12.sp,
                )
            }
            Spacer(modifier = Modifier.height(5.dp))  // 添加 Spacer 来增加间距
            // Because maxItemsInEachRow is Int.MAX_VALUE, only the available width decides when
            // tags wrap to a new line. Wrapped lines are 2dp apart, and tags on a line are 6dp
            // apart.
            FlowRow(
                modifier = Modifier
                    .padding(horizontal = 15.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),  // 设置水平间隔
                verticalArrangement = Arrangement.spacedBy(2.dp),    // 设置垂直间隔
                maxItemsInEachRow = Int.MAX_VALUE                    // 可选：设置每行最大项数
            ) {
                // The lambda's tag shadows the function's tag parameter, so each chip shows a
                // string from tagNameArr. An empty array draws no chips, but the 5dp and 12dp
                // spacers around the FlowRow still render.
                characterItem.tagNameArr.forEach { tag ->
                    CharacterTagFeed(text = tag)
                }
            }
            Spacer(modifier = Modifier.height(12.dp))  // 添加 Spacer 来增加间距
            // A null oneInfo shows as an empty string. Longer text is cut off at four lines with
            // an ellipsis, which caps the card's height for long descriptions.
            Text(
                text = characterItem.oneInfo ?: "",
                modifier = Modifier
                    .padding(horizontal = 15.dp, vertical = 0.dp),
                color = MainFeed.caption,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 4
            )
            // 底部预留间距
            Spacer(modifier = Modifier.height(18.dp))
        }
    }
}
