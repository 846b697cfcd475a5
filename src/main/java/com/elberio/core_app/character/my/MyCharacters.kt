/*
 * Shows the user's created characters from a list handed to the activity, not one fetched here.
 * The activity's Compose Scaffold draws a top bar and, when the list has items, a
 * MyCharactersScreen. That screen lays out one MyCharactersCard per item, each followed by a
 * divider. Closing is a round trip: the back icon calls closeActivity on the view model, and
 * onCreate's observer finishes the activity when the close signal emits true. Tapping a card
 * routes to a character info page keyed by the item's cid.
 */
package com.elberio.core_app.character.my

import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.Hint
import com.elberio.atares.theme.canvas
import com.elberio.atares.theme.light as Light
import com.elberio.baseui.common.autoCloseKeyBoard
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.main.MyCreatedCharacters
import com.elberio.core_data.data.CharacterScope
import com.elberio.core_data.data.Gender
import com.elberio.core_data.data.MyCreatedResponseItem
import com.elberio.core_data.data.PubStat
import com.elberio.utils.AppEnv
import com.elberio.utils.AsyncCircleImage
import com.elberio.utils.AsyncImage
import com.elberio.utils.formatComposeString
import com.elberio.utils.formatNumber
import com.elberio.utils.log.EasyLog
import dagger.hilt.android.AndroidEntryPoint
import me.reezy.cosmo.ArgumentParcelable
import me.reezy.cosmo.router.RouteOptions
import me.reezy.cosmo.router.Router

@AndroidEntryPoint
@OptIn(ExperimentalMaterial3Api::class)
class MyCharacters : Hilt_MyCharacters() {
    /**
     * Delegated to ArgumentParcelable with a fresh MyCreatedCharacters() handed in. The file only
     * ever reads characters.items, so what the screen shows depends on what the launching code put
     * there.
     */
    private val characters by ArgumentParcelable(MyCreatedCharacters())
    /**
     * Scoped to this activity by viewModels(). Its first creation also fires the tracking event in
     * the view model's init block.
     */
    private val viewModel by viewModels<MyCharactersViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, so a recreated activity logs the list again.
        EasyLog.log("$characters")

        setContent {
            // The snackbar host comes from the view model, so the view model can show messages
            // through the theme.
            AtaandroidTheme(snackbarHostState = viewModel.acquireSnackbarHost()) {
                Box(contentAlignment = Alignment.TopEnd, modifier = Modifier.fillMaxSize()) {
                    Scaffold(
                        modifier = Modifier.fillMaxSize().autoCloseKeyBoard(),
                        topBar = {
                            TopAppBar(
                                title = {
                                    Text(
                                        text = stringResource(R.string.my_characters),
                                        fontSize = 15.sp,
                                        color = canvas,
                                        modifier = Modifier.align(Alignment.CenterStart)
                                    )
                                },

                                modifier = Modifier.padding(horizontal = 10.dp, vertical = 0.dp),
                                navigationIcon = {
                                    AsyncImage(
                                        R.drawable.ic_back,
                                        null,
                                        modifier = Modifier
                                            .size(36.dp)
                                            .noRippleClickable {
                                                // The icon does not finish the activity itself;
                                                // finishing happens only in the close-signal
                                                // observer below.
                                                viewModel.closeActivity()
                                            }
                                    )
                                },

                                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
                            )
                        },
                        containerColor = MaterialTheme.colorScheme.background,
                        contentColor = MaterialTheme.colorScheme.onBackground,
                        content = { padding ->
                            if (!characters.items.isNullOrEmpty()) {
                                // filterIsInstance silently drops any element that is not a
                                // MyCreatedResponseItem. Top padding comes from the Scaffold so
                                // the first card sits below the app bar. The bottom is a fixed
                                // 50dp rather than the Scaffold's bottom inset. With a null or
                                // empty list, this branch is skipped and the content area stays
                                // blank.
                                MyCharactersScreen(Modifier.padding(
                                    start = 0.dp,
                                    top = padding.calculateTopPadding(),
                                    end = 0.dp,
                                    bottom = 50.dp
                                ), characters.items.filterIsInstance<MyCreatedResponseItem>())
                            }
                        })
                }
            }
        }
        // The observer follows the activity's lifecycle. A false value is ignored; only true calls
        // finish().
        viewModel.getCloseSignalLiveData().observe(this) {
            if (it)
                finish()
        }
    }
}

/**
 * Builds one card: an avatar with a scope badge, the name and message count in the middle, and an
 * end icon, with the short info text below. Tapping anywhere on the card routes to that
 * character's info page.
 */
@Composable
fun MyCharactersCard(item: MyCreatedResponseItem) {
    Column(modifier = Modifier
        .padding(start = 18.dp, top = 10.dp, end = 18.dp, bottom = 18.dp)
        .clickable {
            // Router needs an activity. If activityRef is null or get() returns null, the tap does
            // nothing.
            AppEnv.activityRef?.get()?.let {
                Router.l(
                    it, Uri.parse("ata://ata.fun/goto/charInfo"),
                    Bundle().apply {
                        // The target page receives the character id as "cid" and "from" set to
                        // "me".
                        putLong("cid", item.cid)
                        putString("from", "me")
                    },
                    null,
                    RouteOptions()
                )
            }
        }
    ) {
        Row(
            modifier = Modifier
                .height(86.dp)
                .fillMaxWidth()
        ) {
            Box(modifier = Modifier.size(width = 80.dp, height = 86.dp)) {
                AsyncCircleImage(
                    data = item.avatar, placeholder = R.drawable.avatar_placeholder,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .size(80.dp)
                )
                // Badge telling whether the character is public
                if (item.scope == null || item.scope != CharacterScope.PUBLICK.value) {
                    // Null and every scope value other than CharacterScope.PUBLICK.value land
                    // here, so unknown scopes are labelled private. This badge uses 7dp top and
                    // 4dp bottom padding, unlike the public badge's even 4dp.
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
                            .align(Alignment.BottomCenter),
                        color = CharacterColor.privateTagText,
                        fontSize = 10.sp
                    )
                } else {
                    // Reached only when scope equals CharacterScope.PUBLICK.value, as in the
                    // preview.
                    Text(
                        text = stringResource(id = R.string.scope_public),
                        modifier = Modifier
                            .background(color = CharacterColor.publicTagBackground, shape = RoundedCornerShape(12.dp))
                            .padding(vertical = 4.dp, horizontal = 8.dp)
                            .align(Alignment.BottomCenter),
                        color = CharacterColor.publicTagText,
                        fontSize = 10.sp
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) gives this column whatever width is left after the 80dp avatar box, both
            // 8dp spacers and the end icon column. This means long names share space with the
            // fixed parts instead of pushing them out.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null chname renders as an empty line instead of failing.
                Text(
                    text = item?.chname.orEmpty(), color = Light, fontSize = 16.sp
                )
                // A null msgTotal counts as 0L. The number goes through formatNumber before being
                // inserted into msg_total_format, so the preview's 999999L is shown in
                // formatNumber's form, not as raw digits.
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
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The 17dp spacer lowers the end icon from the top of the 86dp row. The weighted
                // spacer below takes up the remaining height.
                Spacer(modifier = Modifier.height(17.dp))
                AsyncImage(
                    data = R.drawable.ic_card_end,
                    modifier = Modifier.size(36.dp)
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        }
        // Sits outside the Row, so it spans the full card width under the avatar and name. A null
        // shortInfo renders as empty text.
        Text(
            text = item?.shortInfo.orEmpty(),
            modifier = Modifier,
            color = CharacterColor.cardInfoText,
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}

@Preview
@Composable
fun MyCharactersCardPreview() {
    // Sample data for the preview: a null first argument, a 999999L count, long repeated strings
    // to show wrapping, and a public scope, so the public badge is drawn.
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
    // LazyColumn composes only the visible cards. items(list) is given no key, so cards are
    // identified by position. Every card, including the last, is followed by a 6dp divider.
    LazyColumn(modifier = modifier) {
        items(list) { item ->
            MyCharactersCard(item)
            Divider(thickness = 6.dp, color = CharacterColor.divider)
        }
    }
}
