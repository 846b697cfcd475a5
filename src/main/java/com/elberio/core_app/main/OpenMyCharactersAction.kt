/*
 * Acts as a no-argument callback that puts the screen's character list, wrapped in
 * MyCreatedCharacters, under the key characters in a Bundle and passes it with the myCharacters
 * URI to Router.l.
 */
package com.elberio.core_app.main

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.elberio.utils.AppEnv
import me.reezy.cosmo.router.RouteOptions
import me.reezy.cosmo.router.Router

class OpenMyCharactersAction(private val data: MyScreenData) : Function0<Unit> {
    override fun invoke() {
        openMyCharacters()
    }

    private fun openMyCharacters() {
        // Does nothing when no activity is available, since either the reference or its target may
        // be null.
        AppEnv.activityRef?.get()?.let { activity ->
            val bundle = Bundle().apply {
                putParcelable("characters", MyCreatedCharacters(data.characters))
            }
            Router.l(
                activity,
                Uri.parse("ata://ata.fun/myCharacters"),
                bundle,
                null,
                RouteOptions()
            )
        }
    }
}
