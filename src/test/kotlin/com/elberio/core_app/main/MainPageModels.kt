/*
 * Builds the main page's view models from one Retrofit instance and hosts MainScreen in a Compose
 * test rule. mainViewModel and chatTabViewModel each create fresh API clients from the given
 * retrofit. showMainPage uses both, wrapping MainScreen in the app theme and a LocalStaticApi
 * provider so that composables reading that local get the main view model's staticApi.
 */
package com.elberio.core_app.main

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import com.elberio.ata_android.child.ChildModeApiImpl
import com.elberio.ata_android.push.SystemPushModule
import com.elberio.ata_android.share.ShareImpl
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.chat.statics.StaticByteDanceImpl
import com.elberio.core_app.utils.LocalStaticApi
import com.elberio.core_app.utils.TTS
import com.elberio.core_data.Resp.ApiResp
import retrofit2.Retrofit

/** The main page's view models with the services MainActivity's component gives them, against [retrofit]. */
internal fun mainViewModel(retrofit: Retrofit) = MainViewModel(
    ApiResp.provideCharacterApi(retrofit), StaticByteDanceImpl(), ApiResp.provideMemoryBallApi(retrofit),
    UpdateMgr(ApiResp.provideCommonApi(retrofit), ApiResp.provideStreamApi(retrofit)), ShareImpl(),
    TTS(ApiResp.provideTTSApi(retrofit)), ApiResp.provideDlcApi(retrofit),
    ChildModeApiImpl(ApiResp.provideUserApi(retrofit)), SystemPushModule.instance.createPush(ApiResp.provideAtaPushApi(retrofit)),
)

/**
 * Creates its own analytics and push instances on each call instead of sharing those that
 * mainViewModel creates.
 */
internal fun chatTabViewModel(retrofit: Retrofit) = ChatTabViewModel(
    StaticByteDanceImpl(), ApiResp.provideChatApi(retrofit), SystemPushModule.instance.createPush(ApiResp.provideAtaPushApi(retrofit)),
)

/** Shows the main page's home route as MainActivity does (its theme, snackbar host and analytics local). */
internal fun ComposeContentTestRule.showMainPage(retrofit: Retrofit): MainViewModel {
    val main = mainViewModel(retrofit)
    val chats = chatTabViewModel(retrofit)
    setContent {
        AtaandroidTheme(snackbarHostState = main.acquireSnackbarHost()) {
            CompositionLocalProvider(LocalStaticApi provides main.staticApi) { MainScreen(main, chats, {}, {}) }
        }
    }
    // Only the main view model is returned, so a test reaches the chat tab's model only through
    // the screen.
    return main
}
