package com.elberio.core_app.main

import android.net.Uri
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.elberio.atares.R
import com.elberio.atares.theme.MyScreenColor
import com.elberio.baseapi.ShareItem
import com.elberio.core_data.data.MyCreatedResponseItem
import com.elberio.utils.AppEnv
import com.elberio.utils.AsyncCircleImage
import com.elberio.utils.AsyncImage
import com.elberio.utils.AtaAsyncImage
import me.reezy.cosmo.router.RouteOptions
import me.reezy.cosmo.router.Router

@Composable
fun MyScreen(
    modifier: Modifier = Modifier,
    data: MyScreenData = MyScreenData(),
    flag: Boolean,
    showSnack: (String) -> Unit,
    onStaticEvent: (String) -> Unit,
    shareItems: List<ShareItem>,
    onClickItem: (ShareItem) -> Unit,
) {
    val context = LocalContext.current
    // The preview state uses plain remember, so the dialog closes again after a configuration
    // change.
    val dialogState = remember { mutableStateOf(false) }
    var dialogVisible by dialogState

    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(0.dp),
    ) {
        // Three renderItem overloads are chosen by their argument lists, and the item order here
        // sets the on-screen order.
        item { MyScreenRenderItem(dialogState, data, showSnack).invoke(this, currentComposer, 0) }
        item { MyScreenRenderMenu(context).invoke(this, currentComposer, 0) }
        item { MyScreenShareRowContent(shareItems, onClickItem, 2, flag, showSnack, context).renderItem(this) }
        item { MyScreenTeenagerRowContent(flag, context, onStaticEvent).renderItem(this) }
        item { MyScreenItemContent(data).apply { invoke() } }

        item { }
    }

    // Full-screen avatar preview
    if (dialogVisible) {
        // usePlatformDefaultWidth = false lets the preview span the full screen width instead of
        // the platform's default dialog width.
        Dialog(
            onDismissRequest = { dialogVisible = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // A tap anywhere on the preview closes it, along with back and outside taps handled by
            // onDismissRequest.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable { dialogVisible = false },
                contentAlignment = Alignment.Center,
            ) {
                // fillMaxSize with aspectRatio(1f) keeps the avatar square, sized by the shorter
                // screen side.
                AsyncCircleImage(
                    data.avatar,
                    placeholder = R.drawable.img_placeholder,
                    modifier = Modifier.fillMaxSize().aspectRatio(1f)
                )
            }
        }
    }
}

/**
 * Wraps MyScreen with a header background and a transparent top bar that holds only the back icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyScreen2(
    modifier: Modifier = Modifier,
    data: MyScreenData = MyScreenData(),
    flag: Boolean,
    showSnack: (String) -> Unit,
    onStaticEvent: (String) -> Unit,
    shareItems: List<ShareItem>,
    onClickItem: (ShareItem) -> Unit,
    onBack: () -> Unit
) {
    Box(
        modifier = modifier
            .background(MyScreenColor.accent)
    ) {
        // Drawn before the Scaffold so the 269dp header sits behind the transparent top bar and
        // list.
        AsyncImage(
            data = R.drawable.my_header_bg,
            modifier = Modifier.fillMaxWidth().height(269.dp)
        )
        // The Scaffold's transparent background and container let the header show through, and the
        // status bar padding keeps the bar below the status bar.
        Scaffold(
            modifier = Modifier.statusBarsPadding().background(Color.Transparent),
            topBar = {
                TopAppBar(
                    title = { Text(text = "") },
                    modifier = Modifier.padding(start = 14.dp, top = 10.dp).height(44.dp),
                    navigationIcon = {
                        MyScreen2AvatarContent(onBack).invoke()
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.Transparent
                    )
                )
            },
            containerColor = Color.Transparent
        ) { paddingValues ->
            MyScreen(
                modifier = Modifier.padding(paddingValues).fillMaxSize(),
                data = data,
                flag = flag,
                showSnack = showSnack,
                onStaticEvent = onStaticEvent,
                shareItems = shareItems,
                onClickItem = onClickItem
            )
        }
    }
}

@Composable
fun MyScreenCharacterItem(item: MyCreatedResponseItem) {
    Column(
        modifier = Modifier.width(131.dp)
            .clickable {
                // If no activity is held, the tap does nothing.
                val activity = AppEnv.activityRef?.get()
                if (activity != null) {
                    // Open the character detail page
                    Router.l(activity, Uri.parse("app://app.example/goto/charInfo"), Bundle().apply {
                        // channelId is sent as a Long under "cid", next to two string tags naming
                        // this screen as the source.
                        putLong("cid", item.cid)
                        putString("from_touchan", "me_charlist")
                        putString("from", "me")
                    }, null, RouteOptions())
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AtaAsyncImage(
            modifier = Modifier.size(width = 131.dp, height = 175.dp).clip(RoundedCornerShape(12.dp)),
            data = item.avatar,
            placeholder = R.drawable.img_placeholder
        )
        Spacer(modifier = Modifier.height(4.dp))
        // At 72dp this text is narrower than the 131dp card, so a long name stays on one line. A
        // null name shows as empty.
        Text(
            modifier = Modifier.width(72.dp),
            text = item.chname ?: "",
            fontSize = 10.sp,
            color = MyScreenColor.muted,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}

@Composable
fun MySettingItem(
    @DrawableRes iconRes: Int,
    @StringRes titleRes: Int,
    onClick: () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .background(MyScreenColor.accent)
            .fillMaxWidth()
            .height(54.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(12.dp))
        // The icon is its own placeholder, so it shows even before loading finishes.
        AtaAsyncImage(data = iconRes, placeholder = iconRes)
        Text(
            text = stringResource(titleRes),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            color = Color.Black,
        )
        // The weighted spacer pushes the arrow to the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        AsyncImage(data = R.drawable.ic_item_arrow, contentDescription = null)
        Spacer(modifier = Modifier.width(18.dp))
    }
}
