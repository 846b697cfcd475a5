/*
 * Renders one lazy-list item: a fixed-size reference image card with a caption overlay and an edit
 * button that opens a local image picker. The caller owns all state. The card only reads imagePath
 * and reports changes through its three constructor callbacks. A picked image goes from the
 * selector to onUriPicked and then onTrack, while the selector's error output goes to
 * onPathChange.
 */
package com.elberio.core_app.character.dlc

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.baseui.matisse.GetLocalImage
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_data.data.GlobalData
import com.elberio.utils.AsyncImage
import com.elberio.utils.AtaAsyncImage
import com.elberio.utils.log.EasyLog

/**
 * AI 头像生成页面的头像卡片项：参考图预览、提示标签与更换图片入口。
 */
internal class AvatarCardItem(
    private val imagePath: String,
    private val onPathChange: (String) -> Unit,
    private val onUriPicked: (Uri) -> Unit,
    private val onTrack: (String) -> Unit,
) {
    /**
     * This is an extension on LazyItemScope, so it has to be emitted from inside a lazy list item
     * block.
     */
    @Composable
    fun LazyItemScope.composeAvatarCard() {
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The two equal-weight spacers split the leftover row width evenly between them, which
            // centres the 336 by 448 dp card horizontally.
            Spacer(modifier = Modifier.weight(1f))
            // Clipping at this level rounds the corners of the image and of both overlays
            // together, because all three are children of this Box.
            Box(
                modifier =
                    Modifier
                        .size(width = 336.dp, height = 448.dp)
                        .clip(shape = RoundedCornerShape(20.dp)),
                contentAlignment = Alignment.TopStart,
            ) {
                AtaAsyncImage(
                    modifier = Modifier.fillMaxWidth(),
                    data = imagePath,
                    placeholder = R.drawable.V,
                )
                // Padding is applied before background, so the 13 dp gap under the caption stays
                // transparent and only the text area is filled with the overlay colour.
                Column(
                    modifier =
                        Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 13.dp)
                            .background(
                                color = CharacterColor.overlayBackground,
                                shape = RoundedCornerShape(8.dp),
                            ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(R.string.W2),
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 5.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 12.sp,
                    )
                }

                // Hands whatever String the selector reports as an error straight to onPathChange,
                // unchanged.
                val onSelectImageType = { path: String -> onPathChange(path) }
                // Order matters here: the URI is logged and forwarded to onUriPicked before the
                // tracking event is sent.
                val onSelectedImageType = { uri: Uri ->
                    EasyLog.log("on select image $uri", 4)
                    onUriPicked(uri)
                    onTrack("AI_AVATAR_REFER_PIC_EDIT_CLICK")
                }

                // The crop size is taken from the avatar width and height in GlobalData. A null
                // selection result is dropped, so no callback fires when the picker returns
                // nothing.
                val selector =
                    GetLocalImage(
                        cropWidth = GlobalData.avatarWidth,
                        cropHeight = GlobalData.avatarHeight,
                        onError = onSelectImageType,
                        onSelectLocalImage = { it?.let(onSelectedImageType) },
                    )

                // Because padding comes before noRippleClickable, only the 36 dp icon responds to
                // taps, and the 9 dp margin around it does not.
                Column(
                    modifier =
                        Modifier
                            .align(Alignment.BottomEnd)
                            .padding(9.dp)
                            .noRippleClickable {
                                selector.openPicker()
                            },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    AsyncImage(
                        data = R.drawable.m0,
                        modifier = Modifier.size(36.dp),
                    )
                }
            }
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
