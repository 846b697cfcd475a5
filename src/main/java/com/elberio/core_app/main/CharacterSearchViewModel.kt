/*
 * Holds the search box text and the filtered character search results for a Compose screen, and
 * routes taps on result items. Typing goes to onSearchInput, which resets the results on empty
 * text or calls search. search first lets handleDebugCommand consume special commands when the
 * call is not automatic. It then cancels any running request and starts a new one on the IO
 * dispatcher. Only the latest job is kept in searchJob, so a newer query cancels an older one, and
 * results are narrowed to character and DLC entries before reaching searchResult.
 */
package com.elberio.core_app.main

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.norvonor.httplib.core.HttpResult
import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_app.utils.uploadLogs
import com.elberio.core_data.api.CharacterApi
import com.elberio.core_data.api.CommonApi
import com.elberio.core_data.api.DlcApi
import com.elberio.core_data.api.MemoryBallApi
import com.elberio.core_data.data.ChType
import com.elberio.core_data.data.CharacterItem
import com.elberio.core_data.data.CharactersSearchReq
import com.elberio.core_data.data.CharactersSearchResponse
import com.elberio.core_data.data.DlcInfo
import com.elberio.core_data.data.FeedType
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.NetEnv
import com.elberio.utils.log.EasyLog
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.reezy.cosmo.router.ARouter

@HiltViewModel
class CharacterSearchViewModel @Inject constructor(
    private val characterApi: CharacterApi,
    private val staticApi: IStatics,
    private val commonApi: CommonApi,
    private val dlcApi: DlcApi,
    private val memoryBallApi: MemoryBallApi
) : BaseActivityViewModel() {
    /**
     * Compose state read by the UI; a consumed debug command resets it to empty.
     */
    val searchText = mutableStateOf("")
    val searchResult = mutableStateOf<CharactersSearchResponse?>(null)
    /**
     * Handle to the most recent search coroutine; it is replaced on every search and cancelled on
     * empty input or when a newer search starts.
     */
    private var searchJob: Job? = null

    fun onSearchInput(search: String) {
        searchText.value = search
        // Empty input cancels the running request and resets the result to null, instead of
        // leaving results for the old text on screen.
        if (search.isEmpty()) {
            searchJob?.cancel()
            searchResult.value = null
        } else {
            search()
        }
    }

    /**
     * Returns true only when the text exactly matches one of the four commands, after acting on it
     * and clearing the text, so the caller skips the network search; any other text returns false.
     */
    private fun handleDebugCommand(isAuto: Boolean): Boolean {
        // 自动搜索时不处理调试指令
        if (isAuto) {
            return false
        }
        when (searchText.value) {
            "#env=dev#" -> {
                AtaSetting.setNetEnv(NetEnv.DEV)
                showSnackbar("已切换到 DEV，杀进程重启后生效")
                searchText.value = ""
                return true
            }

            "#env=beta#" -> {
                AtaSetting.setNetEnv(NetEnv.BETA)
                showSnackbar("已切换到 BETA，杀进程重启后生效")
                searchText.value = ""
                return true
            }

            "#env=release#" -> {
                AtaSetting.setNetEnv(NetEnv.RELEASE)
                showSnackbar("已切换到 RELEASE，杀进程重启后生效")
                searchText.value = ""
                return true
            }

            "#uploadlogs#" -> {
                uploadLogs(viewModelScope, commonApi)
                searchText.value = ""
                return true
            }
        }
        return false
    }

    /**
     * isAuto defaults to true, and onSearchInput uses that default, so only callers passing false
     * can trigger debug commands.
     */
    fun search(isAuto: Boolean = true) {
        if (handleDebugCommand(isAuto)) return
        searchJob?.cancel()
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            // The text is read once when the job starts, so the request and the tracked event use
            // the same value, while the log lines re-read searchText and may show newer input.
            val text = searchText.value
            val req = CharactersSearchReq(text, stype = 0)
            val response = characterApi.searchCharacters(req)
            if (response is HttpResult.Failure) {
                showSnackbar(response.message)
                EasyLog.log("search ${searchText.value} error. $response", 6)
            } else if (response is HttpResult.Success) {
                // Keeps only items whose chtype equals the Character or DLC value, e.g. three
                // items typed Character, another type and DLC leave two.
                searchResult.value = response.data.copy(chars = response.data.chars.filter {
                    it.chtype == ChType.Character.value || it.chtype == ChType.DLC.value
                })
                EasyLog.print("search ${searchText.value} success. ${response.data}")
                staticApi.trackEventWithParams(
                    "SEARCH_RESULT", mapOf("content" to text)
                )
            }
        }
    }

    /**
     * For Character or DLC items that are DLC and not yet sessionUsed, DLC info is fetched first
     * and router.a() runs only after a successful fetch; a failure shows a snackbar and skips it,
     * while other Character or DLC items call router.a() at once.
     */
    fun onClick2(context: Context, clickItem: CharacterItem) {
        val router = ARouter.a(context, "ata://ata.fun/goto/chat")
            .d("cid", clickItem.cid)
            .g("character_avatar", clickItem.avatar)
        when (clickItem.objectType) {
            FeedType.Character.value, FeedType.DLC.value -> {
                if (!clickItem.sessionUsed && clickItem.isDlc()) {
                    viewModelScope.launch(Dispatchers.IO) {
                        val dlcInfo = dlcApi.getDlcInfo(DlcInfo(cid = clickItem.cid, fid = clickItem.fid))
                        EasyLog.log("onClick(${clickItem}) = ${dlcInfo}", 4)
                        if (dlcInfo is HttpResult.Success) {
                            router.f("character_dlc_info", dlcInfo.data).a()
                        } else if (dlcInfo is HttpResult.Failure) {
                            showSnackbar(dlcInfo.message)
                            EasyLog.log("onClick(${clickItem}) failed = $dlcInfo", 4)
                        }
                    }
                } else {
                    router.a()
                }
            }

            FeedType.MemoryBall.value -> {
            }
        }
        EasyLog.print("onClick = $clickItem")
    }
}
