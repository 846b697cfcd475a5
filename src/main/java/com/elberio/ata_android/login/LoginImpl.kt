/*
 * Starts third-party sign-in with QQ or WeChat and reports the QQ result to the rest of the app.
 * login picks a path by comparing the given id with ItemID ordinals taken from the channels list.
 * The QQ path creates a Tencent instance and starts its login with qqListener; the outcome reaches
 * that listener once the host forwards its activity result through onActivityResult. A successful
 * QQ callback posts an On3rdLoginSuccessEvent on the application-scoped event bus, and the
 * listener tracks its outcomes under LOGIN_QQ_TOKEN through staticApi. The WeChat path only sends
 * a SendAuth request and logs whether the send succeeded.
 */
package com.elberio.ata_android.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.elberio.ata_android.R
import com.elberio.baseapi.ILogin
import com.elberio.baseapi.IStatics
import com.elberio.baseapi.ItemID
import com.elberio.baseapi.LoginChannel
import com.elberio.baseapi.On3rdLoginSuccessEvent
import com.elberio.baseapi.ShareItem
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

class LoginImpl(val staticApi: IStatics) : ILogin {
    companion object {
        /**
         * 微信 AppID
         */
        @JvmStatic
        val wechatAppId = "YOUR_WECHAT_APP_ID"

        @JvmStatic
        var qqAppId = "YOUR_QQ_APP_ID"
            private set

        /**
         * Channel list exposed as channels; each item id is an ItemID ordinal, the same value
         * login compares against.
         */
        val shareItems: List<ShareItem> = listOf(
            ShareItem(ItemID.WECHAT.ordinal, R.drawable.ic_wechat, "wechat"),
            ShareItem(ItemID.QQ.ordinal, R.drawable.ic_qq, "QQ")
        )
    }

    override val channels: List<ShareItem> = shareItems

    /**
     * An id that matches neither the WeChat nor the QQ ordinal falls through both branches and
     * does nothing.
     */
    override suspend fun login(activity: Activity, id: Int) {
        EasyLog.log("login  id=${id}  ")
        if (id == ItemID.WECHAT.ordinal) {
            loginWeChat(activity)
        } else if (id == ItemID.QQ.ordinal) {
            loginQQ(activity)
        }
    }


    /**
     * Replaced by a fresh instance on every loginQQ call.
     */
    private var tencent: Tencent? = null


    suspend fun loginQQ(activity: Activity) {

        tencent = Tencent.createInstance(qqAppId, AppEnv.context, "fun.ata.chat.fileProvider")

        Tencent.setIsPermissionGranted(true)

        tencent?.let {
            // When the stored session is still valid, no login starts, so no listener callback,
            // event or tracking follows.
            if (!it.isSessionValid) {// not login.
                it.login(activity, "all", qqListener)
            }
        }
    }

    private val qqListener = object : IUiListener {

        override fun onComplete(p0: Any?) {
            EasyLog.log("loginQQ onComplete class=${p0?.javaClass}")

            if (p0 == null) {
                EasyLog.log("loginQQ onComplete error p0==null ", Log.ERROR)
                return
            }

            // Only a JSONObject is accepted; its access_token becomes the event's srcToken, while
            // openid is only logged.
            if (p0 is JSONObject) {
                val openid = p0.getString("openid");
                val access_token = p0.getString("access_token");
                EasyLog.log("loginQQ success openid=$openid", Log.INFO)


                val type = LoginChannel.QQ
                val srcCode = access_token
                val on3rdLoginSuccessEvent = On3rdLoginSuccessEvent(
                    type, qqAppId, srcToken = srcCode
                )
                // The event is posted under its class's fully qualified name as the key.
                val eventBus = ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                eventBus.postEvent(
                    On3rdLoginSuccessEvent::class.java.name,
                    on3rdLoginSuccessEvent,
                    0L
                )

                staticApi.trackEventWithParams(
                    "LOGIN_QQ_TOKEN",
                    mapOf(
                        "result" to "success"
                    )
                )

            } else {
                // As with a null result, a non-JSON result is only logged and no tracking event is
                // sent.
                EasyLog.log("loginQQ onComplete error p0 is not json. class=${p0.javaClass} ", Log.ERROR)
            }
        }


        override fun onError(p0: UiError?) {
            EasyLog.log("loginQQ onError $p0", Log.ERROR)

            // If p0 is null, errorCode.toString() on the null-safe chain yields the string "null",
            // while the message and detail entries stay null.
            staticApi.trackEventWithParams(
                "LOGIN_QQ_TOKEN",
                mapOf(
                    "result" to "failed",
                    "failed_reason" to p0?.errorCode.toString(),
                    "failed_reason_msg" to p0?.errorMessage,

                    "failed_reason_detail" to p0?.errorDetail,
                )
            )
        }

        override fun onCancel() {
            EasyLog.log("loginQQ onCancel", Log.INFO)


            staticApi.trackEventWithParams(
                "LOGIN_QQ_TOKEN",
                mapOf(
                    "result" to "cancel",
                )
            )
        }

        override fun onWarning(p0: Int) {
            EasyLog.log("loginQQ onWarning $p0", Log.WARN)


            staticApi.trackEventWithParams(
                "LOGIN_QQ_TOKEN",
                mapOf(
                    "result" to "warn",
                    "failed_reason" to p0.toString(),
                )
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Tencent SDK hands the login outcome to qqListener through this call, so the host
        // activity has to forward its onActivityResult here.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }


    fun loginWeChat(context: Context) {
        val Appid = wechatAppId

        val api = WXAPIFactory.createWXAPI(context, Appid, false)
        api?.registerApp(Appid)

        // A missing WeChat app is only logged; the request below is still built and sent.
        if (!api.isWXAppInstalled) {
            EasyLog.log("not install wechat.", Log.ERROR)
        }
        val req = SendAuth.Req()

        // 应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
        req.scope = "snsapi_userinfo"

        // 用于保持请求和回调的状态，授权请求后原样带回给第三方
        req.state = "wechat_sdk_demo_test"
        // Only whether the request was sent is logged; this method receives no authorization
        // result.
        val sendResult = api.sendReq(req)

        EasyLog.log("login wechat $sendResult")

    }


}
