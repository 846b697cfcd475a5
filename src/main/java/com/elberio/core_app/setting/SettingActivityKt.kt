/*
 * Builds the settings screen in Compose. SettingScreen wraps a transparent Scaffold whose top bar
 * icon calls closeActivity, and its body is SettingContent: three padded groups of tappable rows,
 * separated by 6dp dividers. Each row is an ItemRow whose click goes to a SettingActivityViewModel
 * method, a router route, or the clipboard. Update state is collected from viewModel.state and fed
 * to UpdateDialog, while one remembered AtaAlertDialogData holds whichever confirmation dialog is
 * open, shared by the account-deletion row and the logout button. SettingScreenPreview repeats
 * part of the layout with no view model.
 */
package com.elberio.core_app.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.atares.theme.BtnColor
import com.elberio.atares.theme.ripple
import com.elberio.baseui.base.AtaAlertDialog
import com.elberio.baseui.base.AtaAlertDialogData
import com.elberio.baseui.common.BlankButton
import com.elberio.baseui.common.clickWithShape
import com.elberio.baseui.common.autoCloseKeyBoard
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.main.UpdateDialog
import com.elberio.utils.AppEnv
import com.elberio.utils.AsyncImage
import com.elberio.utils.NetEnv
import com.elberio.utils.env.copyToComposeClipboard
import me.reezy.cosmo.router.ARouter

/**
 * Draws one full-width settings row, 52dp high, made clickable through clickWithShape with a 16dp
 * rounded shape in BtnColor.backgroundColor, and centers its content vertically. The padding comes
 * after clickWithShape in the chain, so the 21dp start and 12dp end insets apply to the content
 * laid out inside, not to the area the click modifier was given.
 */
@Composable
internal fun ItemRow(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    Row(
        modifier = modifier
                .fillMaxWidth()
                .height(52.dp)
                .clickWithShape(
            shape = RoundedCornerShape(16.dp),
            color = BtnColor.backgroundColor,
            onClick = onClick,

            ).padding(start = 21.dp, top = 0.dp, end = 12.dp, bottom = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        content()
    }
}

/**
 * Lays out the scrollable settings body. The caller's modifier carries the Scaffold's top inset,
 * and verticalScroll is appended to it, so the inset stays outside the scrolled content.
 */
@Composable
internal fun SettingContent(
    modifier: Modifier,
    viewModel: SettingActivityViewModel,
) {

    // Read here during composition because the onClick lambdas below are not composable and cannot
    // read LocalContext themselves; openSetting and the router call both use this captured value.
    val context = LocalContext.current
    // version
    UpdateDialog(viewModel.state.collectAsState().value, onUpdate = { viewModel.downloadApk() })
    // Gives every Text inside a 15sp default and BtnColor.contentColor. Merge keeps the other
    // attributes of the inherited style, and individual Texts override only the size, to 12sp or
    // 6sp.
    CompositionLocalProvider(
        LocalTextStyle provides LocalTextStyle.current.merge(
            TextStyle(
                fontSize = 15.sp,
            ),
        ),
        LocalContentColor provides BtnColor.contentColor,
    ) {
        // The whole body scrolls as one column; the remembered scroll state keeps the position
        // across recompositions.
        Column(
            modifier = modifier.verticalScroll(rememberScrollState()),
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 17.dp, vertical = 0.dp),
            ) {
                Spacer(modifier = Modifier.height(19.dp))
                Text(text = stringResource(id = R.string.g3))
                Spacer(modifier = Modifier.height(9.dp))
                // Resolved in composition because stringResource is composable and cannot run
                // inside onClick; the resolved text is what onClickUpdate receives.
                val checkUpdate = stringResource(id = R.string.L5)
                ItemRow(onClick = { viewModel.onClickUpdate(checkUpdate) }) {
                    Text(text = stringResource(id = R.string.B4))
                    Spacer(modifier = Modifier.weight(1f))
                    // Shows the running app's version name as a 12sp value on the update row.
                    Text(text = AppEnv.versionName, fontSize = 12.sp)
                }
                Spacer(modifier = Modifier.height(5.dp))
                ItemRow(onClick = { viewModel.openSetting(context) }) {
                    Text(text = stringResource(id = R.string.B4))
                }
                Spacer(modifier = Modifier.height(5.dp))
                // Passes the captured context and a fixed route string to ARouter.b; no view-model
                // method is involved in this row.
                ItemRow(onClick = { ARouter.b(context, "ata://ata.fun/setting/common")
                }) {
                    Text(text = stringResource(id = R.string.B4))
                }

                Spacer(modifier = Modifier.height(40.dp))
            }
            Divider(thickness = 6.dp, color = ripple)
            // agree
            Column(
                modifier = Modifier.padding(horizontal = 17.dp, vertical = 0.dp),
            ) {
                Spacer(modifier = Modifier.height(15.dp))
                Text(text = stringResource(id = R.string.d3))
                Spacer(modifier = Modifier.height(9.dp))
                // user
                ItemRow(onClick = { viewModel.openUserTerms() }) {
                    Text(text = stringResource(id = R.string.B4))
                }
                Spacer(modifier = Modifier.height(5.dp))
                // secret
                ItemRow(onClick = { viewModel.openPrivacyTerms() }) {
                    Text(text = stringResource(id = R.string.B4))
                }
                Spacer(modifier = Modifier.height(5.dp))
                // feedback
                val localClipboardManager = LocalClipboardManager.current
                // contact number shown in the row and copied to the clipboard on click
                val feedbackId = "123456789"
                // The label and the number are joined with no separator added in code, so any
                // spacing has to come from the string resource itself.
                val contect = stringResource(id = R.string.z1) + feedbackId
                // Resolved in composition for the same reason as checkUpdate, then passed to
                // showSnackbar after the copy.
                val s= stringResource(id = R.string.o5)
                // Runs three steps in order: copy the number, show the confirmation snackbar, then
                // record a SETTING_FEEDBACK event through staticApi.
                ItemRow(onClick = {
                    copyToComposeClipboard(localClipboardManager, feedbackId)
                    viewModel.showSnackbar(s)
                    viewModel.staticApi.trackEvent("SETTING_FEEDBACK")
                }) {
                    Text(text = stringResource(id = R.string.F3))
                    Spacer(modifier = Modifier.weight(1f))
                    Text(text = contect, fontSize = 12.sp)
                }
                Spacer(modifier = Modifier.height(40.dp))
            }
            Divider(thickness = 6.dp, color = ripple)
            // One dialog state serves both the delete-account row and the logout button. Remember
            // keeps it across recompositions. Every dismissal path writes back a no-argument
            // AtaAlertDialogData, and only the two open paths set show = true.
            val dialogState = remember {
                mutableStateOf(AtaAlertDialogData())
            }
            // dialog
            AtaAlertDialog(dialogState.value)

            // bottom
            Column(
                modifier = Modifier.padding(horizontal = 17.dp, vertical = 0.dp),
            ) {
                Spacer(modifier = Modifier.height(15.dp))
                // close
                Text(text = stringResource(id = R.string.e3))
                Spacer(modifier = Modifier.height(9.dp))
                val hint = stringResource(id = R.string.i2)
                // Opening the dialog replaces the whole state with show = true, the hint text and
                // two callbacks. OK resets the state before calling deleteAccount. Cancel resets
                // it and records ACCOUNT_DELETE with action=cancel. The OK path records no event
                // here.
                ItemRow(onClick = {
                    dialogState.value = AtaAlertDialogData(show = true, text = hint,    onClickOk = {
                        dialogState.value = AtaAlertDialogData()
                        viewModel.deleteAccount()
                    },
                        onClickCancel = {
                            dialogState.value = AtaAlertDialogData()
                            viewModel.staticApi.trackEventWithParams("ACCOUNT_DELETE", mapOf("action" to "cancel"))
                        })
                }) {
                    Text(text = stringResource(id = R.string.B4))
                }
                Spacer(modifier = Modifier.height(40.dp))

                // env test
                Spacer(modifier = Modifier.weight(1f))
                // The environment label is shown only for DEV and BETA builds. The Text reads
                // netEnv again rather than using env.
                val env = AppEnv.netEnv
                if (env == NetEnv.DEV || env == NetEnv.BETA) {
                    Text(
                        text = "env=${AppEnv.netEnv}",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = Color.Black,
                        fontSize = 6.sp,
                    )
                    Spacer(modifier = Modifier.height(9.dp))
                }

                //logo
                AsyncImage(
                    data = R.drawable.b,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(24.dp),
                    scale = ContentScale.Crop,
                )
                Spacer(modifier = Modifier.height(3.dp))
                //版本号
                Text(
                    text = stringResource(id = R.string.y1),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color.Black,
                    fontSize = 6.sp,
                )
                Spacer(modifier = Modifier.height(14.dp))
                // logout
                val hint2 = stringResource(id = R.string.j2)
                // Follows the same dialog pattern as account deletion, but with hint2. OK resets
                // the state and then calls logout. Cancel only resets it and records no event.
                BlankButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    text = stringResource(id = R.string.H),
                    onClick = {
                        dialogState.value = AtaAlertDialogData(show = true, text = hint2,    onClickOk = {
                            dialogState.value = AtaAlertDialogData()
                            viewModel.logout()
                        },
                            onClickCancel = {
                                dialogState.value = AtaAlertDialogData()
                            })
                    },
                )

            }

            Spacer(modifier = Modifier.height(40.dp))

        }
    }
}

/**
 * Hosts SettingContent in a Scaffold whose container and content colors are transparent, so the
 * background set on the modifier shows through. The title comes from titleText. The 36dp
 * navigation image calls closeActivity through noRippleClickable. Only the Scaffold's top padding
 * reaches the content; start, end and bottom are fixed at 0dp.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SettingScreen(viewModel: SettingActivityViewModel) {
    Scaffold(
        modifier = Modifier
            .background(color = MaterialTheme.colorScheme.background)
            .fillMaxSize()
            .autoCloseKeyBoard(),
        topBar = {
            TopAppBar(
                title = ComposableSingletonsSettingActivityKt.titleText,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 0.dp),
                navigationIcon = {
                    AsyncImage(
                        data = R.drawable.d,
                        contentDescription = null,
                        modifier = Modifier
                            .requiredSize(36.dp)
                            .noRippleClickable { viewModel.closeActivity() },
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
            )
        },
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        content = { padding ->
            SettingContent(
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = padding.calculateTopPadding(),
                    end = 0.dp,
                    bottom = 0.dp,
                ),
                viewModel,
            )
        },
    )
}

/**
 * Builds a static copy of the first two groups so the layout can be rendered with no view model.
 * The rows get click lambdas that do nothing when tapped, while AppEnv.versionName is still read.
 * The update dialog, the confirmation dialogs, account deletion, logout and the footer are left
 * out. Row order differs from SettingContent: here the version value sits on the second row, not
 * the first.
 */
@Composable
internal fun SettingScreenPreview() {
    AtaandroidTheme {
        CompositionLocalProvider(
            LocalTextStyle provides LocalTextStyle.current.merge(
                TextStyle(fontSize = 15.sp),
            ),
            LocalContentColor provides BtnColor.contentColor,
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                // The groups are centered horizontally here, unlike SettingContent, where the
                // columns use default start alignment.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Column(
                        modifier = Modifier.padding(horizontal = 17.dp),
                    ) {
                        Spacer(modifier = Modifier.height(19.dp))
                        ItemRow(onClick = { { } }) {
                            Text(text = stringResource(id = R.string.B4))
                        }
                        Spacer(modifier = Modifier.height(5.dp))
                        ItemRow(onClick = { { } }) {
                            Text(text = stringResource(id = R.string.B4))
                            Spacer(modifier = Modifier.weight(1f))
                            Text(text = AppEnv.versionName, fontSize = 12.sp)
                        }
                        Spacer(modifier = Modifier.height(5.dp))
                        ItemRow(onClick = { {} }) {
                            Text(text = stringResource(id = R.string.B4))
                        }
                        Spacer(modifier = Modifier.height(40.dp))
                    }
                    // Only the first group gets its own padded Column. The rows from this divider
                    // onward sit directly in the centered outer Column, with no 17dp horizontal
                    // padding.
                    Divider(thickness = 6.dp, color = ripple)
                    Spacer(modifier = Modifier.height(15.dp))
                    Text(text = stringResource(id = R.string.d3))
                    Spacer(modifier = Modifier.height(9.dp))
                    // user
                    ItemRow(onClick = { { } }) {
                        Text(text = stringResource(id = R.string.B4))
                    }
                    Spacer(modifier = Modifier.height(5.dp))
                    // secret
                    ItemRow(onClick = {{}}) {
                        Text(text = stringResource(id = R.string.B4))
                    }
                    Spacer(modifier = Modifier.height(5.dp))
                    ItemRow(onClick = {
                        {}
                    }) {
                        Text(text = stringResource(id = R.string.F3))
                        Spacer(modifier = Modifier.weight(1f))
                        // Repeats the same number literally instead of sharing feedbackId, so a
                        // change to the number in SettingContent has to be copied here by hand.
                        Text(text = stringResource(id = R.string.z1) + "123456789", fontSize = 12.sp)
                    }
                    Spacer(modifier = Modifier.height(40.dp))
                }
            }
        }
    }
}
