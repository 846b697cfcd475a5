/*
 * Replaces the open character in a shared navigation holder with the fetched response, then passes
 * the new state to the callback.
 */
package com.elberio.core_app.main

import com.norvonor.httplib.core.HttpResult
import com.elberio.core_data.data.CharacterInfoResponse
import kotlin.jvm.internal.Ref

class ApplyCharacterInfo(
    private val navRef: Ref.ObjectRef<MainNavData>,
    private val result: HttpResult<*>,
    private val onLoaded: (MainNavData) -> Unit,
) {
    suspend fun update() {
        // Throws unless the result is a Success holding a CharacterInfoResponse and the holder is
        // non-null.
        navRef.element = navRef.element!!.copy(
            curOpenCharacter = (result as HttpResult.Success<*>).data as CharacterInfoResponse,
        )
        onLoaded(navRef.element!!)
    }
}
