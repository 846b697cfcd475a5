/*
 * Shows a captcha web page in a WebView only while show is true and reports the outcome through
 * callbacks. The page's scripts reach the app through a bridge object registered as testInterface.
 * A verify result goes to onResult, while a close request or the back action sends null.
 * onPageFinished receives the WebView once loading reaches 100 percent.
 */
package com.elberio.core_app.login

import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.elberio.baseui.webview.AtaWebView
import com.elberio.utils.log.EasyLog
import kotlin.random.Random
import kotlin.random.nextUInt

@Composable
fun LoginYzm(
    show:Boolean,
    onPageFinished:(WebView?) -> Unit = {},
    onResult:(String?) -> Unit = {},

){
    // When show is false nothing is composed, so the web view leaves the composition.
    if (show){
        // This is set in onWebViewCreated and read by the progress callback, and it stays null if
        // progress arrives before the view is created.
        var created: WebView? = null
        AtaWebView(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White),
            url = "https://cdn.captcha.example/captcha.html?rand=${
                Random(System.currentTimeMillis()).nextUInt().toString()
            }",
            // A finished page reports progress 100.
            onProgressChanged = { if (it == 100) onPageFinished(created) },
            // Back closes the check like the page's own close does.
            onBack = { onResult(null) },
            onWebViewCreated = { webView ->
                created = webView
                EasyLog.log("initJsInterfaces")
                webView?.addJavascriptInterface(object :Any(){
                    // Page script calls this as testInterface.getVerifyResult, and WebView runs
                    // bridge methods on a background thread, so onResult may run off the main
                    // thread.
                    @JavascriptInterface
                    fun getVerifyResult(verifyResult:String?) {
                        EasyLog.log("verifyResult $verifyResult")
                        onResult(verifyResult)
                    }
                    @JavascriptInterface
                    fun closeBrowser(param:String?) {
                        EasyLog.log("closeBrowser")
                        // The param value is ignored, so closing always reports null.
                        onResult(null)
                    }
                },"testInterface")
            },
            onSettingsConfigured = { webSettings ->
                webSettings?.javaScriptEnabled = true
                webSettings?.domStorageEnabled = true
                webSettings?.allowFileAccess = false
                webSettings?.allowContentAccess = false
                webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                webSettings?.setSupportZoom(true)
                webSettings?.useWideViewPort = true
                webSettings?.loadWithOverviewMode = true
            },
        )
    }

}
