/*
 * Builds the child-mode settings flow: a scaffold whose NavHost starts at the route given in
 * navTo, with pages built by ChildSettingNavGraph. The nav controller is created here and stored
 * on the view model, so the view model, the top-bar icon and the pages all drive one back stack.
 * The addicted state is created once and handed to both the icon and the graph. The three password
 * pages share PwdInput, which filters input to digits and hands on each full entry once before
 * clearing.
 */
package com.elberio.core_app.child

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.border
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.elberio.atares.R
import com.elberio.baseui.common.FocusButton

/** The routes of ChildSettingNavGraph; ChildModeApiImpl opens Addicted by its name. */
enum class ChildSettingPage { Start, Pwd, Pwd2, Addicted, Close }

/** Digits of the child-mode password. */
private const val PWD_LENGTH = 4

/**
 * navTo becomes the start destination, so it has to name a route of ChildSettingNavGraph, such as
 * a ChildSettingPage name like Addicted.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChildSettingScreen(viewModel: ChildModeViewModel, navTo: String) {
    val context = LocalContext.current
    val controller = rememberNavController()
    // This runs on every recomposition, but rememberNavController returns the same controller each
    // time, so the view model keeps the one this NavHost uses. Until the screen first composes,
    // the view model has no controller from it.
    viewModel.navController = controller
    // The back icon shows until the Addicted page hides it.
    val addicted = remember { mutableStateOf(true) }
    // ChildSettingTooltipIcon returns a composable lambda, which is invoked at once inside
    // navigationIcon, with the same controller and addicted state that the graph gets.
    Scaffold(
        topBar = {
            TopAppBar(title = {}, navigationIcon = { ChildSettingTooltipIcon(addicted, controller, viewModel)() })
        }
    ) { padding ->
        NavHost(
            navController = controller,
            startDestination = navTo,
            modifier = Modifier.padding(padding),
            enterTransition = ChildSettingEnterTransition,
            exitTransition = ChildSettingExitTransition,
            builder = ChildSettingNavGraph(viewModel, context, addicted, controller),
        )
    }
}

/**
 * Shared page frame: the title, then the page content, centred inside 24 dp side margins with
 * fixed 40 dp and 36 dp gaps above and below the title.
 */
@Composable
private fun ChildPage(title: String, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(40.dp))
        Text(title, fontSize = 20.sp, color = MaterialTheme.colorScheme.onSurface)
        Spacer(Modifier.height(36.dp))
        content()
    }
}

/**
 * The page holds no state; confirm only calls onStartNavigate, and the caller decides where to go
 * next.
 */
@Composable
fun ChildStartPage(onStartNavigate: () -> Unit) {
    ChildPage(stringResource(R.string.v4)) {
        Text(stringResource(R.string.o2), fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface)
        Spacer(Modifier.height(48.dp))
        FocusButton(
            text = stringResource(R.string.confirm),
            onClick = onStartNavigate,
            modifier = Modifier.fillMaxWidth().height(52.dp),
        )
    }
}

/** A row of digit cells over a text field whose own drawing is hidden; a full entry is handed on once. */
@Composable
private fun PwdInput(onComplete: (String) -> Unit) {
    // The typed digits live only while this page stays composed, so leaving the page drops a
    // partial entry.
    val text = remember { mutableStateOf("") }
    // Example: pasting "12a345" filters to "12345", and take keeps "1234". That is complete, so
    // "1234" is handed on and the field resets to empty.
    BasicTextField(
        value = text.value,
        onValueChange = { value ->
            val digits = value.filter { it.isDigit() }.take(PWD_LENGTH)
            text.value = digits
            if (digits.length == PWD_LENGTH) {
                // The field is cleared before the callback runs, so the cells are empty for a
                // retry if the caller stays on this page, for example after a wrong password.
                text.value = ""
                onComplete(digits)
            }
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        decorationBox = { field ->
            Box {
                // field() has to be called exactly once inside the decoration box, or the text
                // field gets no input area. It is wrapped in the custom draw action, and the dots
                // come from the row below.
                Box(Modifier.drawWithContent(PwdInputDrawAction)) { field() }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // There is one cell per digit. Cell i shows a dot while i is below the typed
                    // length, so two typed digits fill cells 0 and 1.
                    repeat(PWD_LENGTH) { i ->
                        Box(
                            Modifier.size(52.dp).border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(8.dp)),
                            contentAlignment = Alignment.Center,
                        ) {
                            if (i < text.value.length) Text("●", fontSize = 16.sp)
                        }
                    }
                }
            }
        },
    )
}

/**
 * These three password pages differ only in their title and callback. Each composes its own
 * PwdInput, so digits typed on one page are never carried to the next, and any comparison of two
 * entries happens in the callbacks.
 */
@Composable
fun ChildPwdPage(onPasswordChanged: (String) -> Unit) {
    ChildPage(stringResource(R.string.v4)) { PwdInput(onPasswordChanged) }
}

@Composable
fun ChildPwdVerifyPage(onPasswordConfirmed: (String) -> Unit) {
    ChildPage(stringResource(R.string.confirm)) { PwdInput(onPasswordConfirmed) }
}

@Composable
fun CloseChildModePage(onVerify: (String) -> Unit) {
    ChildPage(stringResource(R.string.v4)) { PwdInput(onVerify) }
}

/**
 * Same layout as the start page, but the button shows the T4 string and calls onTapAgain.
 */
@Composable
fun ChildAddictedPage(onTapAgain: () -> Unit) {
    ChildPage(stringResource(R.string.v4)) {
        Text(stringResource(R.string.o2), fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface)
        Spacer(Modifier.height(48.dp))
        FocusButton(
            text = stringResource(R.string.T4),
            onClick = onTapAgain,
            modifier = Modifier.fillMaxWidth().height(52.dp),
        )
    }
}
