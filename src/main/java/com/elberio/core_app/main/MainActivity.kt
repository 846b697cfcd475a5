/*
 * Hosts the app's main navigation for users whose phone is verified. onCreate checks that status
 * first, then sets the Compose content and connects a close signal, a lifecycle observer and two
 * event-bus handlers. MainNav binds a nav controller to MainNavController and declares four
 * routes, each passing its back-stack arguments to a page composable. The character and chat pages
 * keep their view models in activity fields across recompositions and replace them when the open
 * character or IM id changes. A closeable on each view model clears its field once that view model
 * is cleared. AppEnv.testMode is true from the end of setup until onDestroy.
 */
package com.elberio.core_app.main

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.activity.viewModels
import com.norvonor.httplib.im.ImUidParser
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.atares.theme.local_provide.LocalSnackbarHostState
import com.elberio.baseui.base.ReportViewModel
import com.elberio.core_app.character.CharacterActivityViewModel
import com.elberio.core_app.character.CharacterScreen
import com.elberio.core_app.character.info.DlcAniPlayFinish
import com.elberio.core_app.character.info.DlcAnimateViewModel
import com.elberio.core_app.chat.ChatScreen
import com.elberio.core_app.chat.ChatViewModel
import com.elberio.core_app.chat.CloseChatEvent
import com.elberio.core_app.chat.memoryBall.detail.MemoryBallStartAnimateScreen
import com.elberio.core_app.router.main.MainNavController
import com.elberio.core_data.data.TempCacheDatas
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import com.mxalbert.sharedelements.SharedElementsRoot
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import me.reezy.cosmo.ArgumentString

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    /**
     * Activity-scoped view models shared by the home and my pages, so both see the same state for
     * as long as this activity lives.
     */
    val mainViewModel: MainViewModel by viewModels()
    val chatTabViewModel by viewModels<ChatTabViewModel>()

    /**
     * Cached page view models, held outside composition so a page reuses one across
     * recompositions. CharacterPage and ChatPage reset them to null when they no longer match, and
     * MemoryBallStartAnimatePage always resets them.
     */
    private var viewModelChat: ChatViewModel? = null
    private var viewModelCharater: CharacterActivityViewModel? = null


    /**
     * Delegated property using default "unknown" and key "from". It is copied into mainViewModel
     * before any content is set.
     */
    val from: String by ArgumentString("unknown", "from")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a user whose phone is verified (verPhone 1) may use this screen. Any other status re-syncs user info and closes the
        // activity before any content, observers or event handlers are set up.
        if (AppEnv.userInfo.verPhone != 1) {
            AtaSetting.syncUserInfo()
            finish()
            return
        }
        mainViewModel.from = from
        setContent {
            AtaandroidTheme(
                systemBarColor = Color.Transparent,
                snackbarHostState = mainViewModel.acquireSnackbarHost()
            ) {
                // Compose content is built inside the theme, so screens below it can read the
                // snackbar host through LocalSnackbarHostState.
                MainActivityContent(this@MainActivity).content()
            }


        }
        // Observed with this activity as lifecycle owner. Any true value closes the activity.
        mainViewModel.getCloseSignalLiveData()
            .observe(this) { isNeedFinish ->
                if (isNeedFinish) {
                    finish()
                }
            }
        // Registering mainViewModel as an observer gives it this activity's lifecycle callbacks
        // for as long as it stays registered.
        lifecycle.addObserver(mainViewModel)
        // Set only after the phone check passes. onDestroy sets it back to false, even when the
        // activity finished early.
        AppEnv.testMode = true
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent<CloseChatEvent>(
                this,
                CloseChatEvent::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                false
            ) {
                // A CloseChatEvent pops the shared back stack. It is handled on the immediate main
                // dispatcher while this activity is at least STARTED.
                MainNavController.popBackStack()
            }

        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent<DlcAniPlayFinish>(
                this,
                DlcAniPlayFinish::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                false
            ) {
                // Handling of finished DLC animations is passed on to DlcAniPlayFinishObserver.
                DlcAniPlayFinishObserver.onDlcAniPlayFinish(it)
            }
    }

    @Composable
    fun MainNav() {
        val navController = rememberNavController()
        // Keyed on navController, so the binding runs again only if a new controller instance is
        // remembered, not on every recomposition.
        LaunchedEffect(navController) {
            MainNavController.bindNavigation(navController, mainViewModel)
        }

        // Reading navState here recomposes MainNav when it changes. The current value is handed to
        // the character and chat pages, which take the open character and DLC from it.
        val navState = MainNavController.navState.collectAsState().value

        SharedElementsRoot {
            // The start destination is the first entry of navBottomBarArray.
            NavHost(
                navController = navController,
                navBottomBarArray[0]
            ) {
                composable(
                    route = RouterData.Companion.AtaScreen.ATA_SPLASH_SCREEN.pathTemplate
                ) {
                    HomePage()
                }

                // Missing cid and targetCid arrive as 0, and a missing from arrives as "".
                // CharacterPage adds its own fallbacks when the arguments bundle is absent.
                composable(
                    route = RouterData.Companion.AtaScreen.ATA_CHARACTER_SCREEN.pathTemplate,
                    arguments = listOf(
                        navArgument("cid") { type = NavType.LongType; defaultValue = 0L },
                        navArgument("targetCid") { type = NavType.LongType; defaultValue = 0L },
                        navArgument("from") {
                            type = NavType.StringType
                            defaultValue = ""
                            nullable = true
                        }
                    ),
                ) { backStackEntry ->
                    CharacterPage(
                        backStackEntry,
                        navState
                    )
                }

                // imCid defaults to "", which ChatPage reads as a signal to look up the IM uid
                // stored for cid. The nullable arguments stay null when absent, so ChatPage can
                // fall back to navData values.
                composable(
                    route = RouterData.Companion.AtaScreen.ATA_CHAT_SCREEN.pathTemplate,
                    arguments = listOf(
                        navArgument("cid") { type = NavType.LongType; defaultValue = 0L },
                        navArgument("imCid") { type = NavType.StringType; defaultValue = "" },
                        navArgument("character_avatar") {
                            type = NavType.StringType
                            defaultValue = null
                            nullable = true
                        },
                        navArgument("character_name") {
                            type = NavType.StringType
                            defaultValue = null
                            nullable = true
                        },
                        navArgument("conversationID") {
                            type = NavType.StringType
                            defaultValue = null
                            nullable = true
                        }
                    ),
                ) { backStackEntry ->
                    ChatPage(
                        backStackEntry,
                        navState
                    )
                }

                // All three arguments have non-null defaults, so MemoryBallStartAnimatePage
                // receives 0 or "" when they are missing.
                composable(
                    route = RouterData.Companion.AtaScreen.ATA_MEMOTY_BALL_START_ANIMATE_PAGE.pathTemplate,
                    arguments = listOf(
                        navArgument("voice_id") {
                            type = NavType.LongType
                            defaultValue = 0L
                        },
                        navArgument("character_name") {
                            type = NavType.StringType
                            defaultValue = ""
                        },
                        navArgument("dlc_title") {
                            type = NavType.StringType
                            defaultValue = ""
                        }
                    )
                ) { backStackEntry ->
                    MemoryBallStartAnimatePage(backStackEntry)
                }
            }
        }
    }

    @Composable
    fun HomePage() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // toCharacter opens a character by the given value with source "chat_tab". toChat
            // copies id, IM uid, avatar, name and conversation id from the item's chatInfo into
            // the chat route.
            MainScreen(
                mainViewModel = mainViewModel,
                chatTabViewModel = chatTabViewModel,
                toCharacter = {
                    MainNavController.navigateToCharacterById(false, it, null, "chat_tab")
                },
                toChat = {
                    EasyLog.log("ChatTabScreen$it")
                    val chatInfo = it.chatInfo
                    MainNavController.navigateToChat(
                        cid = chatInfo.id,
                        imUid = chatInfo.imUid,
                        avatar = chatInfo.avatar,
                        name = chatInfo.name,
                        imConversationID = chatInfo.imConvoId,
                    )
                }
            )
        }

    }

    @Composable
    fun CharacterPage(
        backStackEntry: NavBackStackEntry,
        navData: MainNavData
    ) {
        // cid here is only logged. The character itself comes from navData.curOpenCharacter, not
        // from this argument.
        val cid = backStackEntry.arguments?.getLong("cid") ?: 0L
        val targetCid = backStackEntry.arguments?.getLong("targetCid") ?: 0L

        val from = backStackEntry.arguments?.getString("from") ?: ""
        EasyLog.log("onNav2Ch  cid=$cid dlcID=$targetCid from=$from")
        // Drop the cached view model when it belongs to another character
        if (
            viewModelCharater?.characterId != navData.curOpenCharacter?.cid
        ) {
            viewModelCharater = null
        }
        // A reused view model still gets the latest from value on every composition.
        viewModelCharater?.source = from
        if (viewModelCharater == null) {

            // hiltViewModel is only called when no matching view model is cached, so its
            // initialization runs once per character.
            viewModelCharater = hiltViewModel<CharacterActivityViewModel>()
            viewModelCharater?.source = from
            EasyLog.log("viewModelCharater=$navData, entry=$backStackEntry")

            // initCharacter is skipped when no character is open. For example, if curOpenCharacter
            // is null and the cached characterId is also null, the two ids compare equal and the
            // old model is kept.
            navData.curOpenCharacter?.let {
                viewModelCharater?.initCharacter(it, navData.curOpenCharacterDlcList, targetCid)
            }
            viewModelCharater?.run {
                // Clears the field only if it still holds this instance, so clearing an older view
                // model never drops a newer one created after it.
                addCloseable {
                    if (viewModelCharater == this) {
                        viewModelCharater = null
                    }
                }
            }
        }
        val reportViewModel = hiltViewModel<ReportViewModel>()
        // The non-null assertion depends on the block above, which assigns a view model whenever
        // the field is null. The snackbar host is set again on every composition.
        viewModelCharater!!.setSnackbarHost(LocalSnackbarHostState.current)
        CharacterScreen(
            viewModel = viewModelCharater!!,
            reportViewModel = reportViewModel,
            back2Home = {
                MainNavController.back2Home()
            },
            back2Page = {
                MainNavController.popBackStack()
            }
        )
    }

    @Composable
    fun ChatPage(
        backStackEntry: NavBackStackEntry,
        navData: MainNavData
    ) {

        val cid = backStackEntry.arguments?.getLong("cid") ?: 0L
        val imCid = backStackEntry.arguments?.getString("imCid") ?: ""
        val chatCid = viewModelChat?.conversationId
        EasyLog.log("ChatPage cid=$cid|$chatCid imUid=$imCid|${viewModelChat?.imUid} viewModelChat=$viewModelChat")
        // First rule: the cached chat view model must belong to the conversation in cid, or it is
        // dropped.
        if (viewModelChat == null || viewModelChat!!.conversationId != cid) {
            viewModelChat = null
        }
        // With no imCid argument, the uid stored in settings for cid is compared with the cached
        // one, treating null as "". For example, cid 42 with stored uid "u1" and cached "u1" keeps
        // the model, while stored "u2" drops it.
        if (imCid.isEmpty() ){
            val imUid = AtaSetting.getCharacterImUid(cid) ?: ""
            if(imUid != (viewModelChat?.imUid ?: "")) {
                viewModelChat = null
            }
        } else {
            // With an imCid argument, the cached imUid must match it exactly, so any difference,
            // including a null cached value, forces a new view model.
            if (viewModelChat?.imUid != imCid) {
                viewModelChat = null
            }
        }
        if (viewModelChat == null) {
            viewModelChat = hiltViewModel<ChatViewModel>()
            EasyLog.log("ChatPage 3 cid=$cid|${viewModelChat?.conversationId} imUid=$imCid|${viewModelChat?.imUid} viewModelChat=$viewModelChat")

            viewModelChat?.apply {
                conversationId = cid
                characterInfo = navData.curOpenCharacter

                val avatar = backStackEntry.arguments?.getString("character_avatar")
                val subUid = ImUidParser(imCid).subUid
                // isDlc is true when ImUidParser finds a sub uid in imCid. A DLC chat then gets no
                // chat video in either branch below.
                val isDlc = subUid != null
                val dlc = navData.findOpenDlc()
                // With no open DLC, the title falls back from the character_name argument to the
                // character's chname and then to "". The avatar falls back from the argument to
                // the character's avatar and then to "".
                if( dlc == null){
                    var name =
                        backStackEntry.arguments?.getString("character_name")
                    EasyLog.log("onNavChat $name, ${navData}")
                    if (name == null) {
                        name = navData.curOpenCharacter?.chname ?: ""
                    }
                    setTitle(name)
                    val src = avatar ?: navData.curOpenCharacter
                        ?.avatar ?: ""

                    val previewVideo = navData.curOpenCharacter?.videos
                    val realVideo = if(!isDlc && previewVideo != null) {
                        previewVideo.chat
                    } else {
                        null
                    }
                    setAvatarAndVideo(src, realVideo)
                } else {
                    // With an open DLC, the title is its roleDescribe and the avatar is taken from
                    // the argument, then the DLC's avatar, then "".
                    setTitle(dlc.roleDescribe ?: "")
                    val src = avatar ?: dlc.avatar ?: ""
                    val previewVideo = dlc.videos
                    val realVideo = if(!isDlc && previewVideo != null) {
                        previewVideo.chat
                    } else {
                        null
                    }

                    setAvatarAndVideo(src, realVideo)
                }

                // The conversationID argument may be null because its route default is null.
                setImConvoId(backStackEntry.arguments?.getString("conversationID"))
                EasyLog.log("chat-- ${conversationId} -- $dlc")
                // setup runs last, after title, avatar, video and conversation id are set, and
                // receives the DLC, which may be null, and the raw imCid.
                setup(dlc, imCid, conversationId, true)
            }
            viewModelChat?.run {
                // Same rule as on the character page: the field is cleared only if it still refers
                // to the view model being cleared.
                addCloseable {
                    EasyLog.log("ChatPage viewModelChat cleared $this $viewModelChat")
                    if (viewModelChat == this) {
                        viewModelChat = null
                    }
                }
            }
        }
        // The non-null assertion holds because the block above assigns a view model whenever the
        // field was null.
        viewModelChat!!.setSnackbarHost(LocalSnackbarHostState.current)
        ChatScreen(
            modifier = Modifier,
            viewModel = viewModelChat!!,
            onBackPress = {
                MainNavController.back2Home()
            }
        )
    }

    @Composable
    fun MemoryBallStartAnimatePage(
        backStackEntry: NavBackStackEntry
    ) {
        // Runs on every composition, so returning to a character or chat page always builds a new
        // view model instead of reusing a stale one.
        viewModelCharater = null
        viewModelChat = null
        val result = hiltViewModel<DlcAnimateViewModel>()
        val voiceId = backStackEntry.arguments?.getLong("voice_id") ?: 0L
        val chname = backStackEntry.arguments?.getString("character_name") ?: ""
        val title = backStackEntry.arguments?.getString("dlc_title") ?: ""

        EasyLog.log("MemoryBallStartAnimatePage chname=$chname voice=$voiceId")
        // Called on every recomposition and reads the ball info from TempCacheDatas rather than
        // from the route arguments.
        result.initMemoryBallInfo(
            characterName = chname,
            dlcTitle = title,
            memoryBallInfo = TempCacheDatas.ballInfo,
            onFinished = remember(chname) {
                {
                    EasyLog.log("onNav2DlcAniPage $chname")
                    MainNavController.popBackStack()
                }
            },
            voiceId = voiceId
        )
        result.setSnackbarHost(LocalSnackbarHostState.current)
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            MemoryBallStartAnimateScreen(
                onBack = {
                },
                dlcViewModel = result,
            )
        }
    }


    @Composable
    fun MyPage() {
        val context = LocalContext.current
        // Both flows are collected as state, so MyScreen2 recomposes when childMode or myData
        // changes.
        val privateModeState = mainViewModel.childMode.collectAsState()
        MyScreen2(
            modifier = Modifier,
            data = mainViewModel.myData.collectAsState().value,
            flag = privateModeState.value,
            showSnack = {
                mainViewModel.showSnackbar(it)
            },
            onStaticEvent = {
                mainViewModel.staticApi.trackEvent(it)
            },
            shareItems = mainViewModel.getShareList(),
            onClickItem = {
                mainViewModel.shareItem(context as Activity,it)
            },
            onBack = {
                MainNavController.popBackStack()
                MainNavController.navToLogin()
            },
        )
        // Keyed on Unit, so ME_SHOW is tracked once each time this page enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            mainViewModel.staticApi.trackEvent("ME_SHOW")
        }
    }

    override fun onDestroy() {
        // Resets the flag set in onCreate before the activity is torn down.
        AppEnv.testMode = false
        super.onDestroy()
    }
}
