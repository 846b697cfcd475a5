/*
 * Drives an AI avatar generation screen by keeping the prompt, chosen tags, style options,
 * reference image and generated images in state flows that the UI observes. initialize seeds that
 * state and starts three loads: suggested tags, prompt tags and style options. Choosing or
 * clearing a reference image filters the styles again, because some styles are offered only with
 * or only without one. buildAIAvatar adds four placeholder items, sends a generation request and,
 * on success, appends the returned images after them. generatingState blocks a second request
 * until the first one finishes, fails or closeDialog cancels it.
 */
package com.elberio.core_app.character.build

import android.app.Application
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import com.norvonor.httplib.core.HttpResult
import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.BaseViewModel
import com.elberio.chat.statics.boolToInt
import com.elberio.core_app.character.dlc.DlcType
import com.elberio.core_data.api.CharacterApi
import com.elberio.core_data.api.CommonApi
import com.elberio.core_data.api.MemoryBallApi
import com.elberio.core_data.data.CharacterInfoReq
import com.elberio.core_data.data.GenImageItem
import com.elberio.core_data.data.GenImgReq
import com.elberio.core_data.data.Gender
import com.elberio.core_data.data.GlobalData
import com.elberio.core_data.data.ImgStyle
import com.elberio.core_data.data.ImgStyleTakeType
import com.elberio.core_data.data.PromptChildTag
import com.elberio.core_data.data.PromptTags
import com.elberio.utils.log.EasyLog
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.InputStream
import javax.inject.Inject

@HiltViewModel
class CharacterAvatarAIScreenViewModel @Inject constructor(
    val api: CommonApi,
    val characterApi: CharacterApi,
    val memoryBallApi: MemoryBallApi,
    val staticApi: IStatics,
    val application: Application
) : BaseViewModel() {
    /**
     * Zero means no character has been set; initialize ignores a cid of 0.
     */
    var characterId = 0L
        private set
    var gender: Int? = null
        private set
    var memoryBallId: Long? = null
        private set
    private val promptState = MutableStateFlow<String>("")
    val promptFlow: StateFlow<String> = promptState.asStateFlow()

    private val genImagesState = MutableStateFlow<List<GenImageItem>>(listOf())
    val genImagesFlow: StateFlow<List<GenImageItem>> = genImagesState.asStateFlow()

    private val selectedImageState = MutableStateFlow(GenImageItem())
    val selectedImageFlow: StateFlow<GenImageItem> = selectedImageState.asStateFlow()

    private val generatingState = MutableStateFlow(false)
    val generatingFlow: StateFlow<Boolean> = generatingState.asStateFlow()

    private val dialogVisibleState = MutableStateFlow(false)
    val dialogVisibleFlow: StateFlow<Boolean> = dialogVisibleState.asStateFlow()

    /**
     * Resets generatingState so buildAIAvatar can run again and cancels the stored call. A call
     * not yet stored is caught by the check that follows activeCall = genCall in buildAIAvatar.
     */
    fun closeDialog() {
        dialogVisibleState.value = false
        generatingState.value = false
        genImagesState.value = emptyList()
        activeCall?.cancel()
        activeCall = null
    }

    /**
     * @param memoryBallID 记忆球ID
     */
    fun initialize(
        cid: Long, gender: Int?, refImage: AvatarInfo?, promptDesc: String?,
        memoryBallID: Long?
    ) {
        // A zero id leaves all state untouched and starts no loads.
        if (cid == 0L) {
            return
        }
        // Only id, gender and memory ball id are compared. A repeat call with the same three
        // values keeps the user's edited prompt and chosen reference image and skips reloading.
        if (this.characterId == cid && this.gender == gender && this.memoryBallId == memoryBallID) {
            return
        }
        this.characterId = cid
        this.gender = gender
        // The Uri drives display and style filtering, while refImageUrl is what the generation
        // request sends.
        this.refImageUriState.value = refImage?.url?.toUri()
        this.refImageUrl = refImage?.url
        this.promptState.value = promptDesc ?: ""
        // This must be set before querySuggestTags2 launches, because that coroutine reads
        // memoryBallId to choose the endpoint.
        this.memoryBallId = memoryBallID

        querySuggestTags2()
        queryPromptTags()
        // Runs after refImageUriState is set, so the reference-image filter sees the new image.
        refreshStyleOptions(gender)
    }

    fun setPrompt(desc: String) {
        promptState.value = desc
    }

    /**
     * Volatile because the IO coroutine in buildAIAvatar writes it and closeDialog reads and
     * clears it from the caller's thread.
     */
    @Volatile
    private var activeCall: Call<HttpResult<List<GenImageItem>>>? = null
    fun buildAIAvatar() {
        if (generatingState.value)
            return
        dialogVisibleState.value = true
        generatingState.value = true
        // The four items with an empty fileurl act as loading slots. A success keeps the first
        // four entries and appends the server's images after them.
        genImagesState.value += listOf(
            GenImageItem(fileurl = ""),
            GenImageItem(fileurl = ""),
            GenImageItem(fileurl = ""),
            GenImageItem(fileurl = ""),
        )

        val selTags = selectedTagsFlow.value
        // Analytics only: character type, tag count, tag keys, and whether a reference image is
        // present, passed through boolToInt.
        val paramMap: MutableMap<String, Any?> = mutableMapOf(
            "char_type" to DlcType.Character.value,
            "tag_cnt" to selTags.size,
            "tag_names" to selTags.map { it.key },
            "refer_pic" to (refImageUriFlow.value != null).boolToInt()
        )
        // avatar_style is added only when a style is selected.
        this.selectedStyleFlow.value?.style?.let { paramMap["avatar_style"] = it }
        staticApi.trackEventWithParams("AI_AVATAR_CREATE_CLICK", paramMap)
        viewModelScope.launch(Dispatchers.IO) {
            // With no style selected, the request sends "random". The reference image goes as the
            // uploaded URL, and tags go as their ids.
            val genCall = api.genImg(
                GenImgReq(
                    promptFlow.value,
                    selectedStyleFlow.value?.style ?: "random",
                    characterId,
                    refImageUrl,
                    selTags.map { it.id }
                )
            )
            activeCall = genCall
            // closeDialog may have run before the call was stored.
            if (!generatingState.value) {
                genCall.cancel()
                return@launch
            }
            genCall.enqueue(object : Callback<HttpResult<List<GenImageItem>>> {
                override fun onFailure(call: Call<HttpResult<List<GenImageItem>>>, t: Throwable) {
                    EasyLog.log("genImg fail $call, $t", 6)
                    EasyLog.log(t, 6)
                }

                override fun onResponse(
                    call: Call<HttpResult<List<GenImageItem>>>,
                    response: Response<HttpResult<List<GenImageItem>>>
                ) {
                    // A canceled call is dropped so the results of a closed dialog are not filled
                    // in again.
                    viewModelScope.launch(Dispatchers.IO) {
                        if (call.isCanceled) return@launch
                        val result = response.body()
                        when (result) {
                            is HttpResult.Success -> {
                                // For example, four placeholders plus three returned images gives
                                // seven entries.
                                genImagesState.emit(genImagesState.value.take(4) + result.data)
                                dialogVisibleState.emit(true)
                            }

                            is HttpResult.Failure -> {
                                EasyLog.log("genImg fail $result", 6)
                                // A cancellation leaves the state as it is, with no snackbar;
                                // closeDialog has already reset it.
                                if (result.code == HttpResult.ErrorCode.Canceled.code) {
                                    return@launch
                                }

                                showSnackbar(result.message)
                                dialogVisibleState.emit(false)
                                // Drops everything past the first four entries, hides the dialog
                                // and clears generatingState so another attempt can start.
                                genImagesState.emit(genImagesState.value.take(4))
                                generatingState.value = false
                                return@launch
                            }

                            else -> {
                                EasyLog.log("genImg fail $result", 6)
                                showSnackbar(result?.toString() ?: "error null")
                                dialogVisibleState.emit(false)
                                genImagesState.emit(genImagesState.value.take(4))
                                generatingState.value = false
                                return@launch
                            }
                        }

                        // Reached only from the Success branch, because every other branch returns
                        // first.
                        generatingState.value = false
                        EasyLog.detail("genImg ${genImagesState.value}")
                    }
                }

            })

        }
    }

    private val promptTagsState = MutableStateFlow(PromptTags())
    val promptTagsFlow: StateFlow<PromptTags> = promptTagsState.asStateFlow()

    private val suggestedTagsState = MutableStateFlow(listOf<PromptChildTag>())
    val suggestedTagsFlow: StateFlow<List<PromptChildTag>> = suggestedTagsState.asStateFlow()

    private val selectedTagsState = MutableStateFlow(listOf<PromptChildTag>())
    val selectedTagsFlow: StateFlow<List<PromptChildTag>> = selectedTagsState.asStateFlow()

    private val styleOptionsState = MutableStateFlow(listOf<ImgStyle>())
    val styleOptionsFlow: StateFlow<List<ImgStyle>> = styleOptionsState.asStateFlow()

    private val selectedStyleState = MutableStateFlow<ImgStyle?>(null)
    val selectedStyleFlow: StateFlow<ImgStyle?> = selectedStyleState.asStateFlow()

    /**
     * Filters the server styles twice. A null gender or Gender.ALL keeps every style; any other
     * gender keeps styles marked ALL or that gender. RefImage styles stay only while a reference
     * Uri is set, NoRefImage styles only while none is, and any other take type stays. With no
     * server config the list is empty. Example: no reference image and styles [A: All, B:
     * RefImage] gives [A].
     */
    fun refreshStyleOptions(sex: Int?) {
        val serverConf = GlobalData.loadServerConfigs()
        styleOptionsState.value = serverConf?.imgStyle
            ?.filter {
                if (sex == null)
                    return@filter true
                if (sex == Gender.ALL.value)
                    return@filter true
                it.gender == Gender.ALL.value || it.gender == sex
            }
            ?.filter {
                when (it.takeType) {
                    ImgStyleTakeType.All.value -> true
                    ImgStyleTakeType.RefImage.value -> refImageUriState.value != null
                    ImgStyleTakeType.NoRefImage.value -> refImageUriState.value == null
                    else -> true
                }
            }
            ?: listOf()
        // With no style chosen yet, the last option becomes the default, or null if the
        // filtered list is empty.
        if (this@CharacterAvatarAIScreenViewModel.selectedStyleState.value == null) {
            this@CharacterAvatarAIScreenViewModel.selectedStyleState.value =
                this@CharacterAvatarAIScreenViewModel.styleOptionsState.value.lastOrNull()
        } else {
            // Keeps the current choice if its style key is still offered, taking the new list's
            // object, and otherwise falls back to the last option.
            this@CharacterAvatarAIScreenViewModel.selectedStyleState.value =
                styleOptionsState.value.firstOrNull {
                    it.style == selectedStyleState.value?.style
                } ?: this@CharacterAvatarAIScreenViewModel.styleOptionsState.value.lastOrNull()
        }
    }

    private val refImageUriState = MutableStateFlow<Uri?>(null)
    val refImageUriFlow: StateFlow<Uri?> = refImageUriState.asStateFlow()

    private var refImageUrl: String? = null
    /**
     * Clears both the uploaded URL and the Uri, then filters again so RefImage-only styles drop
     * out.
     */
    fun clearRefImage() {
        refImageUrl = null
        refImageUriState.value = null
        refreshStyleOptions(gender)
    }

    /**
     * Allows one tag per fid. Choosing the tag already held for that fid removes it, choosing a
     * different one replaces it, and a new fid adds it. Tags are then sorted in descending order
     * of their parent's sort value from promptTagsFlow, with fid used when no parent matches.
     * Example: tags with fid 1 (sort 5) and fid 2 (sort 9) are ordered fid 2, then fid 1.
     */
    fun selectTag(selectedTag: PromptChildTag, isClickSuggestTag: Boolean) {
        // 需要根据最新的排序看看是否要替换
        val sameType = selectedTagsFlow.value.find {
            it.fid == selectedTag.fid
        }
        var selList = selectedTagsFlow.value.toMutableList()
        if (sameType == null) {
            selList.add(selectedTag)
        } else if (sameType.id == selectedTag.id) {
            removeSelectedTag(selectedTag)
            return
        } else {
            // 替换掉本类型的标签
            selList.remove(sameType)
            selList.add(selectedTag)
        }
        val selTagN2Sort =
            promptTagsFlow.value.items.associate { it.id to it.sort }
        if (selList.size > 1) {
            selList.sortByDescending { selTagN2Sort.getOrDefault(it.fid, it.fid) }
        }
        selectedTagsState.value = selList

        // The click event is sent only for taps that come from the suggested-tag list.
        if (isClickSuggestTag) {
            staticApi.trackEventWithParams(
                "AI_AVATAR_CREATE_TAG_CLICK",
                mapOf("tag_name" to selectedTag.key)
            )
        }
    }

    fun selectImage(selectItem: GenImageItem) {
        selectedImageState.value = selectItem
    }

    fun selectStyle(item: ImgStyle) {
        selectedStyleState.value = item
    }

    /**
     * The Uri is shown at once, but refImageUrl changes only after a successful upload. Until
     * then, buildAIAvatar sends whatever URL refImageUrl held before.
     */
    fun selectLocalRefImage(uri: Uri?) {
        if (uri == null || uri.toString().isEmpty())
            return
        refImageUriState.value = uri

        viewModelScope.launch(Dispatchers.IO) {
            var inputStream: InputStream? = null
            try {
                inputStream = application.contentResolver.openInputStream(uri)
                if (inputStream != null) {
                    // Reads the whole file into memory and sends it as image/png named file.png in
                    // the form field "file", whatever its real format.
                    val bytes = inputStream.readBytes()
                    val imageData =
                        bytes.toRequestBody("image/png".toMediaType())

                    val uploadFileType =
                        CommonApi.UploadFileType.Image.value.toString().toRequestBody()
                    val imagePart = MultipartBody.Part.createFormData("file", "file.png", imageData)

                    val uploadFileResult = api.uploadFile(uploadFileType, imagePart)
                    when (uploadFileResult) {
                        is HttpResult.Failure -> {
                            EasyLog.log("upload $uri = ${uploadFileResult}", 6)
                            // A failed upload leaves refImageUrl unchanged while the Uri still
                            // shows the new image.
                            showSnackbar(uploadFileResult.message)
                        }

                        is HttpResult.Success -> {
                            refImageUrl = uploadFileResult.data.fileurl
                            EasyLog.detail("upload $uri = ${uploadFileResult}")
                        }

                        else -> {

                        }
                    }
                }
            } catch (e: Exception) {
                // Read or upload exceptions are printed only, with no snackbar.
                e.printStackTrace()
            } finally {
                // Closes the stream on every path, including failures.
                inputStream?.close()
            }
        }
        // Runs on the caller's thread right after the Uri is set, before the upload finishes, so
        // RefImage styles appear at once.
        refreshStyleOptions(gender)
    }

    /**
     * The loaded tags supply the parent sort values selectTag uses to order its selection; null
     * data becomes an empty PromptTags.
     */
    fun queryPromptTags() {
        viewModelScope.launch(Dispatchers.IO) {
            val res = characterApi.getPromptTags()
            EasyLog.detail("queryPromptTags $res")
            when (res) {
                is HttpResult.Success -> {
                    this@CharacterAvatarAIScreenViewModel.promptTagsState.value = res.data ?: PromptTags()
                }

                is HttpResult.Failure -> {
                    showSnackbar(res.message)
                }

                else -> {}
            }
        }
    }

    fun querySuggestTags2() {
        viewModelScope.launch(Dispatchers.IO) {
            // 获取 根据 记忆球的 还是 角色的
            val res = if (this@CharacterAvatarAIScreenViewModel.memoryBallId != null) {
                memoryBallApi.suggestTags(CharacterInfoReq(this@CharacterAvatarAIScreenViewModel.characterId))
            } else {
                characterApi.suggestTags(CharacterInfoReq(this@CharacterAvatarAIScreenViewModel.characterId))
            }
            EasyLog.detail("querySuggestTags(${this@CharacterAvatarAIScreenViewModel.characterId})= $res")
            when (res) {
                is HttpResult.Success -> {
                    // Null data gives an empty list, and the show event is still sent with a count
                    // of 0.
                    val items = res.data?.items ?: listOf()
                    suggestedTagsState.value = items
                    val paramMap: MutableMap<String, Any?> = mutableMapOf(
                        "tag_cnt" to items.size,
                        "tag_names" to items.map { it.key },
                    )
                    staticApi.trackEventWithParams("AI_AVATAR_CREATE_TAG_SHOW", paramMap)
                }

                is HttpResult.Failure -> {
                    showSnackbar(res.message)
                }

                else -> {}
            }
        }
    }

    /**
     * Removes by equality, so each equal entry is dropped and the order of the rest is kept.
     */
    fun removeSelectedTag(selectedTag: PromptChildTag) {
        selectedTagsState.value = selectedTagsState.value - selectedTag
    }
}
