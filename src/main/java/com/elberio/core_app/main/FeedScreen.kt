/*
 * Renders a paged list of character cards and highlights search matches inside them. FeedScreen
 * hands the page's items and refresh/load flags to SwipeRefreshList, and builds each row with
 * CharacterCard. CharacterCard lays out an avatar, title, message count, creator, tags and
 * description. It passes its title and description text through highlightKeyword whenever a
 * keyword is given. highlightKeyword returns an AnnotatedString that splits the text into plain
 * and bold segments.
 */
package com.elberio.core_app.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.MainFeed
import com.elberio.atares.theme.Hint as hint
import com.elberio.atares.theme.light
import com.elberio.atares.theme.Muted as muted
import com.elberio.baseui.common.CharacterTextAnchor
import com.elberio.baseui.common.SwipeRefreshList
import com.elberio.core_app.character.build.CharacterTagFeed
import com.elberio.core_data.data.CharTag
import com.elberio.core_data.data.CharacterItem
import com.elberio.utils.AsyncCircleImage
import com.elberio.utils.formatComposeString
import com.elberio.utils.formatInt

/**
 * Draws one character entry and calls onCharacterClick with this item when any part of the padded
 * card is tapped. A null or empty keyword leaves every text unhighlighted.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CharacterCard(
    modifier: Modifier = Modifier, characterItem: CharacterItem, keyword: String? = null,
    onCharacterClick: (CharacterItem) -> Unit = {}
) {
    Box(
        modifier = modifier
            .padding(horizontal = 18.dp, vertical = 0.dp)
            .clickable { onCharacterClick.invoke(characterItem) }
    ) {
        Column(modifier = Modifier) {
            Column(modifier = Modifier) {
                // The header row is fixed at 80dp, so the avatar is square and the text column
                // beside it gets the same height.
                Row(
                    modifier = Modifier.height(80.dp)
                ) {
                    AsyncCircleImage(
                        characterItem.avatar,
                        R.drawable.avatar_placeholder,
                        Modifier
                            .width(80.dp)
                            .height(80.dp)
                    )
                    // This column takes the width left after the avatar. Because the divider sits
                    // inside it, the line runs under the text area only, not under the avatar.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                    ) {
                        // Weight 1f gives this row all the column height except the divider's
                        // 0.5dp.
                        Row(modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()) {
                            Spacer(modifier = Modifier.width(8.dp))
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                            ) {
                                // Together with the matching 0.5f spacer after the message count,
                                // this splits the spare height equally above and below, so the
                                // title and count sit vertically centred.
                                Spacer(modifier = Modifier.weight(0.5f))
                                // DLC entries show the title wrapped in 《》 followed by the name in
                                // the subtitle colour. Other entries show only the name. In both
                                // branches a null chname is drawn as an empty string.
                                if (characterItem.isDlc()) {
                                    Row(
                                        modifier = Modifier.weight(1f),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(
                                            text = highlightKeyword(
                                                keyword,
                                                "《${characterItem.chTitle}》",
                                                MainFeed.surface
                                            ),
                                            color = MainFeed.surface,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Medium,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1
                                        )
                                        // Weight 1f lets the name take the rest of the row after
                                        // the title, so the name is the part that gets ellipsised
                                        // first.
                                        Text(
                                            text = highlightKeyword(
                                                keyword,
                                                characterItem.chname ?: "",
                                                MainFeed.subtitle
                                            ),
                                            modifier = Modifier.weight(1f),
                                            color = MainFeed.subtitle,
                                            fontSize = 14.sp,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1
                                        )
                                    }
                                }else{
                                    Text(
                                        text = highlightKeyword(keyword, characterItem.chname ?: ""),
                                        modifier = Modifier.weight(1f),
                                        color = MainFeed.surface,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Medium,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                }
                                // A null msgTotal is shown as 0 and formatted before being put
                                // into the message_count string.
                                Text(
                                    text = formatComposeString(
                                        R.string.message_count,
                                        arrayOf(formatInt(characterItem.msgTotal ?: 0))
                                    ),
                                    color = hint,
                                    fontSize = 12.sp
                                )
                                Spacer(modifier = Modifier.weight(0.5f))
                            }
                            // The creator anchor is pinned to the right of the text column and
                            // centred over the full header height.
                            Box(
                                modifier = Modifier.fillMaxHeight(),
                                contentAlignment = Alignment.Center
                            ) {
                                CharacterTextAnchor(characterItem.creatorName ?: "")
                            }
                        }
                        Divider(thickness = 0.5.dp, color = CharacterColor.divider)
                    }
                }
                Spacer(modifier = Modifier.height(5.dp))
                // Int.MAX_VALUE places no item limit on a line, so tags wrap only when a line runs
                // out of width.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                    maxItemsInEachRow = Int.MAX_VALUE // 不限制每行最多项数
                ) {
                    characterItem.tagNameArr.forEach { tagItem ->
                        CharacterTagFeed(tagItem)
                    }
                }
                // The description is capped at four lines either way; only the highlighted branch
                // passes through highlightKeyword.
                if(!keyword.isNullOrEmpty()){
                    Text(
                        text = highlightKeyword(
                            keyword,
                            characterItem.oneInfo ?: ""
                        ), color = CharacterColor.description, fontSize = 15.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 4
                    )
                }else{
                    Text(
                        text = characterItem.oneInfo ?: "",
                        color = CharacterColor.description,
                        fontSize = 15.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 4
                    )
                }
                Spacer(modifier = Modifier.height(18.dp))
            }
        }
    }
}

/**
 * When pageData is null, nothing is drawn and onRefresh is invoked directly from composition. Any
 * recomposition that still sees null calls it again, so the caller must supply non-null data for
 * the list to appear.
 */
@Composable
fun FeedScreen(
    tabItem: CharTag,
    pageData: PageData?,
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
) {
    if(pageData == null){
        onRefresh.invoke()
        return
    }
    // The page's items and its refreshing, loading and finishing values are passed positionally,
    // so their order must match SwipeRefreshList's parameters.
    with(pageData){
        SwipeRefreshList(
            items,
            refreshing,
            loading,
            finishing,
            onRefresh = onRefresh,
            onLoadMore = onLoadMore,
            itemData = { character, keyword, onCharacterClick ->
                CharacterCard(
                    characterItem = character,
                    keyword = keyword,
                    onCharacterClick = onCharacterClick
                )
            }
        )
    }
}

/**
 * 高亮 text 中出现的所有 keyword
 */
fun highlightKeyword(
    keyword: String?,
    text: String,
    defaultTextColor: Color = light
): AnnotatedString {
    // Returning early here keeps keyword non-empty below. That matters because the loop advances
    // by keyword.length and would never move past a zero-length match.
    if (keyword.isNullOrEmpty()) return AnnotatedString(text)

    var startIndex = 0
    val builder = AnnotatedString.Builder()

    // Scans left to right for non-overlapping, case-sensitive matches. For keyword "ab" in
    // "xabyab": "x" is plain, "ab" bold, startIndex goes to 3; then "y" is plain, "ab" bold,
    // startIndex goes to 6, equal to the length, and the loop ends with no tail.
    while (startIndex < text.length) {
        val index = text.indexOf(keyword, startIndex, ignoreCase = false)
        // With no further match, the rest of the text is added in the default colour and scanning
        // stops. For "aaa" with keyword "aa", the first match ends at 2 and the remaining "a" is
        // added here.
        if (index < 0) {
            builder.withStyle(style = SpanStyle(color = defaultTextColor)) {
                append(text.substring(startIndex))
            }
            break
        }
        // Adds the plain gap before the match. It is empty when a match starts right at
        // startIndex, for example two matches that sit back to back.
        builder.withStyle(style = SpanStyle(color = defaultTextColor)) {
            append(text.substring(startIndex, index))
        }

        // Matched text gets the muted colour in bold, not defaultTextColor, which is what makes it
        // stand out.
        builder.withStyle(style = SpanStyle(color = muted, fontWeight = FontWeight.Bold)) {
            append(text.substring(index, index + keyword.length))
        }

        startIndex = index + keyword.length
    }

    // Empty text with a non-empty keyword skips the loop and yields an empty AnnotatedString.
    return builder.toAnnotatedString()
}
