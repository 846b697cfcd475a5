/*
 * Shows a full-screen white page with a centered, rounded, 280dp-wide card that holds a title, a
 * privacy text with links, an agree button and a disagree link. The dialog keeps no state of its
 * own. Every choice goes back to the caller through a callback: the button calls onAgree, the
 * disagree text calls onDisAgree, and link taps inside the body text go to onClickUrl through
 * PrivacyAnnotateText.
 */
package com.elberio.core_app.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.DialogColor
import com.elberio.baseui.common.FocusButton
import com.elberio.utils.formatComposeString

@Composable
fun PrivacyDialog(
    titleRes: Int,
    textRes: Int,
    buttonRes: Int,
    onAgree: () -> Unit,
    onDisAgree: () -> Unit,
    onClickUrl: (String) -> Unit
) {
    // The box covers the whole screen and paints it white, then pads for the status and navigation
    // bars so the centered card never sits under either bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .navigationBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .width(280.dp)
                .background(DialogColor.title, RoundedCornerShape(12.dp))
                .padding(horizontal = 22.dp, vertical = 17.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title resource is passed to formatComposeString with the app name as the only
            // entry of its argument array.
            Text(
                text = formatComposeString(titleRes, arrayOf(stringResource(R.string.app_name))),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp
            )
            Spacer(Modifier.height(36.dp))
            // URL taps in the body text are handed to onClickUrl unchanged; how the links are
            // found in textRes is left to PrivacyAnnotateText.
            PrivacyAnnotateText(
                resId = textRes,
                onClickUrl = onClickUrl
            )
            Spacer(modifier = Modifier.height(20.dp))
            FocusButton(
                text = stringResource(buttonRes),
                onClick = onAgree,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                textSize = 14.sp
            )
            Spacer(modifier = Modifier.height(18.dp))
            // ClickableText reports the tapped character offset, and this handler ignores it, so a
            // tap anywhere on the text counts as disagreeing.
            ClickableText(
                text = AnnotatedString(stringResource(R.string.disagree)),
                style = TextStyle(color = MaterialTheme.colorScheme.onSurface),
                onClick = {
                    onDisAgree.invoke()
                }
            )
        }
    }
}
