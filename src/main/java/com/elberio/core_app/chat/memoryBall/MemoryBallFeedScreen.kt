/*
 * Shows a character's memory balls as a list driven by three view-model flows: the chosen order,
 * the feed items and a loading flag. The screen keeps no state of its own: each flow is collected
 * with collectAsState, so a new value from the view model recomposes the page. Taps go back to the
 * view model with the current context: the order buttons call changeOrder, a card calls enter, the
 * like icon calls toggleLike and the enter button calls enter2. The loading dialog and the empty
 * hint depend on the same loading flag, so the hint stays hidden while a fetch runs.
 */
package com.elberio.core_app.chat.memoryBall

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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.baseui.base.LoadingDialog
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.common.SelectButton
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.chat.memoryBall.share.coverTitle
import com.elberio.core_data.data.MemoryBallFeedOrder
import com.elberio.utils.AsyncImage
import com.elberio.utils.AtaAsyncImage

/**
 * A character's memory balls: the order picker, then one card per ball (cover, title, likes and
 * the enter button). Tapping a card opens its detail.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun memoryBallFeedScreen(viewModel: MemoryBallFeedViewModel) {
    // The context is read here because the click lambdas below are not composable and cannot read
    // LocalContext; enter, toggleLike and enter2 all take it as an argument.
    val context = LocalContext.current
    val order by viewModel.orderFlow.collectAsState()
    val items by viewModel.feedFlow.collectAsState()
    val loading by viewModel.loadingFlow.collectAsState()
    // The dialog is emitted outside the Scaffold for as long as loadingFlow holds true, and it
    // leaves the screen on the first false value.
    if (loading) LoadingDialog()

    // The back icon calls closeActivity, and the bar's container is transparent, so the page
    // background shows through it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(viewModel.characterName, fontSize = 16.sp) },
                navigationIcon = {
                    AsyncImage(
                        R.drawable.ic_back, null,
                        Modifier.size(36.dp).noRippleClickable { viewModel.closeActivity() }
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
            )
        }
    ) { paddings ->
        Column(modifier = Modifier.fillMaxSize().padding(paddings)) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each pair maps an order to its label resource. A button is selected only when
                // its order equals the collected one, so at most one of the three is marked.
                listOf(
                    MemoryBallFeedOrder.Default to R.string.B3,
                    MemoryBallFeedOrder.Newest to R.string.V3,
                    MemoryBallFeedOrder.Owned to R.string.d4,
                ).forEach { (o, label) ->
                    SelectButton(
                        text = stringResource(label),
                        onClick = { viewModel.changeOrder(o) },
                        selected = order == o
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            // Both conditions are needed: while the first fetch runs, items is empty but loading
            // is true, so the loading dialog shows and the hint does not.
            if (items.isEmpty() && !loading) {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    ComposableSingletonsMemoryBallFeedScreenKt.feedScreenLambda()
                }
            }
            // The list is composed even when the hint shows; with no items it adds nothing under
            // the hint.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Keying by id lets Compose keep each card in place when the order changes or
                // likes update. Ids must be unique within the list, because LazyColumn rejects
                // duplicate keys.
                items(items, key = { it.id }) { item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .noRippleClickable { viewModel.enter(context, item) },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The cover is 72 by 96 dp with 8 dp rounded corners, and it shows the
                        // placeholder resource until item.avatar loads.
                        AtaAsyncImage(
                            modifier = Modifier.size(72.dp, 96.dp).clip(RoundedCornerShape(8.dp)),
                            data = item.avatar,
                            placeholder = R.drawable.V,
                        )
                        Spacer(Modifier.width(12.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            coverTitle(item.title, 200.dp)
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // The icon has its own clickable, so a tap on it goes to
                                // toggleLike and not to the row's enter. It switches between the
                                // liked and unliked drawable from item.haveLiked.
                                AsyncImage(
                                    if (item.haveLiked) R.drawable.ic_liked else R.drawable.ic_like, null,
                                    Modifier.size(20.dp).noRippleClickable { viewModel.toggleLike(context, item) }
                                )
                                // The count is shown as the item carries it, and it changes on
                                // screen only when feedFlow emits an updated item.
                                Text("${item.likes}", fontSize = 12.sp)
                            }
                        }
                        // The button's own onClick takes the tap, so pressing it calls enter2
                        // instead of the row's enter.
                        FocusButton(
                            text = stringResource(R.string.memory_ball_enter),
                            onClick = { viewModel.enter2(context, item) },
                            modifier = Modifier.size(72.dp, 32.dp),
                            textSize = 12.sp,
                        )
                    }
                }
            }
        }
    }
}
