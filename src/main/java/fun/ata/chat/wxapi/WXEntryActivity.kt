/*
 * Receives the WeChat OpenSDK's callback intent. onCreate hands the intent to the SDK, which calls
 * onReq or onResp on this activity. onResp posts the login code only for an authorisation answer
 * that reports ERR_OK, records the outcome with statics in every case, and then closes the screen.
 */
package `fun`.ata.chat.wxapi

import android.os.Bundle
import com.elberio.ata_android.login.LoginImpl
import com.elberio.baseapi.IStatics
import com.elberio.baseapi.LoginChannel
import com.elberio.baseapi.On3rdLoginSuccessEvent
import com.evnonix.eventbus.post.postEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * WeChat's callback: an authorised login's code goes out as an On3rdLoginSuccessEvent; every
 * answer closes this screen.
 */
@AndroidEntryPoint
class WXEntryActivity : Hilt_WXEntryActivity(), IWXAPIEventHandler {
    /**
     * Set by the injection in Hilt_WXEntryActivity before onCreate's body runs.
     */
    @Inject
    lateinit var statics: IStatics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, LoginImpl.wechatAppId, false).handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // Any other kind of answer, an error code, or a null response counts as a failure.
        val ok = resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
        if (ok) postEvent(On3rdLoginSuccessEvent(LoginChannel.Wechat, srcCode = (resp as SendAuth.Resp).code))
        // failed_reason is sent on success too, and it reads "null" when resp is null.
        statics.trackEventWithParams(
            "LOGIN_WECHAT_TOKEN",
            mapOf("result" to if (ok) "success" else "failed", "failed_reason" to resp?.errCode.toString())
        )
        finish()
    }
}
