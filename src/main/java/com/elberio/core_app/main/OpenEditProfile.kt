/*
 * Click callback that passes its Context and a fixed URI string to ARouter.b each time it is
 * invoked.
 */
package com.elberio.core_app.main

import android.content.Context

import me.reezy.cosmo.router.ARouter

internal class OpenEditProfile(
    private val context: Context,
) : () -> Unit {

    override fun invoke() {
        openEditProfile()
    }

    private fun openEditProfile() {
        ARouter.b(context, "ata://ata.fun/user/modify")
    }
}
