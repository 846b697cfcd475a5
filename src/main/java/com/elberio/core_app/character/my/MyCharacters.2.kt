package com.elberio.core_app.character.my

import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.Hint
import com.elberio.atares.theme.Light
import com.elberio.core_data.data.CharacterScope
import com.elberio.core_data.data.Gender
import com.elberio.core_data.data.MyCreatedResponseItem
import com.elberio.core_data.data.PubStat
import com.elberio.utils.AppEnv
import com.elberio.utils.AsyncCircleImage
import com.elberio.utils.AsyncImage
import com.elberio.utils.formatComposeString
import com.elberio.utils.formatNumber
import me.reezy.cosmo.router.RouteOptions
import me.reezy.cosmo.router.Router

@Composable
fun MyCharactersCard(item: MyCreatedResponseItem) {
    // Padding comes before clickable, so the 18dp margins sit outside the tap area and only the
    // inner content responds to taps.
    Column(modifier = Modifier
        .padding(start = 18.dp, top = 10.dp, end = 18.dp, bottom = 18.dp)
        .clickable {
            // Navigation needs a live activity; if the reference is null or cleared, the tap does
            // nothing.
            AppEnv.activityRef?.get()?.let {
                Router.l(
                    it, Uri.parse("ata://ata.fun/goto/charInfo"),
                    Bundle().apply {
                        // The detail screen gets the character by its channelId under the "cid"
                        // key, and "from" set to "me" marks this list as the origin.
                        putLong("cid", item.channelId)
                        putString("from", "me")
                    },
                    null,
                    RouteOptions()
                )
            }
        }
    ) {
        // The fixed 86dp height matches the avatar box, so every card keeps the same top-row
        // height.
        Row(
            modifier = Modifier
                .height(86.dp)
                .fillMaxWidth()
        ) {
            Box(modifier = Modifier.size(width = 80.dp, height = 86.dp)) {
                AsyncCircleImage(
                    url = item.avatar, placeHolder = R.drawable.avatar_placeholder,
                    modifier = Modifier
                        .align(Alignment.m())
                        .size(80.dp)
                )
                // Badge telling whether the character is public
                if (item.scope == null || item.scope != CharacterScope.PUBLICK.value) {
                    // A null scope also lands here, so any item without a scope value is labelled
                    // private.
                    Text(
                        text = stringResource(id = R.string.scope_private),
                        modifier = Modifier
                            .background(color = CharacterColor.privateTagBackground, shape = RoundedCornerShape(12.dp))
                            .padding(
                                start = 8.dp,
                                top = 7.dp,
                                end = 8.dp,
                                bottom = 4.dp
                            )
                            .align(Alignment.b()),
                        color = CharacterColor.privateTagText,
                        fontSize = 10.sp
                    )
                } else {
                    Text(
                        text = stringResource(id = R.string.scope_public),
                        modifier = Modifier
                            .background(color = CharacterColor.publicTagBackground, shape = RoundedCornerShape(12.dp))
                            .padding(vertical = 4.dp, horizontal = 8.dp)
                            .align(Alignment.b()),
                        color = CharacterColor.publicTagText,
                        fontSize = 10.sp
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            // Weight 1 gives this column whatever width is left after the avatar box, both 8dp
            // spacers and the icon column.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.b(),
                horizontalAlignment = Alignment.k(),
            ) {
                // A missing name shows as empty text instead of failing.
                Text(
                    text = item?.channelName.orEmpty(), color = Light, fontSize = 16.sp
                )
                // A missing message total is formatted as 0.
                Text(
                    text = formatComposeString(
                        R.string.msg_total_format,
                        arrayOf(formatNumber(item?.msgTotal ?: 0L)),
                    ),
                    color = Hint,
                    fontSize = 12.sp
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            Column(
                verticalArrangement = Arrangement.g(),
                horizontalAlignment = Alignment.k()
            ) {
                // With the weighted spacer below, the icon stays 17dp from the top and the spacer
                // takes the remaining height.
                Spacer(modifier = Modifier.height(17.dp))
                AsyncImage(
                    resId = R.drawable.ic_card_end,
                    modifier = Modifier.size(36.dp)
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        }
        Text(
            text = item?.shortInfo.orEmpty(),
            modifier = Modifier,
            color = CharacterColor.cardInfoText,
            fontSize = 15.sp,
            fontWeight = FontWeight.f(),
        )
    }
}

/**
 * The preview uses very long text for short info to show how the card handles wrapping, and a
 * public scope, so it shows the public badge.
 */
@Preview
@Composable
fun MyCharactersCardPreview() {
    MyCharactersCard(
        MyCreatedResponseItem(
            null,
            "chname",
            0L,
            "classify A",
            Gender.WOMAN.value,
            999999L,
            "greating",
            "shortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfoshortInfo",
            "oneInfooneInfooneInfooneInfooneInfooneInfooneInfooneInfooneInfooneInfooneInfooneInfooneInfooneInfooneInfooneInfooneInfo",
            PubStat.Pubed.value,
            CharacterScope.PUBLICK.value
        ),
    )

}

@Composable
fun MyCharactersScreen(modifier: Modifier, list: List<MyCreatedResponseItem>) {
    // LazyColumn composes only the cards that are on screen.
    LazyColumn(modifier = modifier) {
        items(list) { item ->
            MyCharactersCard(item)
            // A divider is drawn after every card, including the last.
            Divider(thickness = 6.dp, color = CharacterColor.divider)
        }
    }
}
