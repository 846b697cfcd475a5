/*
 * Builds a notification screen in Jetpack Compose: a white top bar whose icon calls the view
 * model's finishPage, an optional banner about system notification permission, and a paged list of
 * system messages. NotifyMainScreen collects the view model's UI state and passes it down with
 * callbacks that route back into the view model. NotifyMainScreenContent holds no state of its own
 * and works only from the NotifyUIData it is given. Paging is triggered from inside the list when
 * the last item is composed. Each message card can show an action button that logs a tracking
 * event and then routes to a target string, and NotifyTabItem is a separate icon-and-label tile
 * with a count passed to RedNotify.
 */
package com.elberio.core_app.notify

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvonor.httplib.im.ImSysMsg
import com.elberio.atares.R
import com.elberio.atares.theme.BtnColor
import com.elberio.atares.theme.NotifyColor
import com.elberio.atares.theme.CommentColor
import com.elberio.baseui.base.formatTimeString
import com.elberio.baseui.common.EmptyContent
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.base.RedNotify
import com.elberio.core_app.utils.LocalStaticApi
import com.elberio.utils.AsyncImage
import me.reezy.cosmo.router.ARouter

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotifyMainScreen(viewModel: NotifyViewModel) {
    val context = LocalContext.current
    // collectAsState recomposes the screen on every emission of uiStateFlow, and the delegated
    // read always gives the latest value.
    val uiState by viewModel.uiStateFlow.collectAsState()

    // The banner's close action is wired to markNotifyRead, and its open action passes this
    // composition's context to onBannerClick.
    Scaffold(
        modifier = Modifier.background(MaterialTheme.colorScheme.background),
        topBar = {
            TopAppBar(
                title = {  },
                modifier = Modifier.background(Color.White),
                navigationIcon = {
                    AsyncImage(
                        R.drawable.d,
                        contentDescription = null,
                        modifier = Modifier
                            .size(36.dp)
                            .noRippleClickable {
                                viewModel.finishPage()
                            }
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        },
        content = { paddingValues ->
            NotifyMainScreenContent(
                paddingValues,
                uiData = uiState,
                onLoadMore = {
                    viewModel.loadMore()
                },
                onCloseSysNotifyPermission = {
                    viewModel.markNotifyRead()
                },
                onOpenSysNotifyPermission = {
                    viewModel.onBannerClick(context)
                },
            )
        },
    )
}

/**
 * Chooses between banner, empty placeholder and list purely from uiData, so the caller must supply
 * fresh state for anything here to change.
 */
@Composable
fun NotifyMainScreenContent(
    paddingValues: PaddingValues,
    uiData: NotifyUIData,
    onLoadMore: () -> Unit,
    onCloseSysNotifyPermission: () -> Unit,
    onOpenSysNotifyPermission: () -> Unit,
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.padding(paddingValues)
    ) {
        Column(modifier = Modifier.padding(horizontal = 17.dp)) {
            if (uiData.showSysNotifyPermission) {
                NotifyPermissionItem(onClose = onCloseSysNotifyPermission, onOpen = onOpenSysNotifyPermission)
                Spacer(modifier = Modifier.height(10.dp))
            }
            // The placeholder appears only once loading has finished with no messages; while the
            // first page is loading, an empty LazyColumn is shown instead.
            if (!uiData.loading && uiData.systemMsgs.isEmpty()) {
                EmptyContent(text = stringResource(id = R.string.a4))
            } else {
                // weight(1f) gives the list the height left below the banner, so it scrolls inside
                // that space instead of measuring all its items.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val list = uiData.systemMsgs
                    itemsIndexed(list) { index, item ->
                        NotifyMsgItem(msg = item)
                        Spacer(modifier = Modifier.height(10.dp))
                        // Request the next page once the item near the end of the list is shown
                        LaunchedEffect(key1 = list.size, block = {
                            if (uiData.systemMsgs.size - index < 2) {
                                // The effect runs when an item enters composition and again
                                // whenever list.size changes, and the test passes only for the
                                // last item. With 20 items, index 19 gives 20 - 19 = 1 and loads;
                                // index 18 gives 2 and does not. After growth to 40 the effect for
                                // index 19 restarts, sees 21 and stays idle. If loadMore adds
                                // nothing, the size is unchanged and the effect does not rerun
                                // while that item stays composed.
                                onLoadMore()
                            }
                        })
                    }
                }
            }
        }
    }
}

@Composable
fun NotifyMsgItem(modifier: Modifier = Modifier, msg: ImSysMsg) {
    // Wrapping the card in SelectionContainer lets the user select and copy its title, time and
    // content text.
    SelectionContainer {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(NotifyColor.itemBackground, RoundedCornerShape(14.dp))
        ) {
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp)
            ) {
                Text(
                    text = msg.title ?: "",
                    color = NotifyColor.secondaryText,
                    fontSize = 12.sp,
                    modifier = Modifier.weight(1f)
                )
                // ctime is treated as seconds and scaled to milliseconds, so 1_000 becomes
                // 1_000_000; a null ctime is formatted as 0.
                Text(
                    text = formatTimeString((msg.ctime ?: 0L) * 1000),
                    color = NotifyColor.secondaryText,
                    fontSize = 12.sp,
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            Divider(thickness = Dp.Hairline, color = NotifyColor.divider)
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp),
                text = msg.content ?: "",
                fontSize = 14.sp,
            )
            // The button needs both a non-empty label and a non-null target.
            if (!msg.button.isNullOrEmpty()) {
                // buttonValAndroid is preferred unless it is null or empty; otherwise buttonVal is
                // used. For example, an empty buttonValAndroid with a null buttonVal gives a null
                // jumpUrl and no button.
                val jumpUrl = if (!msg.buttonValAndroid.isNullOrEmpty()) msg.buttonValAndroid else msg.buttonVal
                if (jumpUrl != null) {
                    Spacer(modifier = Modifier.height(9.dp))
                    Row {
                        // The weighted spacer pushes the button to the right edge, and the 10dp
                        // spacer after it keeps it off the card's border.
                        Spacer(modifier = Modifier.weight(1f))
                        // Both locals are read during composition because the onClick lambda runs
                        // outside it and cannot read CompositionLocals.
                        val activityContext = LocalContext.current
                        val static = LocalStaticApi.current
                        // On click, the tracking event is recorded first, and only then is jumpUrl
                        // handed to ARouter.b with the captured context.
                        FocusButton(
                            msg.button ?: "",
                            textSize = 12.sp,
                            cornerRadius = 8.dp,
                            padding = PaddingValues(vertical = 5.dp, horizontal = 10.dp),
                            onClick = {
                                static.trackEvent("NOTIFICATION_MSG_CLICK")
                                ARouter.b(activityContext, jumpUrl)
                            }
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                    }
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}

/**
 * A fixed 46dp banner: the left icon calls onClose and the right button calls onOpen, with no
 * state of its own.
 */
@Composable
fun NotifyPermissionItem(
    onClose: () -> Unit,
    onOpen: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .background(NotifyColor.bannerBackground, RoundedCornerShape(12.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(10.dp))
        // The icon itself is the only close target, and noRippleClickable gives it no press
        // feedback.
        AsyncImage(
            R.drawable.h0,
            modifier = Modifier
                .size(24.dp)
                .noRippleClickable { onClose.invoke() })
        Spacer(modifier = Modifier.width(2.dp))
        // weight(1f) lets the text take all remaining width, so the button keeps its place at the
        // right end.
        Text(
            text = stringResource(id = R.string.V1),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 12.sp,
            modifier = Modifier.weight(1f)
        )
        FocusButton(
            stringResource(id = R.string.c),
            textSize = 12.sp,
            cornerRadius = 8.dp,
            padding = PaddingValues(vertical = 5.dp, horizontal = 16.dp),
            onClick = onOpen
        )
        Spacer(modifier = Modifier.width(10.dp))
    }
}

/**
 * The 3dp top and end padding on the inner box leaves room at that corner for the RedNotify
 * overlay. redNodify is passed through unchanged.
 */
@Composable
fun NotifyTabItem(modifier: Modifier, icon: Any, text: String, redNodify: Long) {
    Box(modifier) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 3.dp, end = 3.dp)
                .height(48.dp)
                .background(BtnColor.background, RoundedCornerShape(14.dp))
        ) {
            Row(
                modifier = Modifier.align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncImage(data = icon, modifier = Modifier.size(26.dp))
                Spacer(modifier = Modifier.width(1.dp))
                Text(text = text, color = CommentColor.highlight, fontSize = 12.sp)
            }
        }
        // Declared after the inner box, so it draws on top of the tile at the top-end corner of
        // the outer Box.
        RedNotify(Modifier.align(Alignment.TopEnd), redNodify)
    }
}
