/*
 * Shows a web page in a plain Activity. The URL comes from the ArgumentString delegate. The
 * WebView runs with JavaScript enabled, each page title reported to the WebChromeClient is copied
 * into the title TextView, and the back view closes the Activity.
 */
package com.elberio.core_app.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import com.elberio.baseui.webview.MyWebViewClient
import com.elberio.core_app.R
import me.reezy.cosmo.ArgumentString

class AtaNativeH5Activity : Activity() {

    private var webView: WebView? = null
    private var titleView: TextView? = null

    val url: String by ArgumentString(key = "url")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_h5)

        findViewById<View>(R.id.iv_back)!!.setOnClickListener {
            finish()
        }

        titleView = findViewById(R.id.tv_title)

        webView = findViewById(R.id.web_view)
        webView?.apply {
            settings.javaScriptEnabled = true
            webViewClient = MyWebViewClient()

            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    titleView?.text = title
                }
            }

            // The qualified this is needed because inside apply a bare url would resolve to the
            // WebView's own url property instead of this Activity's argument.
            loadUrl(this@AtaNativeH5Activity.url)
        }
    }

}
