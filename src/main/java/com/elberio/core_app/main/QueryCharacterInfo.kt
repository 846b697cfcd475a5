package com.elberio.core_app.main

import com.norvonor.httplib.core.HttpResult
import com.elberio.core_data.data.CharacterInfoReq
import kotlin.jvm.internal.Ref

suspend fun queryCharacterInfo(
    model: MainViewModel,
    chid: Long,
    res: Ref.ObjectRef<HttpResult<out Any?>?>
) {
    // Stores into res instead of returning, so the caller reads it after await.
    res.element = model.api.getCharacterInfo(CharacterInfoReq(chid))
}
