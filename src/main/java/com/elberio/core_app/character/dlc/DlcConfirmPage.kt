/*
 * Renders a confirmation screen for one DlcInfo: a scrolling area with a fixed-size avatar card,
 * then the title, a gender icon and a description, with a full-width button held below it. Tapping
 * the icon in the card's corner opens a local image picker that crops to the global avatar size.
 * The picked Uri goes up through onSelectLocalImage, and picker errors go to showSnackbar. No
 * state is kept here: the card always draws data.avatar, so a newly picked image appears only when
 * the caller passes in updated data.
 */
package com.elberio.core_app.character.dlc

import android.net.Uri
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.matisse.GetLocalImage
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_data.data.DlcInfo
import com.elberio.core_data.data.Gender
import com.elberio.core_data.data.GlobalData
import com.elberio.utils.AsyncImage
import com.elberio.utils.AtaAsyncImage
import com.elberio.utils.log.EasyLog

@Composable
fun DlcConfirmPage(
    modifier: Modifier = Modifier,
    data: DlcInfo,
    showSnackbar: (String) -> Unit,
    onSelectLocalImage: (Uri) -> Unit,
    onStaticEvent: (Any) -> Unit,
    onCreateDlc: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the list all the height left over after the bottom button column, so
        // the button stays at the bottom edge and the list scrolls in the space above it.
        LazyColumn(modifier = Modifier.weight(1f)) {
            item {
                Spacer(Modifier.height(10.dp))
                // The card has a fixed 336 by 448 dp size. Clipping to the 20 dp rounded shape
                // also trims the image at the corners. Box children are drawn in order, so the
                // image comes first and the label and picker icon are drawn on top of it.
                Box(
                    modifier = Modifier
                        .size(
                            width = 336.dp,
                            height = 448.dp
                        )
                        .clip(RoundedCornerShape(20.dp)),
                    contentAlignment = Alignment.TopStart
                ) {
                    AtaAsyncImage(
                        Modifier.fillMaxSize(),
                        data.avatar,
                        R.drawable.V
                    )
                    Column(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 13.dp)
                            .background(
                                CharacterColor.cardBackground,
                                RoundedCornerShape(8.dp)
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.W2),
                            modifier = Modifier.padding(
                                horizontal = 12.dp,
                                vertical = 5.dp
                            ),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 12.sp
                        )
                    }
                    // The selector is built during composition with crop sizes from GlobalData.
                    // Every result is logged, but a null Uri stops here and never reaches
                    // onSelectLocalImage.
                    val localImageSelector = GetLocalImage(
                        cropWidth = GlobalData.avatarWidth,
                        cropHeight = GlobalData.avatarHeight,
                        onError = {
                            showSnackbar(it)
                        },
                        onSelectLocalImage = { uri ->
                            EasyLog.log("on select image $uri")
                            uri?.let { onSelectLocalImage(it) }
                        }
                    )
                    // Padding comes before noRippleClickable, so only the area inside the 9 dp
                    // inset, roughly the 36 dp icon, reacts to taps. The tap gives no ripple
                    // feedback.
                    Column(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(9.dp)
                            .noRippleClickable {
                                // This opens the picker made above, and its result comes back
                                // through the callbacks passed to GetLocalImage.
                                localImageSelector.openPicker()
                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        AsyncImage(
                            data = R.drawable.m0,
                            modifier = Modifier
                                .size(36.dp)
                        )
                    }
                }
            }
            item {
                Spacer(Modifier.height(22.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null title becomes an empty string, so the row and the spacing below it
                    // keep their layout.
                    Text(
                        text = data.chTitle ?: "",
                        color = CharacterColor.primaryText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    // The gender value is compared with the Gender enum's value field. A gender
                    // that matches neither, or a null gender, gives null, and then no icon is
                    // drawn.
                    when (data.gender) {
                        Gender.MAN.value -> R.drawable.L0
                        Gender.WOMAN.value -> R.drawable.G1
                        else -> null
                    }?.let {
                        AsyncImage(
                            it,
                            null,
                            modifier = Modifier
                                .size(18.dp),
                            alignment = Alignment.BottomCenter
                        )
                    }
                    Spacer(Modifier.weight(1f))
                }

                Spacer(Modifier.height(19.dp))
                // A null description also becomes an empty string, shown at half the onSurface
                // opacity.
                Text(
                    text = data.oneInfo ?: "",
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                    fontSize = 14.sp,
                )

                Spacer(Modifier.height(30.dp))
            }
        }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The button sits outside the LazyColumn, so it never scrolls. A click calls
            // onCreateDlc directly, with no check on the data made in this composable.
            FocusButton(
                text = stringResource(R.string.u),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                onClick = onCreateDlc
            )
            // This fixed 40 dp gap keeps the button clear of the bottom edge of the screen.
            Spacer(Modifier.height(40.dp))
        }
    }
}
