/*
 * Checks the WebViewClient and the JavaScript bridge of MainActivity's page. Links with the lid,
 * dct and chat schemes become intents for companion apps, and other links become a plain view
 * intent. Requests to the fake.url host are answered from assets or with a rendered chapter. Each
 * test gets a fresh activity whose first page has loaded; links are followed through
 * shouldOverrideUrlLoading, and each started intent is drained afterwards.
 */
package org.rennobex.panduan

import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import java.time.Duration
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.rennobex.panduan.ac.MainActivity
import org.rennobex.panduan.webview.WebAppInterface
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PageTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Field initialisers run again for each test, so each test gets its own activity, already
     * showing its first page.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { awaitPage(it) }
    private val client = shadowOf(activity.webview).webViewClient

    /**
     * A main-frame GET request with a gesture, which is all the client's two callbacks read.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** Follows the link and returns the intents that it started. */
    private fun follow(url: String): List<Intent> {
        // The client must claim every link these tests follow, including those that only end in a
        // dialog.
        assertTrue(client.shouldOverrideUrlLoading(activity.webview, request(url)))
        // nextStartedActivity returns each started intent once and then null, which ends the
        // sequence; an empty list means nothing was started.
        return generateSequence { shadowOf(app).nextStartedActivity }.toList()
    }

    @Test
    fun lidLinkOpensTheVersesDialogOfTheBibleApp() {
        // Only the verses dialog action of the Bible app resolves, and any other start fails.
        installOnly(IntentFilter("yuku.alkitab.action.SHOW_VERSES_DIALOG"))
        val dialog = follow("lid:1234-1240").single()
        // The whole link, scheme included, goes into the target extra.
        assertEquals("lid:1234-1240", dialog.getStringExtra("target"))
    }

    @Test
    fun lidLinkWithoutTheDialogFallsBackToViewByTheFirstNumberElseADialog() {
        installOnly(IntentFilter("yuku.alkitab.action.VIEW"))
        // With only the VIEW action installed, the first number of the range, 1234, goes into the
        // lid extra.
        val view = follow("lid:1234-1240").single()
        assertEquals("yuku.alkitab.action.VIEW", view.action)
        assertEquals(1234, view.getIntExtra("lid", 0))

        // A lid link that does not start with a number starts nothing and shows the bad text in a
        // dialog.
        assertTrue(follow("lid:abc").isEmpty())
        assertTrue(latestDialogText().contains("tidak diawali bilangan: abc"))
    }

    @Test
    fun dictionaryChatAndOtherLinks() {
        val word = follow("dct:kasih").single()
        assertEquals("org.rennobex.kamus.action.VIEW", word.action)
        assertEquals("kasih", word.getStringExtra("key"))

        // The query value is percent-decoded before it goes into the input extra, so %20 becomes a
        // space.
        val text = follow("chat:?text=Siapa%20Adam").single()
        assertEquals("org.rennobex.gpt.action.SHOW_CHAT_POPUP", text.action)
        assertEquals("Siapa Adam", text.getStringExtra("input"))
        assertEquals("ringkasan", follow("chat:?topic=ringkasan").single().getStringExtra("topic"))

        // A chat link with neither text nor topic starts nothing and shows a dialog instead.
        assertTrue(follow("chat:?other=1").isEmpty())
        assertTrue(latestDialogText().contains("Parameter text atau topic tidak ditemukan"))

        // Any other link opens as a plain view intent with the same data.
        val web = follow("https://example.org/a").single()
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://example.org/a", web.dataString)
    }

    @Test
    fun fakeHostServesThemeFilesAndRenderedChapters() {
        // Files on the fake host are served from the themes folder of the assets, byte for byte.
        val css = client.shouldInterceptRequest(activity.webview, request("http://fake.url/content.css"))!!
        assertEquals("text/css", css.mimeType)
        assertEquals(app.assets.open("themes/content.css").readBytes().decodeToString(), css.data.readBytes().decodeToString())

        // content.html renders the chapter named by its bookId and chapter parameters, here
        // chapter 1 of the first book.
        val page = client.shouldInterceptRequest(activity.webview, request("http://fake.url/content.html?bookId=0&chapter=1"))!!
        assertTrue(page.data.readBytes().decodeToString().contains("<title>Kejadian 1: Allah Menciptakan Langit dan Bumi</title>"))

        // Unknown paths return null, which leaves the request to the WebView.
        assertNull(client.shouldInterceptRequest(activity.webview, request("http://fake.url/other.txt")))
    }

    @Test
    fun pageAsksTheChatAppAndClearsTheInput() {
        val android = shadowOf(activity.webview).getJavascriptInterface("Android") as WebAppInterface
        // An empty input starts nothing.
        android.sendInputToApp("")
        assertNull(shadowOf(app).nextStartedActivity)

        android.sendInputToApp("Siapa Adam?")
        val input = shadowOf(app).nextStartedActivity
        assertEquals("org.rennobex.gpt.action.SHOW_CHAT_POPUP", input.action)
        assertEquals("Siapa Adam?", input.getStringExtra("input"))
        // Besides the input, the chat intent carries the current book name, chapter and source.
        assertTrue(input.hasExtra("bookName") && input.hasExtra("chapter"))
        assertEquals("Apps AlkiPedia", input.getStringExtra("source"))
        // Clearing the page's input field runs on the main thread, so the looper is advanced by
        // 100 ms before the evaluated script is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(shadowOf(activity.webview).lastEvaluatedJavascript.contains("inputField"))

        android.topicToApp("summary")
        // The topic summary reaches the chat app as ringkasan.
        assertEquals("ringkasan", shadowOf(app).nextStartedActivity.getStringExtra("topic"))
    }

    @Test
    fun pageAskingWithoutTheChatAppOffersTheStore() {
        // Installs a companion app for an action nothing sends, which leaves the chat app
        // uninstalled and makes its intent fail to start.
        installOnly(IntentFilter("no.such.action"))
        val android = shadowOf(activity.webview).getJavascriptInterface("Android") as WebAppInterface
        var error: Throwable? = null
        // The page calls the bridge on a WebView background thread.
        thread { runCatching { android.sendInputToApp("Siapa Adam?") }.onFailure { error = it } }.join()
        // Idling the main looper runs what the bridge posted there, such as the store dialog.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(error)
        assertTrue(latestDialogText().contains("Aplikasi belum terinstal"))
    }
}
