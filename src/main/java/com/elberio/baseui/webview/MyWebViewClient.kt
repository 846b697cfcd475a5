/*
 * Decides for each WebView navigation whether the page loads it or ARouter.b receives it. Both
 * shouldOverrideUrlLoading overloads take the context and URL, pass them to handleUrl, and fall
 * back to the default behaviour when either is null or handleUrl returns false.
 */
package com.elberio.baseui.webview

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elberio.utils.log.EasyLog
import me.reezy.cosmo.router.ARouter

open class MyWebViewClient : WebViewClient() {
  companion object {
    val schemes: List<String> = listOf("https://", "http://", "file://", "javascript:")
  }

  // 返回 true 表示交给路由处理，false 表示由 WebView 自己加载
  fun handleUrl(context: Context, url: String): Boolean {
    val lowerCaseUrl = url.lowercase()

    var useWebView = false
    for (item in schemes) {
      if (lowerCaseUrl.startsWith(item)) {
        useWebView = true
        break
      }
    }
    EasyLog.log("shouldOverrideUrlLoading($url), webview=$useWebView")
    if (useWebView) {
      return false
    }

    // Any URL without one of the four prefixes, such as a custom app link, reaches this call and
    // is not loaded by the WebView.
    ARouter.b(context, url)
    return true
  }

  override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
    val context = view?.context
    if (context != null && url != null && handleUrl(context, url)) {
      return true
    }
    return super.shouldOverrideUrlLoading(view, url)
  }

  override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
    val context = view?.context
    if (context != null && request != null) {
      val url = request.url?.toString()
      if (url != null && handleUrl(context, url)) {
        return true
      }
    }
    return super.shouldOverrideUrlLoading(view, request)
  }
}
