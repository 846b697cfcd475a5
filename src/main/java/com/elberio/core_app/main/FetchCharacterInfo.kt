/*
 * Requests info for one character id through the view model's API and stores the raw result in a
 * shared holder for a later step to read.
 */
package com.elberio.core_app.main

import com.norvonor.httplib.core.HttpResult
import com.elberio.core_data.data.CharacterInfoReq
import kotlin.jvm.internal.Ref

class FetchCharacterInfo(
    private val result: Ref.ObjectRef<HttpResult<*>?>,
    private val model: MainViewModel,
    private val cid: Long,
) {
    suspend fun fetch() {
        result.element = model.api.getCharacterInfo(
            CharacterInfoReq(cid = cid),
        )
    }
}
