// Stand-in for ComposeBottomSheetDialog (github.leavesczy.composebottomsheetdialog), which no registry serves:
// the sheet shows its content at the bottom of a full-width Dialog; back press and outside taps dismiss it when cancelable.
package github.leavesczy.composebottomsheetdialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun BottomSheetDialog(
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    cancelable: Boolean = true,
    onDismissRequest: () -> Unit,
    shape: Shape = RectangleShape,
    content: @Composable () -> Unit
) {
    if (!visible) return
    Dialog(
        onDismissRequest = { if (cancelable) onDismissRequest() },
        properties = DialogProperties(
            dismissOnBackPress = cancelable,
            dismissOnClickOutside = cancelable,
            usePlatformDefaultWidth = false
        )
    ) {
        Box(
            Modifier.fillMaxSize().clickable(remember { MutableInteractionSource() }, null) {
                if (cancelable) onDismissRequest()
            },
            contentAlignment = Alignment.BottomCenter
        ) {
            Box(modifier.fillMaxWidth().clip(shape).clickable(remember { MutableInteractionSource() }, null) {}) {
                content()
            }
        }
    }
}

/** The same sheet under the names some callers use (`isVisible`, `onDismiss`). */
@Composable
fun BottomSheetDialog(
    modifier: Modifier = Modifier,
    isVisible: Boolean = true,
    cancelable: Boolean = true,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) = BottomSheetDialog(modifier, isVisible, cancelable, onDismissRequest = onDismiss, content = content)

/** The sheet under its shortened name, as `a(show, onDismiss) { }`. */
@Composable
fun a(show: Boolean, onDismiss: () -> Unit, content: @Composable () -> Unit) =
    BottomSheetDialog(visible = show, onDismissRequest = onDismiss, content = content)
