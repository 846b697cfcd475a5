/*
 * Shows a modal dialog whose content is a fixed-width rounded column: a bold heading, a body text,
 * a clickable text and a full-width button, separated by fixed spacers. The composable holds no
 * state of its own, so the caller decides whether it stays on screen by removing it from
 * composition. Tapping the text calls onEnter. The button, a back press or a tap outside the
 * dialog call onDismiss.
 */
package com.elberio.core_app.child

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.elberio.atares.R
import com.elberio.atares.theme.TextFieldColor
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.tooltip.noRippleClickable

@Composable
fun ChildModeTipDialog(onEnter: () -> Unit, onDismiss: () -> Unit) {
    // With usePlatformDefaultWidth set to false, the 280.dp column width below applies instead of
    // the platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // The same 16.dp rounded shape goes to both clip and background, so the surface colour and
        // any child content are cut at the corners.
        Column(
            modifier = Modifier
                .width(280.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(
                    MaterialTheme.colorScheme.surface,
                    shape = RoundedCornerShape(16.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The spacers add 17 + 34 + 25 + 19 + 20 = 115.dp of vertical gaps, and the column's
            // height wraps its content.
            Spacer(Modifier.height(17.dp))
            Text(
                text = stringResource(id = R.string.v4),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(34.dp))
            Text(
                modifier = Modifier.padding(horizontal = 19.dp),
                text = stringResource(id = R.string.o2),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
            Spacer(Modifier.height(25.dp))
            // The ">" is appended after the string resource is resolved, so it shows in every
            // locale.
            Text(
                text=stringResource(id = R.string.T4) +">",
                modifier=Modifier.noRippleClickable {
                    onEnter()
                },
                color= TextFieldColor.unfocusedIndicatorColor,fontSize = 12.sp
            )
            Spacer(Modifier.height(19.dp))
            // Inside the centred 280.dp column, the 238.dp button leaves (280 - 238) / 2 = 21.dp
            // on each side.
            FocusButton(
                text = stringResource(id = R.string.n2),
                modifier = Modifier.size(238.dp, 40.dp),
                onClick = { onDismiss() },
            )
            Spacer(Modifier.height(20.dp))
        }
    }
}
