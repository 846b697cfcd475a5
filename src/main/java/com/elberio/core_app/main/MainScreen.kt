/*
 * Builds the app's main page from two view models: MainViewModel feeds the home and my tabs, the
 * unread count and the update dialog, and ChatTabViewModel feeds the chat list. The selected tab
 * is an index kept in saveable state; 0 is home, 1 is chat and any other index is the my page.
 * Each tab collects its flows with collectAsState and recomposes on new values. Navigation leaves
 * the page through the toCharacter and toChat callbacks, through MainNavController for feed cards,
 * and through the Router for search.
 */
package com.elberio.core_app.main

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.MainFeed
import com.elberio.core_app.router.main.MainNavController
import com.elberio.core_data.data.Gender
import com.elberio.utils.AppEnv
import com.elberio.utils.AsyncCircleImage
import me.reezy.cosmo.router.RouteOptions
import me.reezy.cosmo.router.Router

/**
 * The main page: the home feed, the chat list and the "my" page, switched by a bottom bar with one
 * item per [navBottomBarArray] entry. The chat item shows the unread chat messages.
 */
@Composable
fun MainScreen(
    mainViewModel: MainViewModel,
    chatTabViewModel: ChatTabViewModel,
    toCharacter: (Long) -> Unit,
    toChat: (ChatTabItem) -> Unit,
) {
    // rememberSaveable keeps the chosen tab across configuration changes; the page starts on home.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    // chatMsgCount may be null, and null counts as 0, which hides the chat item's label.
    val unread = mainViewModel.unReadMsgCount.collectAsState().value.chatMsgCount ?: 0L
    // A newer version, once downloaded, is offered here; its update action installs it.
    UpdateDialog(mainViewModel.updateResponse.collectAsState().value, onUpdate = { mainViewModel.installApk() })
    // The tab area takes weight 1, so the bottom bar keeps its natural height at the bottom.
    Column(Modifier.fillMaxSize().background(CharacterColor.Background)) {
        Box(Modifier.weight(1f)) {
            // Only the selected tab is composed. Switching tabs drops the remembered state of the
            // others, such as the filter popup flag, while view-model state stays.
            when (tab) {
                0 -> MainHomeTab(mainViewModel)
                1 -> MainChatTab(chatTabViewModel, toCharacter, toChat)
                else -> MainMyTab(mainViewModel)
            }
        }
        NavigationBar(containerColor = CharacterColor.Background) {
            // Only the index of each entry is used. It selects the icon and the tab, and every
            // index above 1 maps to the person icon and the my page.
            navBottomBarArray.forEachIndexed { index, _ ->
                NavigationBarItem(
                    selected = tab == index,
                    onClick = { tab = index },
                    icon = {
                        Icon(
                            when (index) {
                                0 -> Icons.Filled.Home
                                1 -> Icons.Filled.Email
                                else -> Icons.Filled.Person
                            },
                            contentDescription = null,
                        )
                    },
                    label = if (index == 1 && unread > 0) ({ Text(unread.toString()) }) else null,
                    colors = NavigationBarItemDefaults.colors(unselectedIconColor = CharacterColor.subText, unselectedTextColor = CharacterColor.subText),
                )
            }
        }
    }
}

@Composable
private fun MainHomeTab(viewModel: MainViewModel) {
    val home = viewModel.home.collectAsState().value
    // The popup's visibility is local. Tapping the filter label sets it true, and both a selection
    // and a dismissal set it false.
    var filterShown by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 18.dp, vertical = 8.dp)
                .clickable {
                    // The click is tracked first. The search route then opens only when
                    // AppEnv.activityRef holds a live Activity; otherwise the tap is only tracked.
                    viewModel.trackSearchBarClick()
                    (AppEnv.activityRef?.get() as? Activity)?.let {
                        // The search route is opened with an empty Bundle and default
                        // RouteOptions.
                        Router.l(it, Uri.parse("ata://ata.fun/character/search"), Bundle(), null, RouteOptions())
                    }
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Filled.Search, contentDescription = null, tint = MainFeed.caption)
            // The weighted spacer pushes the filter label to the row's end.
            Spacer(Modifier.weight(1f))
            MainFeedFilterPopup(
                modifier = Modifier,
                visible = filterShown,
                requesterView = {
                    val title = when (home.feedFilter) {
                        Gender.MAN -> R.string.filter_man
                        Gender.WOMAN -> R.string.filter_woman
                        else -> R.string.filter_all
                    }
                    Text(stringResource(title), it.clickable { filterShown = true }, color = MainFeed.caption, fontSize = 14.sp)
                },
                selected = home.feedFilter,
                // The filter drops every loaded page; the feed then reloads the tab on screen with it.
                onSelect = {
                    filterShown = false
                    viewModel.setGenderFilter(it)
                },
                onDismiss = { filterShown = false },
            )
        }
        // onChangeTab always tracks the show, but it loads only when pages has no entry for the
        // tab's key. For example, returning to an already loaded tab fetches nothing. onRefresh
        // pages further when more is true and reloads otherwise, onCharacterClicked refreshes with
        // true, and a null TTS text is sent as an empty string.
        HomePage2(
            modifier = Modifier.weight(1f),
            homeData = home,
            onNavCharacter = { item, _ -> MainNavController.navigateToCharacterItem(item) },
            onPauseTTS = { viewModel.onTtsStopped(it) },
            onTTS = { voice, text, cid, isClick -> viewModel.onTts(voice, text ?: "", cid, isClick) },
            onChangeTab = {
                viewModel.trackExploreShow(it)
                if (viewModel.home.value.pages[it.key] == null) viewModel.refreshTab(it, false)
            },
            onItemFullVisible = { index, tag -> viewModel.trackItemShow(index, tag) },
            onClickCreate = { viewModel.createCharacter() },
            onRefresh = { tag, more -> if (more) viewModel.loadMore(tag) else viewModel.refreshTab(tag, false) },
            onCharacterClicked = { viewModel.refreshTab(it, true) },
        )
    }
}

@Composable
private fun MainChatTab(
    viewModel: ChatTabViewModel,
    toCharacter: (Long) -> Unit,
    toChat: (ChatTabItem) -> Unit,
) {
    val items = viewModel.items.collectAsState().value
    LazyColumn(Modifier.fillMaxSize()) {
        // Rows are keyed by chatInfo.imUid, so each chat keeps its row across list updates. Keys
        // must be unique, because LazyColumn rejects duplicates.
        items(items, key = { it.chatInfo.imUid }) { item ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable { toChat(item) }
                    .padding(horizontal = 18.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The avatar has its own clickable, so a tap on it opens the character through
                // toCharacter(chatInfo.id) instead of the chat.
                AsyncCircleImage(
                    item.chatInfo.avatar,
                    R.drawable.avatar_placeholder,
                    Modifier
                        .size(52.dp)
                        .clickable { toCharacter(item.chatInfo.id) },
                )
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    // The name and the last message are each cut to one line with an ellipsis.
                    Text(item.chatInfo.name, color = Color.White, fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Text(item.lastMsg, color = CharacterColor.subText, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
                // The red badge shows only for a positive unread count.
                if (item.unReadCount > 0) {
                    Text(
                        item.unReadCount.toString(),
                        Modifier
                            .background(Color(0xFFFF4747), CircleShape)
                            .padding(horizontal = 6.dp),
                        color = Color.White,
                        fontSize = 11.sp,
                    )
                }
            }
        }
    }
}

@Composable
private fun MainMyTab(viewModel: MainViewModel) {
    val context = LocalContext.current
    // The my page gets the child-mode flag and the share list. A tapped share item goes to
    // shareItem with the context as an Activity, and onBack does nothing on this tab.
    MyScreen2(
        data = viewModel.myData.collectAsState().value,
        flag = viewModel.childMode.collectAsState().value,
        showSnack = { viewModel.showSnackbar(it) },
        onStaticEvent = { viewModel.staticApi.trackEvent(it) },
        shareItems = viewModel.getShareList(),
        onClickItem = { viewModel.shareItem(context as Activity, it) },
        onBack = {},
    )
}
