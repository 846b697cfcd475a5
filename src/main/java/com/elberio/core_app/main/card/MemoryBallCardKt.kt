/*
 * Draws a memory ball feed card in Compose. It is a fixed-ratio box with a background drawable,
 * and a square avatar sits on top of it with tags for the enter count and the creator overlaid on
 * the avatar. Below that, a title row sits between two mirrored gradient dividers, and a cover
 * title is centred in the remaining height. Tapping anywhere on the card passes the item to
 * onItemSelected. MemoryBallDivider and MemoryBallTag are small helpers the card composes, and a
 * preview builds a sample item.
 */
package com.elberio.core_app.main.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.MainFeed
import com.elberio.baseui.common.AtaText
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.chat.memoryBall.share.coverTitle
import com.elberio.core_data.data.CharacterItem
import com.elberio.core_data.data.CharacterReviewState
import com.elberio.core_data.data.CharacterScope
import com.elberio.core_data.data.ChType
import com.elberio.core_data.data.FeedType
import com.elberio.core_data.data.PubStat
import com.elberio.utils.AsyncImage
import com.elberio.utils.AtaAsyncImage
import com.elberio.utils.formatComposeString
import com.mxalbert.sharedelements.SharedMaterialContainer

@Composable
fun MemoryBallCard(modifier: Modifier = Modifier, characterItem: CharacterItem,
                   isSelected:Boolean, isPlaying:Boolean, onPauseTTS:()->Unit,
                   onShareClick: () -> Unit = {}, onItemSelected: (CharacterItem) -> Unit = {}) {
    // The aspect ratio is width over height, so the height is about 1.315 times the width; for
    // example, a 300dp-wide card is about 394.6dp tall.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(0.76025915f)
            .noRippleClickable { onItemSelected(characterItem) },
    ) {
        // The background is the first child of the Box, so every later child is stacked on top of
        // it.
        AsyncImage(
            data = R.drawable.memory_ball_card_bg,
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 13.dp),
        ) {
            Box(
                modifier = Modifier
                    .padding(vertical = 13.dp),
            ) {
                // The avatar URL is the shared-element key, and it falls back to an empty string
                // when memoryAvatar is null; screenKey is fixed for this screen.
                SharedMaterialContainer(
                    key = characterItem.memoryAvatar ?: "",
                    screenKey = "ata://ata.fun/main",
                    color = Color.Transparent,
                ) {
                    // The avatar is kept square with 14dp rounded corners, and the error drawable
                    // is shown when the image cannot be loaded.
                    AtaAsyncImage(
                        data = characterItem.memoryAvatar,
                        placeholder = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .aspectRatio(1f)
                        ,
                        error = R.drawable.memory_ball_avatar_error
                    )
                }

                // This row is aligned to the bottom end of the enclosing Box, so the tags overlay
                // the bottom-right corner of the avatar, inset by 9dp horizontally and 8dp
                // vertically.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(horizontal = 9.dp, vertical = 8.dp),
                ) {
                    // The enters tag appears only when memoryEnters is non-null; the count is
                    // converted to text and formatted into the memory_ball_enters string resource.
                    characterItem.memoryEnters?.let {
                        MemoryBallTag(
                            tag = formatComposeString(
                                R.string.memory_ball_enters,
                                arrayOf(it.toString())
                            )
                        )
                    }
                    // This spacer is emitted even when the enters tag is skipped, but because the
                    // row sits at the end, it only adds 6dp of leading width.
                    Spacer(Modifier.width(6.dp))

                    MemoryBallTag(tag = "@" + characterItem.memoryCreatorName)
                }
            }


            BoxWithConstraints {
                // Caps the width of the title group at 80% of the available width; for example,
                // 274dp available gives 219.2dp.
                val coverHeight = maxWidth * 0.8f
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Both dividers take weight 1, so they share the width left beside the title
                    // group equally.
                    MemoryBallDivider(
                        modifier = Modifier.weight(1f),
                        startColor = MainFeed.shadow,
                        endColor = MainFeed.mask,
                    )

                    Spacer(Modifier.width(12.dp))
                    Row(
                        modifier = Modifier.widthIn(max = coverHeight),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The title is wrapped in book-title brackets and shown only when chTitle
                        // is non-empty; it is kept to one ellipsized line.
                        if (characterItem.chTitle.isNotEmpty()) {
                            AtaText(
                                text = "《" + characterItem.chTitle + "》",
                                color = MainFeed.surface,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,

                            )
                        }

                        // A null chname renders as empty text rather than removing the element.
                        AtaText(
                            characterItem.chname ?: "",
                            modifier = Modifier,
                            color = MainFeed.subtitle,
                            fontSize = 13.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )

                    }

                    Spacer(Modifier.width(12.dp))
                    // The colours are reversed from the left divider, so the mask colour sits next
                    // to the title on both sides.
                    MemoryBallDivider(
                        modifier = Modifier.weight(1f),
                        startColor = MainFeed.mask,
                        endColor = MainFeed.shadow,
                    )
                }
            }
            // This spacer and the one after the cover title split the leftover height equally,
            // which centres the cover title vertically in the space below the title row.
            Spacer(Modifier.weight(1f))

            BoxWithConstraints(
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                // coverTitle receives the measured width minus 8dp; for example, 274dp becomes
                // 266dp.
                coverTitle(characterItem.memoryTitle, maxWidth - 8.dp)
            }

            Spacer(Modifier.weight(1f))
        }
    }
}

/**
 * The long chname exercises the single-line ellipsis inside the width cap of the title group.
 */
@Preview
@Composable
fun MemoryBallCardPreview() {
    MemoryBallCard(
        isSelected = false,
        characterItem = CharacterItem(
            avatar = null,
            cid = 1,
            chname = "nameXXXXXXXXXXXXXXXXXXXXXXXXX123456",
            chTitle = "title",
            classify = null,
            creatorId = 1,
            creatorName = "ccc",
            ctime = null,
            greating = "greating",
            modelName = "modelName",
            msgTotal = null,
            pubStat = PubStat.Pubed.value,
            scope = CharacterScope.PUBLICK.value,
            oneInfo = "oneInfo",
            status = CharacterReviewState.PASS.value,
            userTotal = null,
            utime = null,
            chtype = ChType.Character.value,
            objectType = FeedType.MemoryBall.value,
            memoryId = 1,
            memoryTitle = "memoryTitle",
            memoryEnters = 333,
        ),
        isPlaying = false,
        onPauseTTS = {}
    )
}

@Composable
fun MemoryBallDivider(modifier: Modifier, startColor: Color, endColor: Color) {
    // A horizontal gradient that runs from startColor on the left to endColor on the right.
    val gradient = Brush.horizontalGradient(
        listOf(
            startColor,
            endColor
        )
    )
    // The divider's height is fixed at 2dp, and its width comes entirely from the caller's
    // modifier, such as a weight.
    Box(modifier = modifier.height(2.dp).background(brush = gradient)){}

}

@Composable
fun MemoryBallTag(tag: String) {
    // The background is applied before the padding, so the rounded badge colour also covers the
    // padded area around the text.
    AtaText(
        text = tag,
        modifier = Modifier
            .background(MainFeed.badge, RoundedCornerShape(12.dp))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        color = MainFeed.icon,
        fontSize = 10.sp,
        maxLines = 1,
    )
}
