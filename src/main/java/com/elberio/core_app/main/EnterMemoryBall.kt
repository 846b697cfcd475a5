/*
 * Sends an enter request for memory ball cid and stores the HttpResult in res, so callers can run
 * it inside async.
 */
package com.elberio.core_app.main

import com.norvonor.httplib.core.HttpResult
import com.elberio.core_data.data.MemoryBallIDReq
import kotlin.jvm.internal.Ref

suspend fun enterMemoryBall(
    model: MainViewModel,
    cid: Long,
    res: Ref.ObjectRef<HttpResult<out Any?>?>
) {
    res.element = model.memoryballApi.enterMemoryBall(
        MemoryBallIDReq(cid)
    )
}
