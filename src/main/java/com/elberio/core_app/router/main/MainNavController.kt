/*
 * Holds app-wide navigation for the main screen: weak references to a NavController and a
 * MainViewModel set by bindNavigation, plus a StateFlow of MainNavData that records the open
 * character, its DLC list and the open DLC id. Entry points build route strings from Screen and
 * pass them to navigateTo. Character flows first ask the view model for character info, and they
 * update state and navigate only once a non-null result arrives in its callback. Until
 * bindNavigation runs, or after either referent is collected, every call that goes through those
 * references does nothing.
 */
package com.elberio.core_app.router.main

import android.content.Context
import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.navOptions
import com.elberio.core_app.character.info.DlcAniPlayFinish
import com.elberio.core_app.main.MainNavData
import com.elberio.core_app.main.MainViewModel
import com.elberio.core_data.data.ChType
import com.elberio.core_data.data.CharacterItem
import com.elberio.core_data.data.ChatSessionResponse
import com.elberio.core_data.data.DlcInfo
import com.elberio.core_data.data.FeedType
import com.elberio.core_data.data.MemoryBallInfo
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import me.reezy.cosmo.router.ARouter

object MainNavController {
    /**
     * Held weakly so this singleton does not keep a screen alive, which means a recreated screen
     * has to bind again.
     */
    private var navController: WeakReference<NavController>? = null
    private var mainViewModel: WeakReference<MainViewModel>? = null

    /**
     * Only this object writes the state, and readers see it through navState.
     */
    private val mutableNavState = MutableStateFlow(MainNavData())
    val navState = mutableNavState.asStateFlow()

    /**
     * A null controller clears the old reference, while the view model is still rebound.
     */
    fun bindNavigation(controller: NavController?, viewModel: MainViewModel) {
        if (controller == null) {
            this.navController = null
        } else {
            this.navController = WeakReference(controller)
        }
        this.mainViewModel = WeakReference(viewModel)
    }


    fun navigateToCharacterItem(characterItem: CharacterItem) {
        // For a DLC item with a fid, the fid is the id queried and the item's own cid becomes the
        // DLC id. For example, cid=7 and fid=3 give cid=3 and dlcID=7; without a fid, both are 7.
        val isDlc = characterItem.chtype == ChType.DLC.value
        val fid = characterItem.fid
        val cid = if (isDlc && fid != null) {
            fid
        } else {
            characterItem.cid
        }
        navigateToCharacterById(
            isDlc = isDlc,
            cid = cid,
            dlcID = if (isDlc) characterItem.cid else null,
            from = "explore_list"
        )
    }

    fun navigateToCharacterById(
        isDlc: Boolean,
        cid: Long,
        dlcID: Long?,
        from: String,
    ) {
        EasyLog.debug("onNavCharacter cid=$cid, dlcID=$dlcID, isDlc=$isDlc, from=$from")

        // Navigate to Home Screen (before showing character details)
        val activity = AppEnv.activityRef?.get() ?: AppEnv.context
        // Falls back to the application context when no activity reference is held.
        ARouter.a(activity, "ata://ata.fun/main")
            .g("from", "nav2Character")
            .a()

        // Update state and trigger character info query
        mainViewModel?.get()?.queryCharacterInfo(cid, isDlc) { mNavData ->
            EasyLog.debug("onNavCharacter cid=$cid info=$mNavData")
            // A null result leaves state unchanged and skips navigation. State is replaced first
            // and curOpenDlcId overlaid after; reversing the order would lose the id.
            if (mNavData != null) {
                mutableNavState.value = mNavData
                var mNav: String
                if (isDlc) {
                    mutableNavState.value = navState.value.copy(curOpenDlcId = dlcID)
                    mNav = Screen.Character.route + "?cid=$cid&targetCid=$dlcID&from=$from"
                } else {
                    mNav = Screen.Character.route + "?cid=$cid&from=$from"
                }
                navigateTo(mNav)
            }
        }
    }

    fun navigateToChat(
        cid: Long,
        avatar: String,
        name: String,
        imConversationID: String,
        imUid: String
    ) {
        // Take state with curOpenDlcId=7 and open character cid=3. Chatting with cid=7 changes
        // nothing, cid=3 clears only the DLC id, and cid=9 also clears the character and its DLC
        // list.
        if (cid != navState.value.curOpenDlcId) {
            mutableNavState.value = mutableNavState.value.copy(curOpenDlcId = null)
            if (cid != navState.value.curOpenCharacter?.cid) {
                mutableNavState.value = mutableNavState.value.copy(
                    curOpenCharacter = null,
                    curOpenCharacterDlcList = null
                )
            }
        }

        // Navigate to Home Screen (before showing character chat)
        val activity = AppEnv.activityRef?.get() ?: AppEnv.context
        ARouter.a(activity, "ata://ata.fun/main")
            .g("from", "nav2Chat")
            .a()

        // Navigate To Chat
        val mNav =
            Screen.Chat.route + "?cid=$cid&character_avatar=${Uri.encode(avatar)}&character_name=${Uri.encode(name)}&conversationID=$imConversationID&imCid=$imUid"
        // Avatar and name are URI-encoded because they may hold reserved characters, while the
        // conversation and IM ids are inserted as they are.
        navigateTo(mNav)
        EasyLog.debug("nav2Chat $mNav")
    }

    fun navigateToChatItem(context: Context, item: CharacterItem) {
        EasyLog.debug("nav2Chat $item")

        // Memory-ball items go through the view model, and every other item is treated as a
        // character or DLC chat.
        if (item.objectType == FeedType.MemoryBall.value) {
            navigateToMemoryBall(context, item)
        } else {
            navigateToCharacterChat(item)
        }
    }

    fun navigateToChatSession(data: ChatSessionResponse, conversationID: String) {
        val cid = data.cid
        // A missing avatar or name becomes an empty string, so the route still carries both
        // parameters.
        val avatar = data.avatar ?: ""
        val name = data.chname ?: ""
        navigateToChat(cid, avatar, name, conversationID, data.imCid)
    }

    fun navigateToDlcChat(dlcList: List<DlcInfo>?, dlcInfo: DlcInfo?) {
        // State is written before the character check, so the list and DLC id are kept even when
        // the snackbar path returns early.
        mutableNavState.value = navState.value.copy(
            curOpenCharacterDlcList = dlcList,
            curOpenDlcId = dlcInfo?.cid
        )

        if (navState.value.curOpenCharacter == null) {
            mainViewModel?.get()?.showSnackbar("error: no character.")
            return
        }

        // Without a DLC, the chat opens on the open character's own cid.
        val cid = dlcInfo?.cid ?: navState.value.curOpenCharacter?.cid
        val mNav = Screen.Chat.route + "?cid=$cid"
        navigateTo(mNav)
    }

    /**
     * Works like navigateToDlcChat but takes the DLC id directly; a null id opens the character's
     * own chat.
     */
    fun navigateToDlcChatById(dlcList: List<DlcInfo>?, dlcID: Long?) {
        mutableNavState.value =
            navState.value.copy(curOpenCharacterDlcList = dlcList, curOpenDlcId = dlcID)

        if (navState.value.curOpenCharacter == null) {
            mainViewModel?.get()?.showSnackbar("error: no character.")
            return
        }

        val cid = dlcID ?: navState.value.curOpenCharacter?.cid
        val mNav = Screen.Chat.route + "?cid=$cid"
        navigateTo(mNav)
    }

    fun navigateToCharacterChat(item: CharacterItem) {
        // For a DLC item, the fid is queried and the item's cid becomes the DLC id. A null fid
        // keeps the item's cid for both.
        var cid = item.cid
        val isDlc = item.isDlc()
        var dlcID: Long? = null
        if (isDlc) {
            cid = item.fid ?: cid
            dlcID = item.cid
        }

        // Forward to Character or DLC Chat
        mainViewModel?.get()?.queryCharacterInfo(cid, isDlc) { mNavData ->
            if (mNavData != null) {
                mutableNavState.value = mNavData
                if (isDlc) {
                    mutableNavState.value = navState.value.copy(curOpenDlcId = dlcID)
                }
                // Passes the DLC list from the fresh result, and the character check inside reads
                // the state just stored.
                navigateToDlcChatById(mNavData.curOpenCharacterDlcList, dlcID)
            }
        }
    }

    fun navigateToMemoryBall(context: Context, item: CharacterItem) {
        mainViewModel?.get()?.navToMemoryBallChat(context, item)
    }

    fun navigateToMemoryBallAnimate(
        chname: String?,
        dlcTitle: String?,
        voice: Long?,
        memoryBallInfo: MemoryBallInfo
    ) {
        // Name and title are URI-encoded, but the voice id is appended as it is, so a null voice
        // gives voice_id=null.
        val mNav =
            Screen.MemoryBallStartAnimate.route + "?character_name=${Uri.encode(chname)}&dlc_title=${Uri.encode(dlcTitle)}&voice_id=$voice"
        navigateTo(mNav)
    }

    fun navigateToMy() {
        // Uses routePath directly because My takes no arguments, and it skips the single-top
        // options of navigateTo.
        navController?.get()?.navigate(Screen.My.routePath)
    }

    fun navigateTo(route: String) {
        EasyLog.debug("nav2 $route")
        // launchSingleTop avoids a second copy when the destination is already on top. popUpTo
        // pops entries above an existing entry for the same route and keeps that entry, since
        // inclusive is not set.
        navController?.get()?.navigate(route, navOptions {
            launchSingleTop = true
            popUpTo(route)
        })
    }

    fun back2Home() {
        // Keeps Home itself on the stack because inclusive is false.
        navController?.get()?.popBackStack(Screen.Home.routePath, false)
    }

    fun navToLogin() {
        val activity = AppEnv.activityRef?.get() ?: AppEnv.context
        ARouter.a(activity, "ata://ata.fun/login").a()
    }

    fun popBackStack(): Boolean {
        // Returns false when no controller is bound or nothing was popped.
        return navController?.get()?.popBackStack() ?: false
    }

    fun closeChat() {
        val cur = navController?.get()?.currentDestination ?: return

        EasyLog.debug("closeChat cur=${cur.route}")
        // Compared with routePath because a destination's route is its template with placeholders,
        // not the filled-in URI.
        if (cur.route == Screen.Chat.routePath) {
            popBackStack()
        }
    }

    /**
     * Only a DLC whose fid matches the open character triggers a refresh, and a null fid skips it
     * entirely.
     */
    fun onDlcAniPlayFinish(newData: DlcAniPlayFinish) {
        // after play
        newData.dlcInfo.fid?.let { cid ->
            if (cid != navState.value.curOpenCharacter?.cid) {
                return@let
            }
            mainViewModel?.get()?.queryCharacterInfo(cid, true) { mNavData ->
                EasyLog.debug("onDlcAniPlayFinish cid=$cid info=$mNavData")
                if (mNavData != null) {
                    // The result replaces the whole state, including curOpenDlcId and the DLC
                    // list.
                    mutableNavState.value = mNavData
                }
            }
        }
    }
}
