/*
 * Builds the memory share screen: a fixed-size card with a cover image, a title split over up to
 * two lines between quote icons, and a small bitmap, above a bottom panel of share targets plus a
 * save-to-album entry. Each panel entry records where the result should go, then asks the shared
 * capture controller to render the card to a bitmap. The Capturable callback hands that bitmap and
 * the save flag to the view model. Cover, title, bitmap and share targets are read from the view
 * model's flows as state, so the card recomposes when they change.
 */
package com.elberio.core_app.chat.memoryBall.share

import android.Manifest
import android.graphics.Bitmap
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.ShareColor
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.utils.AsyncImage
import com.elberio.utils.AtaAsyncImage
import com.elberio.utils.log.EasyLog
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import dev.shreyaspatil.capturable.Capturable
import dev.shreyaspatil.capturable.controller.rememberCaptureController
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Lays out a title in a 60dp-high column, with an opening quote icon before it and a closing one
 * after it. The title is measured once as a single line at the given width minus 16dp. If the text
 * fits with room left for the 22dp closing icon, everything stays in one row. Otherwise the text
 * from the break onward moves to a second, ellipsized row that ends with the closing icon.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun coverTitle(title: String, width: Dp = 310.dp) {
    val textStyle = TextStyle(
        color = Color.Black,
        fontSize = 16.sp
    )
    val textMeasurer = rememberTextMeasurer()
    // Pixel budget for one line, keeping 16dp back from the given width. At density 3 with the
    // default 310dp, this is 294dp × 3 = 882px.
    val maxWidthPx = LocalDensity.current.run { (width - 16.dp).toPx() }.roundToInt()
    // Measuring with maxLines 1 under this width limit ends the first line where the text stops
    // fitting. getLineEnd(0) then marks the split point, and size.width gives the pixels the line
    // takes.
    val result = textMeasurer.measure(
        title,
        style = textStyle,
        overflow = TextOverflow.Clip,
        maxLines = 1,
        constraints = Constraints(
            maxWidth = maxWidthPx
        )
    )
    // Move the last character to the second line when the closing quote icon would not fit
    val endIndex = run {
        // Offset just past the last character of the measured first line. It equals title.length
        // when the whole title fits.
        val endIndex = result.getLineEnd(0)
        val iconWidthPx = LocalDensity.current.run { 22.dp.toPx() }.roundToInt()
        // Room left for text once the closing icon is reserved: 882px - 66px = 816px at density 3.
        val leftPx = maxWidthPx - iconWidthPx
        EasyLog.log("leftDp=$width,$maxWidthPx,$leftPx,${result.size}")
        // When the measured line is wider than that room, one character is moved to the second
        // line to make space for the icon. For example, an 850px line against 816px gives up its
        // last character, while a 700px line keeps the split as measured. Only a single character
        // moves, however far over the limit the line is.
        if (leftPx < result.size.width) {
            endIndex - 1
        } else {
            endIndex
        }
    }
    // min keeps substring within range. When the title fits, firstLine is the whole title and
    // secondLine is empty, which selects the one-row layout below.
    val firstLine = title.substring(0, min(endIndex, title.length))
    val secondLine = title.substring(endIndex, title.length)
    // The fixed 60dp height gives the title the same vertical space whether it uses one row or
    // two, so the divider below stays in place.
    Column(modifier = Modifier.height(60.dp)) {
        if (secondLine.isEmpty()) {
            // One-row case: the opening icon, text and closing icon flow together. With no per-row
            // item limit, FlowRow wraps an item only when it exceeds the row width.
            FlowRow(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                maxItemsInEachRow = Int.MAX_VALUE
            ) {
                Image(
                    painter = painterResource(id = R.drawable.S0),
                    contentDescription = null,
                    modifier = Modifier.size(15.3.dp, 12.7.dp)
                )
                Text(
                    text = firstLine,
                    modifier = Modifier.padding(start = 3.3.dp),
                    maxLines = 1,
                    style = textStyle
                )
                Image(
                    painter = painterResource(id = R.drawable.T0),
                    contentDescription = null,
                    modifier = Modifier.size(21.4.dp, 17.7.dp)
                )
            }
        } else {
            Row {
                Image(
                    painter = painterResource(id = R.drawable.S0),
                    contentDescription = null,
                    modifier = Modifier.size(15.3.dp, 12.7.dp)
                )
                // The first row is capped at the full given width and held to one line.
                Text(
                    text = firstLine,
                    modifier = Modifier
                        .widthIn(max = width)
                        .padding(start = 3.dp, end = 1.dp),
                    maxLines = 1,
                    style = textStyle
                )
            }
            Spacer(modifier = Modifier.height(14.dp))
            Row {
                // Remaining characters are capped at width minus 22dp, so the 21.4dp closing icon
                // still fits after them. Longer text ends with an ellipsis.
                Text(
                    text = secondLine,
                    maxLines = 1,
                    modifier = Modifier
                        .widthIn(max = width - 22.dp)
                        .padding(end = 3.dp),
                    overflow = TextOverflow.Ellipsis
                )
                Image(
                    painter = painterResource(id = R.drawable.T0),
                    contentDescription = null,
                    modifier = Modifier.size(21.4.dp, 17.7.dp)
                )
            }
        }
    }
}

/**
 * One entry of the share panel: a 29dp icon centred in a 46dp box, with an 8sp label below.
 * Tapping anywhere in the column calls onClick without a ripple. icon is passed to AsyncImage as
 * its data.
 */
@Composable
fun MemoryShareItem(icon: Int, name: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier.noRippleClickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.size(46.dp),
            contentAlignment = Alignment.Center
        ) {
            AsyncImage(
                data = icon,
                modifier = Modifier.size(29.dp)
            )
        }
        Spacer(modifier = Modifier.height(3.dp))
        Text(
            text = name,
            color = ShareColor.icon,
            fontSize = 8.sp
        )
    }
}

/**
 * Hosts the share card and its action panel in a Scaffold whose white top bar holds an icon that
 * logs "cancel" and closes the activity. isSaveToAlbum is remembered state that each panel entry
 * sets just before starting a capture. The Capturable callback reads it to tell the view model
 * whether the captured card is to be saved or shared.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun MemoryShareScreen(viewModel: MemoryShareViewModel) {
    val bitmap = viewModel.bitmapFlow.collectAsState()
    // Shared by the Capturable and every panel entry. Calling capture() on it renders the card and
    // later triggers onCaptured.
    val captureController = rememberCaptureController()
    var isSaveToAlbum by remember {
        mutableStateOf(false)
    }
    val context = LocalContext.current

    Scaffold(
        modifier = Modifier.statusBarsPadding(),
        topBar = {
            TopAppBar(
                title = {},
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 0.dp),
                navigationIcon = {
                    AsyncImage(
                        data = R.drawable.d,
                        contentDescription = null,
                        modifier = Modifier
                            .size(36.dp)
                            .noRippleClickable {
                                viewModel.logAction("cancel")
                                viewModel.closeActivity()
                            },
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.White
                )
            )
        }, content = { innerPadding ->
            Box {
                // Scrolling column holding the card. It sits beneath the bottom panel, which is
                // declared later in the same Box and so draws over it.
                Column(
                    modifier = Modifier
                        .padding(innerPadding)
                        .fillMaxWidth()
                        .align(Alignment.TopCenter)
                        .verticalScroll(rememberScrollState())
                ) {
                    val cover = viewModel.coverFlow.collectAsState()
                    val title = viewModel.titleFlow.collectAsState()
                    // Only the content passed here is captured. The action panel lies outside it
                    // and never appears in the image.
                    Capturable(
                        controller = captureController,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        onCaptured = { bitmap1, _ ->
                            if (bitmap1 != null) {
                                // A null result is dropped, so a failed capture leaves the screen
                                // unchanged. The flag passed is the value that the click starting
                                // this capture set.
                                viewModel.onCaptureSuccess(context, bitmap1.asAndroidBitmap(), isSaveToAlbum)
                            }
                        },
                        content = {
                            ShareCoverContent(
                                Modifier,
                                cover.value,
                                title.value,
                                bitmap.value
                            )
                        }
                    )
                    // The extra 110dp at the end lets the card scroll clear of the overlaying
                    // bottom panel.
                    Spacer(modifier = Modifier.height(110.dp))
                }
                // Action panel pinned to the bottom. Its theme background covers the card as it
                // scrolls beneath.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background)
                        .align(Alignment.BottomCenter),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The two dividers share the leftover width equally with weight .5f each,
                    // which keeps the label centred between them.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(24.dp)
                            .padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Divider(
                            modifier = Modifier.weight(.5f),
                            thickness = 1.dp,
                            color = ShareColor.faint,
                        )
                        Spacer(modifier = Modifier.width(7.dp))
                        Text(
                            text = stringResource(R.string.l2),
                            fontSize = 10.sp,
                        )
                        Spacer(modifier = Modifier.width(7.dp))
                        Divider(
                            modifier = Modifier.weight(.5f),
                            thickness = 1.dp,
                            color = ShareColor.faint
                        )
                    }
                    Spacer(
                        modifier = Modifier.height(7.dp)
                    )
                    val items = viewModel.itemsFlow.collectAsState()
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Each share target clears the save flag and records the chosen item
                        // before calling capture(), so onCaptureSuccess sees both when the bitmap
                        // arrives.
                        items.value.forEach { item ->
                            MemoryShareItem(icon = item.iconResID, name = item.name) {
                                isSaveToAlbum = false
                                viewModel.setShareItem(item)
                                captureController.capture()
                            }
                        }
                        // Permission result callback. When the user grants access, the capture
                        // runs at once, with isSaveToAlbum already true from the click that asked.
                        // A denial does nothing.
                        val permissionState = rememberPermissionState(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) {
                            if (it) {
                                captureController.capture()
                            }
                        }
                        // Save-to-album entry, always placed after the share targets.
                        MemoryShareItem(
                            icon = R.drawable.b0,
                            name = stringResource(R.string.q4)
                        ) {
                            isSaveToAlbum = true
                            // Writing to shared storage needs the permission only before Android 10
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                // If the permission is already granted, the capture starts
                                // immediately. Otherwise the request is launched, and the callback
                                // above captures once access is granted.
                                if (permissionState.status.isGranted) {
                                    captureController.capture()
                                } else {
                                    permissionState.launchPermissionRequest()
                                }
                            } else {
                                captureController.capture()
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(30.dp))
                }
            }
        }
    )
}

/**
 * Draws the card that gets captured: a 348×596dp background, then a 322×429dp frame around the
 * cover, the title, a divider and a footer row. All sizes are fixed in dp, so the card keeps the
 * same layout on every screen and only its pixel size follows the density.
 */
@Composable
fun ShareCoverContent(modifier: Modifier, cover: String, title: String, bitmap: Bitmap?) {
    Box(
        modifier = modifier
            .size(348.dp, 596.dp),
    ) {
        Image(
            modifier = Modifier.fillMaxSize(),
            painter = painterResource(id = R.drawable.O0),
            contentDescription = null
        )
        Column(
            modifier = Modifier.align(Alignment.TopCenter),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.size(13.3.dp))
            Box(
                modifier = Modifier
                    .size(width = 322.dp, height = 429.dp)
                    .align(Alignment.CenterHorizontally)
            ) {
                // Cover area of 318×424dp, centred in the 322×429dp frame, leaving 2dp on each
                // side and 2.5dp above and below. The cover is clipped to 14dp rounded corners,
                // and AtaAsyncImage is given a placeholder drawable.
                Box(
                    modifier = Modifier
                        .size(width = 318.dp, height = 424.dp)
                        .align(Alignment.Center)
                ) {
                    AtaAsyncImage(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(14.dp)),
                        data = cover,
                        placeholder = R.drawable.V,
                    )
                }

                // Declared after the cover, so this image spanning the whole frame is drawn on top
                // of it.
                Image(
                    modifier = Modifier.fillMaxSize(),
                    painter = painterResource(id = R.drawable.P0),
                    contentDescription = null
                )

                // The height is 208dp + 63dp, with 63dp of top padding. This leaves the image a
                // 318×208dp area that starts 63dp below the top of the frame.
                Image(
                    modifier = Modifier
                        .size(318.dp, 208.dp + 63.dp)
                        .align(Alignment.TopCenter)
                        .padding(top = 63.dp),
                    painter = painterResource(id = R.drawable.Q0),
                    contentDescription = null
                )
            }
            Spacer(
                modifier = Modifier.size(10.dp)
            )
            // Uses coverTitle's default 310dp width, which is 38dp less than the card.
            coverTitle(title)
            Spacer(
                modifier = Modifier.size(17.dp)
            )
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 5.dp),
                thickness = 1.dp,
                color = ShareColor.faint,
            )
            Spacer(
                modifier = Modifier.size(11.dp)
            )
            // Footer row: R0 sits 18dp from the left edge. A weighted spacer pushes the label and
            // the 40dp bitmap from the view model to the right, leaving 15dp at the end.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(
                    modifier = Modifier.width(18.dp)
                )
                Image(
                    painter = painterResource(id = R.drawable.R0),
                    contentDescription = null
                )
                Spacer(
                    modifier = Modifier.weight(1f)
                )
                Text(
                    text = stringResource(id = R.string.K1),
                    color = ShareColor.dim,
                    fontSize = 10.sp
                )
                Spacer(
                    modifier = Modifier.width(9.dp)
                )
                AsyncImage(
                    data = bitmap,
                    modifier = Modifier.size(40.dp)
                )
                Spacer(
                    modifier = Modifier.width(15.dp)
                )
            }
        }
    }
}
