/*
 * Holds the state of a screen that shares a memory ball as an image: its name, cover, title, a QR
 * bitmap and the list of share targets, each exposed as a read-only state flow. init must run
 * first, because it fills those flows and builds the QR code. A captured bitmap then goes to
 * onCaptureSuccess, which either saves it to the gallery or writes it to a temp PNG and passes it
 * to the target chosen through setShareItem. Saving and the three named targets report an
 * analytics event through logAction.
 */
package com.elberio.core_app.chat.memoryBall.share

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import com.elberio.atares.R
import com.elberio.baseapi.IShare
import com.elberio.baseapi.IStatics
import com.elberio.baseapi.ItemID
import com.elberio.baseapi.ShareItem
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_data.data.Const
import com.elberio.core_data.data.TempCacheDatas
import com.elberio.utils.AppEnv
import com.elberio.utils.image.ImageExt
import com.elberio.utils.image.createQRCodeBitmap
import com.elberio.utils.image.savePng
import com.elberio.utils.log.EasyLog
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MemoryShareViewModel @Inject constructor(
    val staticApi: IStatics,
    val shareApi: IShare,
) : BaseActivityViewModel() {

    var shareId: Long = 0
        private set
    private val bitmapState = MutableStateFlow<Bitmap?>(null)
    val bitmapFlow = bitmapState.asStateFlow()
    private val cnameState = MutableStateFlow<String>("")
    val cnameFlow = cnameState.asStateFlow()
    private val coverState = MutableStateFlow<String>("")
    val coverFlow = coverState.asStateFlow()
    private val titleState = MutableStateFlow("")
    val titleFlow = titleState.asStateFlow()
    private val itemsState = MutableStateFlow<List<ShareItem>>(emptyList())
    val itemsFlow = itemsState.asStateFlow()
    private var shareItem: ShareItem? = null
    val currentShareItem: ShareItem?
        get() = shareItem
    /**
     * toMap copies the cache once at construction, so later changes to the global map are not seen
     * here.
     */
    private var tempCache = TempCacheDatas.cacheMap?.toMap()
    private var source: String = ""

    fun init(
        cname: String,
        cid: Long,
        cover: String,
        title: String,
        memoryBallID: Long,
        from: String
    ) {
        cnameState.value = cname
        this.shareId = cid
        coverState.value = cover
        titleState.value = title
        source = from
        // The QR code is built off the main thread, so bitmapFlow stays null until it finishes and
        // observers must handle null.
        viewModelScope.launch(Dispatchers.IO) {
            val qrContent = String.format(Const.qrFormat, memoryBallID.toString(), cid.toString())
            bitmapState.value = createQRCodeBitmap(qrContent, 300)
        }
        itemsState.value = shareApi.shareItems
    }

    fun onCaptureSuccess(context: Context, bitmap: Bitmap, isDownload: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            if (isDownload) {
                val name = cnameFlow.value
                val id = shareId
                val timestamp = System.currentTimeMillis()
                // For a name "ball" and id 42 this gives "ball_42_<millis>.png", so repeated saves
                // do not collide.
                val filename = "${name}_${id}_$timestamp.png"
                ImageExt.saveToGallery(bitmap, context, filename)
                showSnackbar(context.getString(R.string.A5))
                EasyLog.log("save2 $filename")
                logAction("save")
                // The bitmap is recycled on every path, so the caller must not use it after this
                // call.
                bitmap.recycle()
                return@launch
            }
            // The same file name is reused, so each share overwrites the previous image.
            val cacheFile = File(AppEnv.dirs.tempDir, "temp.png")
            savePng(bitmap, cacheFile)

            val share = shareItem
            // With no target chosen, the file is written but nothing is shared or logged.
            if (share == null) {
                bitmap.recycle()
                return@launch
            }
            val shareId = share.id
            // This cast throws unless the caller passes an Activity.
            val self = context as Activity
            // Other targets are still shared but get no event.
            val prefix = when (shareId) {
                ItemID.QQ.ordinal -> "qq"
                ItemID.WECHAT.ordinal -> "wechat"
                ItemID.WECHAT_PYQ.ordinal -> "wechat_circle"
                else -> null
            }
            shareApi.shareImage(self, shareId, cacheFile)
            prefix?.run { logAction(this) }
            bitmap.recycle()
        }
    }

    override fun onCleared() {
        super.onCleared()
        val bitmap = bitmapState.value ?: return
        // The flow is cleared before recycling so collectors never receive a recycled bitmap.
        bitmapState.value = null
        bitmap.recycle()
    }

    fun logAction(action: String) {
        // Map plus lets the right side win, so these two keys replace any cached entries with the
        // same names.
        val map = (tempCache ?: emptyMap()) + mapOf("action" to action, "from" to source)
        staticApi.trackEventWithParams("MEMORY_SHARE", map)
    }

    fun setShareItem(shareItem: ShareItem) {
        this.shareItem = shareItem
    }

}
