/*
 * Maps a CharacterInfoResponse or a DlcInfo onto one private layout: title, creator, wrapped tags,
 * intro and a tappable relationship block. Each public entry point chooses fallbacks for the title
 * and intro before calling InfoContent. The character page passes a MutableState owned by the
 * caller, so tapping the intro flips that shared state between four lines and full length. The
 * story page passes null, so its intro always shows in full and tapping it does nothing. A tap
 * anywhere on the relationship block is forwarded to onRelationshipDefineClick.
 */
package com.elberio.core_app.character.info

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.baseui.common.CharacterTextAnchor
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.character.RoleRow
import com.elberio.core_app.character.build.CharacterTagFeed
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.DlcInfo

/** The character page's text: name, creator, tags, introduction (tap to open it in full) and the user's relationship. */
@Composable
fun renderCharacterInfoContent(
    info: CharacterInfoResponse,
    isRevealState: MutableState<Boolean>,
    onRelationshipDefineClick: () -> Unit,
) {
    // ifEmpty falls back when shortInfo is empty, e.g. shortInfo "" with oneInfo "Hi" shows "Hi",
    // and with oneInfo null it shows "".
    InfoContent(
        title = info.chname,
        creator = info.creatorName,
        tags = info.tagNameArr,
        intro = info.shortInfo.ifEmpty { info.oneInfo.orEmpty() },
        revealState = isRevealState,
        roleNickname = info.roleNickname,
        roleDescribe = info.roleDescribe,
        onRelationshipDefineClick = onRelationshipDefineClick,
    )
}

/** A story page's text, as [renderCharacterInfoContent] for the story. */
@Composable
fun renderDlcInfoContent(
    info: DlcInfo,
    onRelationshipDefineClick: () -> Unit,
) {
    // These fields are nullable and ?: falls back only on null, so a shortInfo of "" is shown as
    // it is and oneInfo is not used.
    InfoContent(
        title = info.chTitle ?: info.chname.orEmpty(),
        creator = info.creatorName,
        tags = info.tagNameArr,
        intro = info.shortInfo ?: info.oneInfo.orEmpty(),
        revealState = null,
        roleNickname = info.roleNickname,
        roleDescribe = info.roleDescribe,
        onRelationshipDefineClick = onRelationshipDefineClick,
    )
}

/**
 * FlowRow is an experimental layout API, so it needs this opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun InfoContent(
    title: String,
    creator: String?,
    tags: List<String>,
    intro: String,
    revealState: MutableState<Boolean>?,
    roleNickname: String?,
    roleDescribe: String?,
    onRelationshipDefineClick: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 18.dp)) {
        Text(title, color = CharacterColor.titleText, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        CharacterTextAnchor(creator.orEmpty())
        Spacer(Modifier.height(8.dp))
        // Tags wrap onto new lines with 6dp between chips and 2dp between lines; an empty list
        // leaves an empty row.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            tags.forEach { CharacterTagFeed(it) }
        }
        Spacer(Modifier.height(10.dp))
        // A null state counts as revealed: null gives true and unlimited lines, while false gives
        // 4 lines ending in an ellipsis.
        val revealed = revealState?.value != false
        // The tap writes to the caller's state, so the recomposition switches maxLines; with null
        // state the click does nothing.
        Text(
            intro,
            Modifier.noRippleClickable { revealState?.let { it.value = !it.value } },
            color = CharacterColor.description,
            fontSize = 15.sp,
            maxLines = if (revealed) Int.MAX_VALUE else 4,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(Modifier.height(12.dp))
        // The whole block is one click target, so both role rows open the same relationship
        // action.
        Column(Modifier.noRippleClickable(onRelationshipDefineClick)) {
            Text(stringResource(R.string.x2), color = CharacterColor.subText, fontSize = 12.sp)
            RoleRow(stringResource(R.string.C2), roleNickname)
            RoleRow(stringResource(R.string.A2), roleDescribe)
        }
    }
}
