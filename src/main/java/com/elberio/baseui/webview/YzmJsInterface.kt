/*
 * Exposes getVerifyResult to page JavaScript; the base version only logs the received value.
 */
package com.elberio.baseui.webview

import android.webkit.JavascriptInterface
import com.elberio.utils.log.EasyLog

/**
 * javascripte -> java 调用类
 */
open class YzmJsInterface {
  @JavascriptInterface
  open fun getVerifyResult(verifyResult: String?) {
    EasyLog.log("verifyResult $verifyResult")
  }
}
