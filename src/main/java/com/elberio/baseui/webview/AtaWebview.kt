/*
 * Shows a web page inside Compose by wrapping an Android WebView in an AndroidView and forwarding
 * its events to caller callbacks. The factory builds the view once, attaches a chrome client for
 * progress and title and a navigation client for page, error and link events, hands out the view
 * and its settings, and then loads the url. Every link goes through processUrl: http and https
 * load in place, the ata scheme goes to onAtaUri, and any other scheme is handed to the system as
 * a view intent. The created view is kept in remembered state so that the back handler can pass it
 * to onBack.
 */
package com.elberio.baseui.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import com.elberio.utils.toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Composable
fun AtaWebView(
    modifier: Modifier = Modifier,
    url: String,
    onTitleChanged: (String?) -> Unit = {},
    onBack: (WebView?) -> Unit,
    onWebViewCreated: (WebView?) -> Unit = {},
    onProgressChanged: (Int) -> Unit = {},
    onSettingsConfigured: (WebSettings?) -> Unit = {},
    onAtaUri: (Uri) -> Unit = {},
    onError: (WebResourceError?) -> Unit = {},
) {
    // Stays null until the AndroidView factory runs, so onBack can receive null if back is pressed
    // before the view exists.
    var webView: WebView? by remember { mutableStateOf(null) }
    val chomeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            onProgressChanged.invoke(newProgress)
            super.onProgressChanged(view, newProgress)
            EasyLog.printf("onProgressChanged:$newProgress")
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            onTitleChanged(title)
        }
    }
    // Both clients are rebuilt on every recomposition, but the factory runs only once, so the view
    // keeps the clients, and the callbacks they captured, from the first composition.
    val webViewClient = object : MyWebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Progress is forced to 100 on finish, so callers can rely on a final value even if
            // the chrome client never reported 100.
            onProgressChanged.invoke(100)
            EasyLog.printf("onPageFinished:$url")
        }

        // Returns true when the url was handled here and the WebView must not load it.
        fun processUrl(uri: Uri, view: WebView?): Boolean {
            try {
                EasyLog.printf(
                    "processUrl scheme=${uri.scheme} host=${uri.host} path=${uri.path}  =${uri.pathSegments}"
                )
                when (uri.scheme) {
                    "http", "https" -> {
                        return false
                    }

                    "ata" -> {
                        onAtaUri.invoke(uri)
                        return true
                    }
                }

                // This handles schemes such as mailto: or tel:. The intent is started from the
                // application context, which is not an activity, so the NEW_TASK flag is required.
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // If the view or its context is null, no intent is started, but true is still
                // returned, so the link is dropped.
                view?.context?.applicationContext
                    ?.apply {
                        startActivity(intent)
                    }
                return true
            } catch (e: Exception) {
                // If no app can handle the intent, true is still returned, which stops the WebView
                // from trying to load a scheme it cannot render.
                return true
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // A value of -1 marks a new load that has started before any percentage has arrived.
            onProgressChanged.invoke(-1)
            EasyLog.printf("onPageStarted:$url")
        }

        override fun onReceivedError(
            view: WebView?, request: WebResourceRequest?, error: WebResourceError?
        ) {
            EasyLog.print("onReceivedError:${request?.url}", 6)
            super.onReceivedError(view, request, error)
            onError.invoke(error)
        }

        override fun onReceivedSslError(
            view: WebView?, handler: SslErrorHandler?, error: SslError?
        ) {
            // Any certificate error cancels the load, and there is no path that proceeds.
            handler?.cancel()
            if (AppEnv.debug) {
                GlobalScope.launch(Dispatchers.Main) {
                    ToastUtils.showToast("ssl error. $error")
                }
            }
            EasyLog.print("onReceivedSslError error=$error", 6)
        }

        // This older string overload applies the same routing. If parsing or routing throws, the
        // error is logged and the default decision is used.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            try {
                val uri = Uri.parse(url)
                if (processUrl(uri, view)) {
                    return true
                }
            } catch (e: Exception) {
                EasyLog.print("shouldOverrideUrlLoading $url failed.", 6)
                EasyLog.print(e, 6)
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?, request: WebResourceRequest?
        ): Boolean {
            EasyLog.printf("shouldOverrideUrlLoading:${request?.url}")
            // With no url there is nothing to route, so returning false lets the WebView handle
            // the request itself.
            request?.url ?: return false
            val uri = request.url
            if (processUrl(uri, view)) {
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

    }
    val scope = rememberCoroutineScope()

    AndroidView(factory = {
        WebView(it).also { view ->
            view.setBackgroundColor(Color.White.toArgb())
            // The clients and settings are set before loadUrl so that the first page load already
            // reports its events and uses the caller's settings.
            view.webViewClient = webViewClient
            view.webChromeClient = chomeClient
            onWebViewCreated.invoke(view)
            onSettingsConfigured.invoke(view.settings)
            webView = view
            view.loadUrl(url)
        }
    }, modifier = modifier)
    // This intercepts system back for as long as the composable is shown. onBack decides what
    // happens, for example going back in the history or leaving the screen.
    BackHandler {
        scope.launch {
            onBack.invoke(webView)
        }
    }
}

@Composable
@Preview
fun AtaWebViewPreview() {
    com.elberio.baseui.webview.AtaWebView(
        url = "https://web.app.example/Yzm.html",
        onBack = {
            Log.d("debug", "onBack: ")
        },
    )
}
