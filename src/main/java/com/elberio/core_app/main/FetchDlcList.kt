/*
 * Lists DLC through the view model's DLC API, passing the given id as fid, and stores the raw
 * result in a shared holder.
 */
package com.elberio.core_app.main

import com.norvonor.httplib.core.HttpResult
import com.elberio.core_data.data.DlcQueryReq
import kotlin.jvm.internal.Ref

class FetchDlcList(
    private val result: Ref.ObjectRef<HttpResult<*>?>,
    private val model: MainViewModel,
    private val cid: Long,
) {
    suspend fun fetch() {
        result.element = model.dlcApi.listDlc(DlcQueryReq(fid = cid))
    }
}
