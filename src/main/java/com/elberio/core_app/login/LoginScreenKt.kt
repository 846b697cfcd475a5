/*
 * Builds the login screen: a background animation with a title, then bottom cards shown or hidden
 * by view-model flags, plus two privacy dialogs and an optional one-key-login page. The composable
 * reads its state from LoginPhoneViewModel and sends every user action back to it as a call, so
 * the view model decides which card is visible. State that belongs to this screen only (agreement
 * ticked, agreement popup open, height lock, measured bottom height) is kept in remember blocks
 * and passed to the child composables and callbacks. Children of the outer Box stack in source
 * order, so the dialogs and the one-key page are placed above the login content.
 */
package com.elberio.core_app.login

import androidx.activity.compose.BackHandler
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.elberio.atares.R
import com.elberio.atares.theme.AtaShape
import com.elberio.atares.theme.LoginColor
import com.elberio.baseui.common.SwipeRefresh
import com.elberio.baseui.common.autoCloseKeyBoard
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.utils.AsyncImage
import com.elberio.utils.log.EasyLog

/**
 * Maps the placeholder keys %1%s and %2%s to a BtnInfo each, pairing a string resource with the
 * page address for that agreement.
 */
val agreementLinks = mapOf(
    "%1%s" to BtnInfo(R.string.user_agreement, "https://cdn-1.example/user-agreement-android.html"),
    "%2%s" to BtnInfo(R.string.privacy_agreement, "https://cdn-1.example/privacy-agreement-android.html")
)

/**
 * Each flag collected from the view model is read during composition, so a change in any of them
 * recomposes this screen and can swap the visible card. The remember blocks survive recomposition
 * but not leaving the composition, so the agreement tick is lost when the screen is rebuilt.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun LoginScreen(
    viewModel: LoginPhoneViewModel
) {
    // 为 true 时不再根据键盘更新卡片高度
    val isHeightLocked = remember { mutableStateOf(false) }
    // Captured once here and passed to PasswordLogin, LoginScreenContent and the bind-phone
    // callback, which need a Context.
    val localContext = LocalContext.current
    val density = LocalDensity.current
    // The IME bottom inset is in pixels and is 0 while no keyboard is open. Because it is read
    // during composition, opening or closing the keyboard recomposes the screen and updates every
    // callback that checks this flag.
    val isImeShowing = WindowInsets.ime.getBottom(density) > 0
    // Holds showPage, which shows the one-key page, and showBack2OneKeyLogin, which shows the back
    // bar and back handler.
    val oneKeyLoginLayoutInfo by viewModel.oneKeyLoginState.collectAsState()
    // Starts at 520.dp and is only written by the block below in this file.
    val maxCardHeight = remember { mutableStateOf(520.dp) }
    // While unlocked, every recomposition resets the height: for example, a 300px keyboard inset
    // gives 233.dp, and no keyboard gives 520.dp. PasswordLogin receives isHeightLocked and can
    // freeze whichever value was last set.
    if (!isHeightLocked.value) {
        val initialCardHeight = if (isImeShowing) 233.dp else 520.dp
        maxCardHeight.value = initialCardHeight // 更新状态
    }
    //是否选择了协议
    val isCheckAgreement = remember { mutableStateOf(false) }

    // Set to true by the bind-phone send-code callback when the agreement is not ticked; it opens
    // the agreement popup at the bottom of the screen.
    val isPopupShowing = remember { mutableStateOf(false) }

    // Holds the measured height of the bottom card area, converted from pixels with the current
    // density. It stays 0.dp until the first layout pass, and OneKeyLoginPage uses it as its own
    // height.
    val handleHeight = remember {
        mutableStateOf(0.dp)
    }

    // 使用 Box 最外层容器
    Box(
        modifier = Modifier
            .fillMaxSize()
            .autoCloseKeyBoard()
            .background(LoginColor.accent)
    ) {
        // 使用 Column 来实际构建登录部分
        Box(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
        ) {
            // These states are collected inside the inner Box, so only this subtree reads them
            // directly.
            val logingCode = viewModel.smsCodeState.collectAsState()
            val phoneNumber = viewModel.phoneState.collectAsState()
            val dialogState = viewModel.showYzmState.collectAsState()
            // clickNum and countdown both come from countdownState; clickNum is used to enable
            // sending a code.
            val clickNum = viewModel.countdownState.collectAsState()
            val countdown = viewModel.countdownState.collectAsState()
            // openLoginDialog and openMessageDialog are read through .value rather than
            // collectAsState.
            val openLoginDialog = viewModel.showLoginOptions
            val openMessageDialog = viewModel.nicknameInvalid
            // loadingState is what shows or hides the bind-phone card below.
            val openBindPhoneDialog = viewModel.loadingState.collectAsState()
            val error = viewModel.errorState.collectAsState()
            val imeController = LocalSoftwareKeyboardController.current
            Column(
                modifier = Modifier
                    .fillMaxSize()
            ) {

                // True only when none of the three cards is visible. Example: if all three flags
                // are false, isPage is true and the title and weighted spacers are shown.
                val isPage = !openLoginDialog.value && !openMessageDialog.value && !openBindPhoneDialog.value

                // With isPage true, the leftover height is split 0.3 to 0.7 around the animation
                // box: 300dp of free space gives 90dp above and 210dp below.
                if (isPage) {
                    Spacer(modifier = Modifier.weight(0.3f))
                }
                // When a card is showing, the spacers are gone and the animation box takes all
                // remaining weight, which pushes the card area to the bottom.
                val modifier = if (isPage) Modifier.fillMaxWidth() else Modifier.fillMaxWidth().weight(1f)
                Box(modifier = modifier) {
                    // A square animation as wide as the screen, centred in its box; it stays
                    // visible in every state.
                    SwipeRefresh(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .align(Alignment.Center),
                        raw = R.raw.login_animation
                    )
                    //顶部标题
                    if (isPage) {
                        // Centred over the animation. The 50dp spacer below the image lifts it
                        // above the true centre.
                        Column(modifier = Modifier.align(Alignment.Center)) {
                            AsyncImage(
                                data = R.drawable.login_title,
                                contentDescription = null
                            )
                            Spacer(modifier = Modifier.height(50.dp))
                        }
                    }

                }
                if (isPage) {
                    Spacer(modifier = Modifier.weight(0.7f))
                }

                // 使用 Box 来确保底部内容正确地定位
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .onGloballyPositioned { coordinates ->
                            handleHeight.value =
                                with(density) { coordinates.size.height.toDp() }
                        }
                ) {
                    // Called by its full name so the top-level function runs, not the ColumnScope
                    // extension that the outer Column would otherwise offer here.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = openLoginDialog.value,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        // The password card shares the agreement tick, popup flag and height lock
                        // with this screen, so PasswordLogin can change all three.
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            shape = AtaShape.large,
                            colors = CardDefaults.cardColors(
                                contentColor = LoginColor.accent
                            ),
                            content = {
                                //密码登录
                                PasswordLogin(
                                    logingCode,
                                    phoneNumber,
                                    viewModel,
                                    clickNum,
                                    countdown,
                                    isImeShowing,
                                    imeController,
                                    isCheckAgreement,
                                    isPopupShowing,
                                    localContext,
                                    isHeightLocked
                                )
                            }
                        )
                    }

                    // The card slides in from its full width to the right and leaves the same way.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = openMessageDialog.value,
                        enter = slideInHorizontally(initialOffsetX = { fullWidth ->
                            fullWidth
                        }),
                        exit = slideOutHorizontally(targetOffsetX = { fullWidth ->
                            fullWidth
                        })
                    ) {
                        //验证码界面
                        Card(
                            modifier = Modifier
                                .fillMaxWidth(),
                            shape = AtaShape.medium,

                            colors = CardDefaults.cardColors(),
                            content = {
                                LoginScreenContent(
                                    viewModel,
                                    imeController,
                                    context = localContext
                                )
                            }
                        )
                    }

                    // Sends a code only when the phone is valid and clickNum is below 1, for
                    // example 0. The last flag enables the bind action once any number has been
                    // typed.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = openBindPhoneDialog.value,
                        enter = slideInHorizontally(initialOffsetX = { fullWidth ->
                            fullWidth
                        }),
                        exit = slideOutHorizontally(targetOffsetX = { fullWidth ->
                            fullWidth
                        })
                    ) {
                        //设置验证码界面
                        BindPhonePage(
                            phoneNumber.value, { number ->
                                viewModel.setPhone(number)
                            },
                            viewModel.isPhoneValid() && clickNum.value < 1, logingCode.value, countdown.value, { code ->
                                viewModel.setSmsCode(code)
                            }, error.value, {
                                // The keyboard controller may be null, so hiding is skipped then
                                // as well as when no keyboard is open.
                                if (isImeShowing) imeController?.hide()
                                // With the agreement ticked, showYzmAfterDelay(0) sets the
                                // verification flag straight away. Without it, the popup opens,
                                // and the popup's agree button continues through onUserAgreeRun.
                                if (isCheckAgreement.value) {
                                    viewModel.showYzmAfterDelay(0)
                                } else {
                                    isPopupShowing.value = true
                                }
                            },
                            phoneNumber.value.isNotEmpty()
                        ) {
                            // The bind action hides the keyboard first, then hands the Context to
                            // the view model.
                            if (isImeShowing) imeController?.hide()
                            viewModel.onClickBindPhone(localContext)
                        }
                    }
                }
            }

            // 一键登录TopBar
            if (oneKeyLoginLayoutInfo.showBack2OneKeyLogin && openLoginDialog.value) {
                // Shown only while the password card is visible and the view model allows a return
                // to one-key login.
                TopAppBar(
                    title = {},
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 0.dp),
                    navigationIcon = {
                        AsyncImage(
                            data = R.drawable.ic_back,
                            contentDescription = null,
                            modifier = Modifier
                                .size(36.dp)
                                .noRippleClickable {
                                    // The icon and the system back key both call
                                    // switchToOneKeyLogin.
                                    viewModel.switchToOneKeyLogin()
                                }
                        )
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
                )
                // Active only while this block is in the composition, so system back returns to
                // one-key login only when the back bar is visible.
                BackHandler {
                    viewModel.switchToOneKeyLogin()
                }
            }

            // The page's result, or null when it is closed, goes to onWebYzmResult.
            LoginYzm(
                show = dialogState.value,
                onPageFinished = { _ ->
                    EasyLog.debug("LoginYzm page finished")
                },
                onResult = {
                    viewModel.onWebYzmResult(localContext, it)
                }
            )
        }
        // Shown on top of the login content until the view model reports the privacy terms as
        // agreed. Disagree and agree are both left to the view model.
        if (!viewModel.privacyAgreed.value) {
            PrivacyDialog(
                titleRes = R.string.privacy_dialog_title,
                textRes = R.string.privacy_dialog_content,
                buttonRes = R.string.privacy_dialog_confirm,
                onDisAgree = {
                    viewModel.onPrivacyDisagree()
                },
                onAgree = {
                    viewModel.onAgreePrivacy()
                },
                onClickUrl = { url ->
                    viewModel.openWebPage(url)
                }
            )
        }
        // Agreeing in this popup marks the agreement as accepted and runs the queued login action.
        // Declining leaves it unaccepted and replaces the queued action with an empty one.
        if (isPopupShowing.value) {
            // The same dialog as above, with other text. onTermsClick receives the tag "popup" to
            // mark where the agreement came from.
            PrivacyDialog(
                titleRes = R.string.agreement_popup_title,
                textRes = R.string.agreement_popup_content,
                buttonRes = R.string.agreement_popup_confirm,
                onAgree = {
                    isPopupShowing.value = false
                    isCheckAgreement.value = true
                    viewModel.onTermsClick("popup")
                    viewModel.onUserAgreeRun()
                },
                onDisAgree = {
                    isPopupShowing.value = false
                    isCheckAgreement.value = false
                    viewModel.onUserAgreeRun = { }
                },
                onClickUrl = { type ->
                    viewModel.openWebPage(type)
                }
            )
        }
        //一键登录界面
        if (oneKeyLoginLayoutInfo.showPage) {

            // Placed last, so it covers the centre of the screen. It takes the measured height of
            // the bottom card area, which is 0.dp before that area has been laid out.
            OneKeyLoginPage(
                modifier = Modifier
                    .align(Alignment.Center)
                    .height(handleHeight.value),
                oneKeyLoginLayoutInfo,
                onOtherLoginClick = {
                    viewModel.switchToPhoneLogin()
                }, onLoginClick = {
                    viewModel.onOneKeyLogin()
                }, onPrivacyClick = { loginType ->
                    viewModel.onTermsClick(loginType)
                }, onUrlClick = { loginType ->
                    viewModel.openWebPage(loginType)
                }
            )
        }
    }
}
