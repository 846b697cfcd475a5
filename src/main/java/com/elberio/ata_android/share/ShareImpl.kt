package com.elberio.ata_android.share

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import com.elberio.ata_android.R
import com.elberio.baseapi.IShare
import com.elberio.baseapi.IShareListener
import com.elberio.baseapi.ItemID
import com.elberio.baseapi.ShareItem
import com.elberio.utils.AppEnv
import com.elberio.utils.formatStringResource
import com.elberio.utils.getBitmapFromUrl
import com.elberio.utils.env.copyToClipboard
import com.elberio.utils.log.EasyLog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements IShare for WeChat chat, WeChat Moments, QQ and link copying; channels are chosen by
 * ItemID ordinal.
 */
class ShareImpl : IShare {
    private var listener: IShareListener ?= null
    override fun setShareListener(listener: IShareListener) {
        this.listener = listener
    }

    /**
     * The reduced list omits LINK, so callers of getShareItems never offer link copying.
     */
    override val shareItems = reducedShareItems

    override val shareChannels = shareItems

    /**
     * LINK has no image branch here, so passing its ordinal throws NotImplementedError.
     */
    override suspend fun shareImage(activity: Activity, id: Int, image: File) {
       when(id) {
           ItemID.WECHAT.ordinal -> shareImageToWechat(activity, image, SendMessageToWX.Req.WXSceneSession)
           ItemID.WECHAT_PYQ.ordinal -> shareImageToWechat(activity, image, SendMessageToWX.Req.WXSceneTimeline)
           ItemID.QQ.ordinal -> shareImageToQq(activity, image)
           else -> throw NotImplementedError("unkonw id=$id")
       }
    }

    override suspend fun doShare(activity: Activity, id: Int, title: String?, content: String?,
                             image: String?, url: String?) {
        EasyLog.log("share  id=$id  title=$title content=$content image=$image, url=$url", 4)
        // An unknown id throws NotImplementedError instead of being ignored.
        when(id) {
            ItemID.LINK.ordinal -> {
                // Title and url are joined by a newline. The confirmation message is shown only if
                // a listener has been set.
                copyToClipboard(activity, "$title\n$url")
                listener?.onShareMessage(activity.getString(com.elberio.atares.R.string.link_copied))
            }
            ItemID.WECHAT.ordinal -> shareWebToWechat(activity, title, content, image, url, SendMessageToWX.Req.WXSceneSession)
            ItemID.WECHAT_PYQ.ordinal -> shareWebToWechat(activity, title, content, image, url, SendMessageToWX.Req.WXSceneTimeline)
            ItemID.QQ.ordinal -> shareWebToQq(activity, title, content, image, url)
            else -> throw NotImplementedError("unkonw id=$id")
        }
    }

    private suspend fun shareImageToQq(activity: Activity, image: File) {
        //分享图片到qq
        val mTencent = Tencent.createInstance(qqAppId, AppEnv.context, "fun.ata.chat.fileProvider")
        Tencent.setIsPermissionGranted(true)

        val params = Bundle()
        params.putInt(
            "req_type",
            5
        )
        params.putString(
            "imageLocalUrl",
            image.absolutePath
        )

        params.putString("appName", formatStringResource(activity, com.elberio.atares.R.string.app_name))
        // shareToQQ starts UI from the activity, so it is moved to the main thread whatever
        // dispatcher the caller is on.
        withContext(Dispatchers.Main) {
            mTencent.shareToQQ(activity,params, qqListener)
        }
    }

    private suspend fun shareWebToQq(activity: Activity, title: String?, content: String?, image: String?,
                                     url: String?) {
        //分享链接到qq
        val mTencent = Tencent.createInstance(qqAppId, AppEnv.context, "fun.ata.chat.fileProvider")
        Tencent.setIsPermissionGranted(true)

        val params = Bundle()
        params.putString(
            "title",
            title
        )
        params.putString(
            "summary",
            content
        )
        params.putString(
            "targetUrl",
            url
        )
        params.putInt(
            "req_type",
            1
        )
        params.putString(
            "imageUrl",
            image
        )
        params.putString("appName", formatStringResource(activity, com.elberio.atares.R.string.app_name))
        withContext(Dispatchers.Main) {
            mTencent.shareToQQ(activity,params, qqListener)
        }
    }

    /**
     * This only logs; QQ results never reach the IShareListener.
     */
    private val qqListener: IUiListener = object : IUiListener {
        override fun onError(error: UiError?) {
            EasyLog.debug("shareQQ onError $error")
        }

        override fun onWarning(code: Int) {
            EasyLog.debug("shareQQ onWarning $code")
        }

        override fun onComplete(response: Any?) {
            EasyLog.debug("shareQQ onComplete $response")
        }

        override fun onCancel() {
            EasyLog.debug("shareQQ onCancel")
        }
    }

    fun shareImageToWechat(context: Context, srcImage: File, scene: Int) {
        val api: IWXAPI = WXAPIFactory.createWXAPI(context, wxAppId, false)
        val imgObj = WXImageObject()
        // A content URI is used only when both checks pass; otherwise WeChat gets the raw absolute
        // path. A missing file makes getContentUri return null, so the image path becomes null.
        if (isWxApiSupported(api) && canUseFileProvider()) {
            val contentUri = WXOpenSDKFileProviderHelper.getContentUri(context, srcImage)
            EasyLog.debug("contentPath=$contentUri")
            imgObj.setImagePath(contentUri)
        } else {
            EasyLog.debug("setImagePath=${srcImage.absolutePath}")
            imgObj.setImagePath(srcImage.absolutePath)
        }

        val msg = WXMediaMessage()
        msg.mediaObject = imgObj

        val req: SendMessageToWX.Req = SendMessageToWX.Req()
        // The id is the type prefix followed by epoch milliseconds, so two requests in the same
        // millisecond get the same id.
        req.transaction = createTransactionId("img")
        req.message = msg
        req.scene = scene
        api.sendReq(req)
    }


    private suspend fun shareWebToWechat(context: Context, title: String?, content: String?, image: String?,
                                         url: String?, scene: Int) {
        // Runs on IO because getBitmapFromUrl fetches the image; sendReq is therefore also called
        // from the IO thread.
        withContext(Dispatchers.IO) {
            val b =   if (image.isNullOrEmpty()) null else getBitmapFromUrl(image)
            // An empty image url or a failed download falls back to the bundled default thumbnail.
            if (b == null)
                sendWechatWebpage(context, title, content, image, url, BitmapFactory.decodeResource(context.resources,
                    com.elberio.atares.R.drawable.ic_share_default_thumb), scene)
            else {
                sendWechatWebpage(context, title, content, image, url, b, scene)
            }
        }
    }



     fun sendWechatWebpage(context: Context, title: String?, content: String?, image: String?,
                             url: String?, thumb: Bitmap, scene: Int) {
        val appId = wxAppId
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        val wxApi: IWXAPI = WXAPIFactory.createWXAPI(context,appId, false)
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = title
        // An empty description falls back to the title. Content longer than 1024 characters is cut
        // to its first 1020; for example, 1500 characters become 1020.
        msg.description = if (content.isNullOrEmpty()) title else content.let {
            if (it.length > 1024)
                it.substring(0, 1020)
            else
                it
        }
        msg.thumbData = compressThumbnail(thumb)
        val req: SendMessageToWX.Req = SendMessageToWX.Req()
        req.transaction = createTransactionId("webpage")
        req.message = msg
        req.scene = scene
        EasyLog.debug("thumb=${msg.thumbData}")
        wxApi.sendReq(req)
    }

    private fun createTransactionId(type: String?): String {
        // A null type yields the milliseconds alone.
        return if (type == null) System.currentTimeMillis().toString() else type+ System.currentTimeMillis()
    }

    fun canUseFileProvider() = true


    // 微信版本是否支持通过FileProvider分享图片
    fun isWxApiSupported(api: IWXAPI) = api.getWXAppSupportAPI() >= 0x27000D00

    fun compressThumbnail(bmp: Bitmap, maxLength: Int = 32): ByteArray {
        val options = 200
        val width = bmp.width
        val height = bmp.height
        // Width is fixed at 200 and height keeps the aspect ratio: 1080x1920 becomes 200x355.
        // Multiplying before dividing keeps integer precision.
        val bitmap = Bitmap.createScaledBitmap(bmp, options, height * options / width,  true)
        var baos: ByteArrayOutputStream? = null
        try {
            // The size check uses whole KB by integer division: 32767 bytes counts as 31 and is
            // accepted with maxLength 32, while 32768 bytes triggers another pass.
            var quality = 80
            baos = ByteArrayOutputStream().also {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
            }
            // 逐步降低质量，直到缩略图小于 maxLength KB
            while ( (baos!!.toByteArray().size.div(1024) ) >= maxLength) {
                // Quality goes 80, 60, 40, 20, then 10 instead of 0, then a last pass at 5. The
                // quality-5 result is returned even if it is still too large.
                quality -= 20
                baos.close()
                baos = null
                baos = ByteArrayOutputStream()
                if (quality == 0) {
                    quality = 10
                } else if (quality < 0) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 5, baos)
                    break
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bitmap.recycle()
        return baos!!.toByteArray()
    }


    companion object {
        private val wxAppId = "YOUR_WX_APP_ID"
        private var qqAppId = "YOUR_QQ_APP_ID"

        private val shareItems = listOf(
            ShareItem(ItemID.WECHAT_PYQ.ordinal, R.drawable.ic_share_moments, "朋友圈"),
            ShareItem(ItemID.WECHAT.ordinal, R.drawable.ic_share_wechat, "微信"),
            ShareItem(ItemID.QQ.ordinal, R.drawable.ic_share_qq, "QQ"),
            ShareItem(ItemID.LINK.ordinal, R.drawable.ic_share_link, "链接")
        )
        private val reducedShareItems = listOf(
            ShareItem(ItemID.WECHAT_PYQ.ordinal, R.drawable.ic_share_moments_alt, "朋友圈"),
            ShareItem(ItemID.WECHAT.ordinal, R.drawable.ic_share_wechat_alt, "微信"),
            ShareItem(ItemID.QQ.ordinal, R.drawable.ic_share_qq_alt, "QQ")
        )
    }
}
