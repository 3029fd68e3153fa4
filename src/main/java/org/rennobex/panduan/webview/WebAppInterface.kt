/*
 * Forwards text from a WebView page to a separate chat app. JavaScript calls sendInputToApp or
 * topicToApp, which pass the text to openChatPopup. openChatPopup sends it as an implicit intent
 * along with the book name and chapter fixed at construction. After each forward, the page's input
 * field is cleared on the main thread after a short delay. If no activity handles the intent, a
 * dialog offers the store listing through openMarket. The context must be an Activity, because the
 * code casts it to one to reach runOnUiThread.
 */
package org.rennobex.panduan.webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.afollestad.materialdialogs.MaterialDialog
import org.rennobex.panduan.utility.IntentUtil

class WebAppInterface(
    private val context: Context,
    private val webView: WebView,
    private val bookName: String,
    private val chapter: Int
) {

    @JavascriptInterface
    fun sendInputToApp(input: String?) {
        // Null or empty input returns early, so nothing is launched and the field is left
        // untouched.
        if (input.isNullOrEmpty()) return

        openChatPopup(input, isTopic = false)
        (context as Activity).runOnUiThread {
            Handler(Looper.getMainLooper()).postDelayed({
                // WebView calls belong on the UI thread, so this runs on the main looper 100 ms
                // after posting; the optional chaining makes a page without inputField a no-op.
                webView.evaluateJavascript("document.getElementById('inputField')?.value = '';", null)
            }, 100)
        }
    }

    @JavascriptInterface
    fun topicToApp(topic: String?) {
        if (topic.isNullOrEmpty()) return

        val topicMapping = mapOf(
            "summary" to "ringkasan",
            "intro" to "pengantar dan latar belakang",
            "topics" to "topik",
            "names" to "nama tokoh dan tempat",
            "keywords" to "kata kunci",
            "questions" to "pertanyaan refleksi dan diskusi",
            "prayers" to "pelajaran dan pokok doa",
            "5w2h" to "analisis menggunakan 5W1H"
        )

        // Keys not in the map pass through unchanged: "summary" becomes "ringkasan", while
        // "custom" is sent as "custom".
        val mappedTopic = topicMapping[topic] ?: topic
        openChatPopup(mappedTopic, isTopic = true)

        (context as Activity).runOnUiThread {
            Handler(Looper.getMainLooper()).postDelayed({
                webView.evaluateJavascript("document.getElementById('inputField')?.value = '';", null)
            }, 100)
        }
    }

    private fun openChatPopup(value: String? = null, isTopic: Boolean) {
        val intent = Intent("org.rennobex.gpt.action.SHOW_CHAT_POPUP").apply {
            // The extra's key tells the receiver which kind of value it gets: "topic" for mapped
            // topics, "input" for free text.
            putExtra(if (isTopic) "topic" else "input", value)
            // Kirim info tambahan
            putExtra("bookName", bookName)
            putExtra("chapter", chapter)
            putExtra("source", "Apps AlkiPedia")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        Log.d(TAG, "openChatPopup: bookName - $bookName; chapter - $chapter; source - Apps AlkiPedia")

        try {
            context.startActivity(intent)
            Log.d(TAG, "Berhasil membuka ChatPopupActivity dengan ${if (isTopic) "topic" else "input"}: $value")
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "Gagal membuka ChatPopupActivity", e)

            // The page calls in on a WebView background thread, and a dialog needs the main thread.
            (context as Activity).runOnUiThread {
                MaterialDialog(context).show {
                    title(text = "Aplikasi belum terinstal")
                    message(text = "Aplikasi Alkitab GPT belum terinstal. Apakah kamu ingin membukanya di Play Store?")
                    positiveButton(text = "Ya") {
                        // Only the confirming button leads to the store page for the chat app's
                        // package; the negative button just dismisses the dialog.
                        openMarket("org.rennobex.gpt")
                    }
                    negativeButton(text = "Batal")
                }
            }
        }
    }

    private fun openMarket(packageName: String) {
        IntentUtil.openMarket(context, packageName)
    }

    companion object {
        private const val TAG = "WebAppInterface"
    }
}
