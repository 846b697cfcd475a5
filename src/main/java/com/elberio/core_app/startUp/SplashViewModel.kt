package com.elberio.core_app.startUp

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_data.data.Const
import com.elberio.utils.AppEnv
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import me.reezy.cosmo.router.RouteOptions
import me.reezy.cosmo.router.Router

@HiltViewModel
class SplashViewModel @Inject constructor() : BaseActivityViewModel() {

    fun openCharacterModify() {
        // If the reference is null or get() yields null, the elvis return ends the call without
        // routing and without any error. The other open methods follow the same rule.
        val current = AppEnv.activityRef?.get() ?: return
        // A new empty Bundle is built on every call, so no extras are carried over from one route
        // call to the next.
        val bundle = Bundle()
        Router.l(current, Uri.parse("ata://ata.fun/character/modify"), bundle, null, RouteOptions())
    }

    fun openLogin(activity: Context) {
        val current = AppEnv.activityRef?.get() ?: return
        val bundle = Bundle()
        Router.l(current, Uri.parse("ata://ata.fun/login"), bundle, null, RouteOptions())
    }

    fun openMain(activity: Context) {
        val current = AppEnv.activityRef?.get() ?: return
        val bundle = Bundle()
        Router.l(current, Uri.parse("ata://ata.fun/main"), bundle, null, RouteOptions())
    }

    fun openUserModify() {
        val current = AppEnv.activityRef?.get() ?: return
        val bundle = Bundle()
        Router.l(current, Uri.parse("ata://ata.fun/user/modify"), bundle, null, RouteOptions())
    }

    fun openSetting() {
        val current = AppEnv.activityRef?.get() ?: return
        val bundle = Bundle()
        Router.l(current, Uri.parse("ata://ata.fun/setting"), bundle, null, RouteOptions())
    }

    fun logAvatarScreen() {
        // Only reads the Avatar entry; nothing is recorded here.
        Const.CharacterCreatorScreen.Avatar.ordinal
    }

    fun doNothing() {

    }


}
