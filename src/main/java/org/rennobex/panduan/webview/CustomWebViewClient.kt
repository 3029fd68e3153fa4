package org.rennobex.panduan.webview

import android.content.Context
import android.net.Uri
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.afollestad.materialdialogs.MaterialDialog
import java.io.ByteArrayInputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.Scanner
import org.rennobex.panduan.App
import org.rennobex.panduan.R
import org.rennobex.panduan.utility.IntentUtil

class CustomWebViewClient(
    private val context: Context,
    private val getHtmlContent: (Int, Int) -> String,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // With no URL or scheme, false lets the WebView load it itself. Any link that has a scheme
        // is always consumed, so the WebView never navigates away from the current page.
        val url = request?.url ?: return false
        val scheme = url.scheme ?: return false

        when (scheme) {
            "lid" -> {
                handleLidScheme(url.schemeSpecificPart)
            }
            "dct" -> {
                handleDctScheme(url.schemeSpecificPart)
            }
            "chat" -> {
                handleChatScheme(url)
            }
            else -> {
                // This branch includes plain http and https links, so web pages open in another
                // app rather than inside this view.
                IntentUtil.openUrl(context, url.toString() )
            }
        }

        return true
    }

    private fun handleLidScheme(path: String) {
        Log.d(TAG, "handleLidScheme: path - $path")
        val result = IntentUtil.start(
            context,
            "yuku.alkitab.action.SHOW_VERSES_DIALOG",
            "org.rennobex.alkitab",
            "target" to "lid:$path",
        )
        // Any failure of the verse dialog intent leads to the plainer VIEW intent below.
        if (result.exceptionOrNull() != null) {
            handleLidError(path)
        }
    }

    private fun handleLidError(path: String) {
        // Fall back to opening the verse by the leading lid number
        val scanner = Scanner(path)
        // Splitting on hyphen, comma or whitespace takes the first number. For example,
        // "1234-1240" gives lid 1234, while a path like "abc" shows the dialog instead.
        scanner.useDelimiter("[-,\\s]")
        if (scanner.hasNextInt()) {
            val lid = scanner.nextInt()
            IntentUtil.start(
                context,
                "yuku.alkitab.action.VIEW",
                "org.rennobex.alkitab",
                "lid" to lid,
            )
            return
        }

        MaterialDialog(context).show {
            message(text = "Link lid ini tidak diawali bilangan: $path")
            positiveButton(R.string.ok)
        }
    }

    private fun handleDctScheme(path: String) {
        IntentUtil.start(
            context,
            "org.rennobex.kamus.action.VIEW",
            "org.rennobex.kamus",
            "key" to path,
        )
    }

    private fun handleChatScheme(uri: Uri) {
        // "chat:?text=..." is an opaque URI, which has no query of its own, so the query is read
        // from the part after the scheme.
        val query = Uri.parse(uri.encodedSchemeSpecificPart)
        val text = query.getQueryParameter("text")
        val topic = query.getQueryParameter("topic")

        // A missing or empty value counts as absent. When both are present, only text is sent,
        // under the extra name "input".
        if (text.isNullOrEmpty() && topic.isNullOrEmpty()) {
            MaterialDialog(context).show {
                message(text = "Parameter text atau topic tidak ditemukan di URL: $uri")
                positiveButton(R.string.ok)
            }
            return
        }

        IntentUtil.start(
            context,
            "org.rennobex.gpt.action.SHOW_CHAT_POPUP",
            "org.rennobex.gpt",
            *(if (!text.isNullOrEmpty()) {
                arrayOf("input" to text)
            } else {
                // Reaching this branch means text is empty, so the check above guarantees that
                // topic is non-empty here.
                arrayOf("topic" to topic!!)
            })
        )
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest
    ): WebResourceResponse? {
        val url = request.url
        Log.d(TAG, "@@shouldInterceptRequest url=$url")

        // Only this fake host is served locally, and every other request loads normally. A URL
        // with no path also falls back to the normal load.
        return if (url.scheme == "http" && url.host == "fake.url") {
            handleResourceRequest(url.path?.removePrefix("/") ?: return super.shouldInterceptRequest(view, request), url)
        } else {
            super.shouldInterceptRequest(view, request)
        }
    }

    fun handleResourceRequest(path: String, uri: Uri): WebResourceResponse? {
        try {
            // Stylesheets and images come from the themes asset folder, while fonts come from the
            // asset root. The encoding given for the binary PNG data has no effect on the image.
            // An unmatched path, or an IOException while opening an asset, ends in null, and the
            // WebView then loads the request itself.
            when {
                path.endsWith(".css") -> {
                    val fileInputStream = App.context.assets.open("themes/$path")
                    return WebResourceResponse("text/css", "utf-8", fileInputStream)
                }
                path.endsWith(".png") -> {
                    val fileInputStream = App.context.assets.open("themes/$path")
                    return WebResourceResponse("image/png", "utf-8", fileInputStream)
                }
                path.endsWith(".ttf") -> {
                    val fileInputStream = App.context.assets.open(path)
                    return WebResourceResponse("application/octet-stream", null, fileInputStream)
                }
                path == "content.html" -> {
                    // A request like content.html?bookId=0&chapter=3 calls getHtmlContent(0, 3).
                    // If either parameter is missing, null is returned and no page is built.
                    val bookId = uri.getQueryParameter("bookId")?.toInt() ?: return null
                    val chapter = uri.getQueryParameter("chapter")?.toInt() ?: return null

                    val htmlContent = getHtmlContent(bookId, chapter)
                    return WebResourceResponse(
                        "text/html",
                        "utf-8",
                        ByteArrayInputStream(htmlContent.toByteArray(Charset.forName("utf-8")))
                    )
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return null
    }

    companion object {
        private const val TAG = "CustomWebViewClient"
    }
}
