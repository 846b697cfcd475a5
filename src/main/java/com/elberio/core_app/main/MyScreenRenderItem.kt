/*
 * Draws the profile header as one lazy-list item: a clickable avatar, the name with an optional
 * gender icon, and a UID line with a copy icon. The class holds the shared Boolean state, the
 * screen data and a message callback, and hands them to MyScreenAvatarClick and MyScreenCopyUid,
 * which do the work when tapped. invoke receives the item scope, Composer and changed flags as
 * explicit arguments and forwards them to renderItem, which either recomposes the whole header or
 * skips it.
 */
package com.elberio.core_app.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elberio.atares.R
import com.elberio.atares.theme.canvas
import com.elberio.atares.theme.Veil as veil
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_data.data.Gender
import com.elberio.utils.AsyncCircleImage
import com.elberio.utils.AsyncImage

internal class MyScreenRenderItem(
    private val state: MutableState<Boolean>,
    private val data: MyScreenData,
    private val function: (String) -> Unit,
) {

    /**
     * Entry point that only forwards its three arguments unchanged to renderItem.
     */
    @Composable
    fun invoke(
        p1: LazyItemScope,
        p2: Composer,
        p3: Int,
    ) {
        renderItem(p1, p2, p3)
    }

    @Composable
    private fun renderItem(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // The body runs unless the changed flags report nothing new and the composer is skipping;
        // in that case skipToGroupEnd keeps the output from the previous composition.
        if ((changed and 81) != 16 || !composer.skipping) {
            // Start and end of the trace section sit under the same isTraceInProgress check, so a
            // section is opened and closed only while tracing is active.
            if (isTraceInProgress()) {
                traceEventStart(-1714124185, changed, -1, "com.elberio.core_app.main.MyScreen.<anonymous>.<anonymous> (MyScreen.kt:174)")
            }

            // The clipboard is read from the composition local here because MyScreenCopyUid runs
            // later, outside composition, and cannot look it up itself.
            val manager: ClipboardManager = LocalClipboardManager.current

            Column(
                modifier = Modifier
                    .padding(17.dp, 0.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(14.dp))

                // remember keyed on state keeps one MyScreenAvatarClick instance across
                // recompositions until the state object changes, so clickable sees a stable
                // onClick.
                AsyncCircleImage(
                    data = data.avatar,
                    placeholder = R.drawable.ic_default_avatar,
                    modifier = Modifier
                        .size(80.dp)
                        .clickable(onClick = remember(state) { MyScreenAvatarClick(state) }),
                )
                Spacer(modifier = Modifier.height(8.dp))

                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Matching weight(1f) spacers on both ends share the spare width equally,
                    // centering the name and icon as one group.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = data.name,
                        color = canvas,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )

                    // gender is matched against the Gender enum values; any other value yields
                    // null, and no icon is drawn.
                    val resource : Int? = when(data.gender) {
                        Gender.MAN.value -> R.drawable.ic_gender_male
                        Gender.WOMAN.value -> R.drawable.ic_gender_female
                        else -> null
                    }
                    // Inside run the non-null resource id is this, and it is passed straight to
                    // AsyncImage as the image data.
                    resource?.run {
                        AsyncImage(
                            data = this,
                            contentDescription = null,
                            modifier = Modifier
                                .size(18.dp),
                            alignment = Alignment.Center,
                        )
                    }
                    Spacer(modifier = Modifier.weight(1f))
                }

                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "UID: ${data.uid}",
                        color = veil,
                        fontSize = 12.sp,
                    )
                    Spacer(modifier = Modifier.width(3.dp))
                    // A new MyScreenCopyUid is built on each recomposition with the copy_success
                    // text resolved here, since stringResource can only be called during
                    // composition.
                    AsyncImage(
                        data = R.drawable.ic_copy,
                        modifier = Modifier
                            .size(13.dp)
                            .noRippleClickable(MyScreenCopyUid(manager, data, function, stringResource(R.string.copy_success)))
                    )
                }

                Spacer(modifier = Modifier.height(40.dp))
            }

            // Closes the trace section opened at the top, under the same condition.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipped path: nothing inside the header is recomposed.
            composer.skipToGroupEnd()
        }
    }
}
