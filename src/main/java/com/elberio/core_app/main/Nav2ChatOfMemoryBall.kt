/*
 * Opens the chat for a memory ball by fetching the character's info and entering the ball in
 * parallel, each async call writing its HttpResult into its own Ref holder. After both finish, a
 * failed info request only shows a snackbar and leaves the character holder empty, so the chat can
 * still open, with an empty name and no voice. A failed enter request shows a snackbar and logs at
 * level 6. A successful one calls openMemoryBallChat on the main dispatcher with the entered ball,
 * the character holder and the list item.
 */
package com.elberio.core_app.main

import com.norvonor.httplib.core.HttpResult
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.CharacterItem
import com.elberio.core_data.data.MemoryBallInfo
import com.elberio.utils.log.EasyLog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

suspend fun nav2ChatOfMemoryBall(
    scope: CoroutineScope,
    item: CharacterItem,
    model: MainViewModel,
    id: Long
) {
    // Without a character id, no request is sent.
    val chid = item.getCharId() ?: return
    val characterInfo = Ref.ObjectRef<CharacterInfoResponse?>()
    val infoResult = Ref.ObjectRef<HttpResult<out Any?>?>()
    val enterResult = Ref.ObjectRef<HttpResult<out Any?>?>()
    // Both requests run concurrently; wait for each one in turn
    listOf(
        scope.async { queryCharacterInfo(model, chid, infoResult) },
        scope.async { enterMemoryBall(model, id, enterResult) }
    ).forEach { it.await() }
    val infoResultA = infoResult.element
    if (infoResultA != null) {
        when (infoResultA) {
            is HttpResult.Success<*> -> {
                EasyLog.log("nav2ChatOfMemoryBall queryCharacterInfo success: $infoResultA")
                // Kept in the holder because openMemoryBallChat reads the name and voice from it.
                characterInfo.element = infoResultA.data as CharacterInfoResponse?
            }

            is HttpResult.Failure -> {
                model.showSnackbar(infoResultA.message)
            }

            else -> {

            }
        }
    }
    val enterResultA = enterResult.element
    if (enterResultA != null) {
        when (enterResultA) {
            is HttpResult.Failure -> {
                model.showSnackbar(enterResultA.message)
                EasyLog.logWithLevel("enter error. id=$id, $enterResultA", 6)
            }

            is HttpResult.Success<*> -> {
                EasyLog.log("enter success. id=$id, $enterResultA")
                // Navigation must run on the main thread.
                withContext(Dispatchers.Main) {
                    openMemoryBallChat(
                        enterResultA.data as MemoryBallInfo,
                        characterInfo,
                        item
                    )
                }
            }

            else -> {

            }
        }
    }
}
