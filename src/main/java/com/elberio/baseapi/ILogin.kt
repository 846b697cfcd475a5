/*
 * Declares a login contract: a suspending login with an activity and integer id, returning an
 * untyped result, plus a hook that receives activity results.
 */
package com.elberio.baseapi

import android.app.Activity
import android.content.Intent

interface ILogin {
    val channels : List<ShareItem>
    suspend fun login(activity: Activity, id : Int): Any?
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
