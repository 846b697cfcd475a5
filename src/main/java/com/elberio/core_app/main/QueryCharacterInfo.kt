/*
 * Loads a character's details for navigation. The top-level queryCharacterInfo only stores a
 * getCharacterInfo result in a Ref for callers that run in parallel. The class runs the character
 * fetch and, when queryDlc is set, the DLC list fetch concurrently, then waits for both. It then
 * folds the results into the MainNavData held in navRef. The DLC list is merged first because the
 * CHARACTER_NO_PREW path reads it, and run expects navRef to already hold a value, since it copies
 * it with !!.
 */
package com.elberio.core_app.main

import com.elberio.core_data.api.AtaApiError
import com.elberio.core_data.data.CharacterInfoReq
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.CharacterReviewState
import com.elberio.core_data.data.DlcInfo
import com.elberio.utils.log.EasyLog
import com.norvonor.httplib.core.HttpResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

suspend fun queryCharacterInfo(
    model: MainViewModel,
    chid: Long,
    res: Ref.ObjectRef<HttpResult<out Any?>?>
) {
    res.element = model.api.getCharacterInfo(CharacterInfoReq(chid))
}

/**
 * queryDlc decides both whether the DLC list is fetched and how a CHARACTER_NO_PREW failure is
 * handled.
 */
class QueryCharacterInfo(
    private val queryDlc: Boolean,
    private val model: MainViewModel,
    private val cid: Long,
    private val navRef: Ref.ObjectRef<MainNavData>,
    private val onLoaded: (MainNavData) -> Unit,
) {
    suspend fun run(scope: CoroutineScope) {
        val characterResult = Ref.ObjectRef<HttpResult<*>?>()
        val dlcListResult = Ref.ObjectRef<HttpResult<*>?>()

        // When queryDlc is false, the second entry is null and is dropped before awaiting.
        val jobs = listOf(
            scope.async { FetchCharacterInfo(characterResult, model, cid).fetch() },
            if (queryDlc) scope.async { FetchDlcList(dlcListResult, model, cid).fetch() } else null,
        )

        jobs.filterNotNull().forEach { it.await() }

        if (queryDlc) {
            dlcListResult.element?.let { result ->
                when (result) {
                    is HttpResult.Success<*> -> {
                        EasyLog.print("queryCharacterInfo($cid) getDlcList success: $result")
                        // Only DlcInfo elements are kept; for example, a list of one DlcInfo and
                        // one null becomes a single item.
                        navRef.element = navRef.element!!.copy(
                            curOpenCharacterDlcList = (result.data as List<*>).filterIsInstance<DlcInfo>(),
                        )
                    }

                    is HttpResult.Failure -> {
                        // A DLC failure does not stop the character result from being applied
                        // below.
                        model.showSnackbar(result.message)
                        EasyLog.log("getDlcList($cid) error: $result", 6)
                    }
                }
            }
        }

        characterResult.element?.let { result ->
            when (result) {
                is HttpResult.Success<*> -> {
                    EasyLog.print("queryCharacterInfo($cid) success: $result")
                    // The result is applied to navRef on the main dispatcher, with onLoaded handed
                    // over to ApplyCharacterInfo.
                    withContext(Dispatchers.Main) {
                        ApplyCharacterInfo(navRef, result, onLoaded).update()
                    }
                }

                is HttpResult.Failure -> {
                    val noPrewKey = AtaApiError.CHARACTER_NO_PREW.code

                    // Only the CHARACTER_NO_PREW code gets special handling; any other failure
                    // code shows its message.
                    if (noPrewKey == result.code) {
                        EasyLog.log(
                            "characterInfo error: CHARACTER_NO_PREW (cid=$cid, queryDlc=$queryDlc) $result",
                            5,
                        )

                        if (queryDlc) {
                            // With DLCs requested, the character is recorded as a minimal
                            // CharacterInfoResponse carrying only cid and the REJECT review state.
                            val patched = navRef.element!!.copy(
                                curOpenCharacter = CharacterInfoResponse(
                                    cid = cid,
                                    review = CharacterReviewState.REJECT.value,
                                ),
                            )
                            navRef.element = patched

                            val dlcList = patched.curOpenCharacterDlcList
                            // onLoaded is called only when the merged DLC list is non-empty;
                            // otherwise nothing further happens and no snackbar is shown for this
                            // character error.
                            if (!dlcList.isNullOrEmpty()) {
                                onLoaded(navRef.element!!)
                            }
                        } else {
                            // Without DLCs, this error is reported like any other failure.
                            model.showSnackbar(result.message)
                            EasyLog.log("characterInfo error: CHARACTER_NO_PREW and queryDlc, $result", 6)
                        }
                    } else {
                        // Every other failure shows the server message and logs at level 6.
                        model.showSnackbar(result.message)
                        EasyLog.log("characterInfo($cid) error: $result", 6)
                    }
                }
            }
        }
    }
}
