/*
 * Shows one book chapter (chapter 0 being the book's intro) at a time by rendering its named
 * content sections through a template into HTML and loading that into a WebView. The position to
 * show comes from a view intent carrying an ari or from saved preferences, and the buttons, swipes
 * and popup menus all move it by calling display. display records the position, renders on a
 * background coroutine through an LRU cache shared by all instances, and saves the position once
 * the page is loaded. The setup steps in onCreate must run in their given order, and the network
 * receiver registered there is released in onDestroy.
 */
package org.rennobex.panduan.ac

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.LruCache
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope

import com.afollestad.materialdialogs.MaterialDialog
import com.x5.template.Theme
import com.x5.template.providers.AndroidTemplates

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.rennobex.panduan.App
import org.rennobex.panduan.R
import org.rennobex.panduan.data.BibleBook
import org.rennobex.panduan.data.PanduData
import org.rennobex.panduan.data.Section
import org.rennobex.panduan.storage.Prefkey
import org.rennobex.panduan.utility.IntentUtil
import org.rennobex.panduan.utility.MovableFab
import org.rennobex.panduan.utility.NetworkUtil
import org.rennobex.panduan.utility.SwipeGestureListener
import org.rennobex.panduan.utility.SystemBarUtility
import org.rennobex.panduan.webview.CustomWebViewClient
import org.rennobex.panduan.webview.WebAppInterface

import yuku.afw.storage.Preferences
import yuku.alkitab.util.Ari

class MainActivity : AppCompatActivity() {
    /**
     * Together with currentChapter, this is set at the start of each display call, before the
     * render finishes.
     */
    private var currentBookId = 0
    private var currentChapter = 0
    private lateinit var template: Theme
    private lateinit var bBook: TextView
    private lateinit var bChapter: TextView
    private lateinit var bLeft: View
    private lateinit var bRight: View

    /**
     * Assigned in setupWebView.
     */
    lateinit var webview: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {

        // Taken before super.onCreate so the logged time covers everything up to the first posted
        // frame.
        val t0 = SystemClock.elapsedRealtime()

        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        SystemBarUtility(this).applyStyle()

        // setupNavigationButtons must run before setupWebView, which reads bBook.text and would
        // throw on the unassigned lateinit field otherwise.
        setupToolbar()
        setupNavigationButtons()
        setupChatButton()
        initializeTemplate()
        setupWebView()

        // The intent is used only on a fresh start. When it shows a valid target, onCreate returns
        // here and none of the steps below run.
        if (savedInstanceState == null) {
            if (handleViewIntent()) return
        }

        displayLastSavedState()
        Log.d(TAG, "onCreate: currentBookId $currentBookId - currentChapterId $currentChapter")


        NetworkUtil.registerNetworkChangeReceiver(this) { isConnected ->
            if (!isConnected) {
                NetworkUtil.showNoInternetDialog(this)
            }
        }

        if (!NetworkUtil.isConnected()) {
            NetworkUtil.showNoInternetDialog(this)
        }

        window.decorView.post {
            val t1 = SystemClock.elapsedRealtime()
            Log.d(TAG, "Warm start visible in ${t1 - t0} ms")
        }
    }

    /**
     * The action runs at once or not at all; it is not queued for a later reconnection.
     */
    private fun checkNetworkAndProceed(action: () -> Unit) {
        if (NetworkUtil.isConnected()) {
            action.invoke()
        } else {
            NetworkUtil.showNoInternetDialog(this)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun initializeTemplate() {
        val tm = AndroidTemplates(baseContext)
        template = Theme(tm)
    }

    private fun setupWebView() {
        webview = findViewById(R.id.webview)
        // The client gets the same renderer that display uses.
        webview.webViewClient = CustomWebViewClient(this, ::getHtmlContent)
        webview.settings.javaScriptEnabled = true
        webview.webChromeClient = object : WebChromeClient() {}
        // A swipe to the left turns to the next chapter, a swipe to the right to the previous one.
        val swipe = GestureDetector(this, SwipeGestureListener(::navigateRight, ::navigateLeft))
        // Returning false leaves the event unconsumed, so the WebView still scrolls and handles
        // taps after the detector sees it.
        webview.setOnTouchListener { _, event -> swipe.onTouchEvent(event); false }
        // The interface receives the book label and chapter as they are now, before any display
        // call, so currentChapter is still 0 here.
        webview.addJavascriptInterface(WebAppInterface(this, webview, bBook.text.toString(), currentChapter), "Android")
    }

    private fun setupNavigationButtons() {
        bBook = findViewById(R.id.bBook)
        bChapter = findViewById(R.id.bChapter)
        bLeft = findViewById(R.id.bLeft)
        bRight = findViewById(R.id.bRight)

        bBook.setOnClickListener { popupBook() }
        bChapter.setOnClickListener { popupChapter() }
        bLeft.setOnClickListener { navigateLeft() }
        bRight.setOnClickListener { navigateRight() }
    }

    private fun setupChatButton() {
        findViewById<MovableFab>(R.id.fabChat).setOnClickListener {
            checkNetworkAndProceed {
                openChatPopUp()
            }
        }
    }

    private fun handleViewIntent(): Boolean {
        intent?.let {
            if (it.action == "org.rennobex.pedia.action.VIEW") {
                // Here -1 marks a missing extra; the decoded book and chapter are used only if the
                // ari is not -1 and the pair passes isValidChapter.
                val ari = it.getIntExtra("ari", -1)
                Log.d(TAG, "handleViewIntent - ari: $ari ")
                val book = Ari.toBook(ari)
                val chapter = Ari.toChapter(ari)
                Log.d(TAG, "handleViewIntent - book: $book, chapter: $chapter ")

                if (ari != -1 && isValidChapter(book, chapter)) {
                    display(book, chapter)
                    return true
                }
            }
        }
        return false
    }

    private fun isValidChapter(bookId: Int, chapter: Int): Boolean {
        val book = PanduData.get().getBookInfo(bookId)
        // The range includes both ends and 0 is the intro, so a book with chapter_count 5 accepts
        // 0 through 5, the same six entries popupChapter offers.
        return book != null && chapter in 0..book.chapter_count
    }

    private fun displayLastSavedState() {
        val book = Preferences.getInt(Prefkey.last_book_id, 0)
        val chapter = Preferences.getInt(Prefkey.last_chapter, 0)
        BibleBook.getBookName(book)
        display(book, chapter)
    }

    private fun display(book: Int, chapter: Int) {
        currentBookId = book
        currentChapter = chapter

        // The chat button is hidden while an intro is shown.
        if (currentChapter == 0) {
            findViewById<MovableFab>(R.id.fabChat).visibility = View.GONE
        } else {
            findViewById<MovableFab>(R.id.fabChat).visibility = View.VISIBLE
        }

        // For an unknown book the ids above are already changed, but the labels and page stay as
        // they were.
        val bookInfo = PanduData.get().getBookInfo(book) ?: return
        bBook.text = bookInfo.title
        bChapter.text = if (chapter != 0) chapter.toString() else "Intro"

        // Render off the main thread, then load into the WebView
        lifecycleScope.launch(Dispatchers.Default) {
            val html = getHtmlContent(book, chapter)
            val baseUrl = "http://fake.url/content.html?bookId=$book&chapter=$chapter"
            withContext(Dispatchers.Main) {
                // A render that ends after a later display call is stale and is dropped.
                if (book != currentBookId || chapter != currentChapter) return@withContext
                webview.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null)
                // The position is saved only after its own page loads, so a dropped stale render
                // never overwrites it.
                Preferences.setInt(Prefkey.last_book_id, book)
                Preferences.setInt(Prefkey.last_chapter, chapter)
            }
        }
    }

    private fun getHtmlContent(bookId: Int, chapter: Int): String {
        // The key has the form "bookId-chapter", e.g. book 3 intro gives "3-0". This runs on
        // Dispatchers.Default, and LruCache is synchronized.
        val id = "$bookId-$chapter"
        htmlCache[id]?.let { return it }

        val panduData = PanduData.get()
        // This early return skips the cache put, so failed loads are retried on the next call.
        val content = panduData.getContent(bookId, chapter) ?: return "Error loading $bookId $chapter"

        val tPl = template.makeChunk("content")

        // Intros look up their section titles in the book-level table, and real chapters look them
        // up in the chapter table.
        val sectionInfos = if (chapter == 0) panduData.bookSectionInfos else panduData.chapterSectionInfos
        val sections: MutableList<Section> = ArrayList(content.size - 1)

        for ((name, body) in content) {
            // The "judul" entry is the page title, which is used below rather than as a section.
            if ("judul" == name || body == null) continue

            val section = Section()
            section.name = name
            section.title = sectionInfos[name]
            section.body = body
            sections.add(section)
        }

        // sortBy is stable, so sections with equal order keep the order they had in content.
        sections.sortBy { sectionInfos.orderOf(it.name) }

        // The fallbacks apply in turn: the content title, then the book title plus chapter, e.g.
        // title T at chapter 4 gives "T 4", then an error label.
        val title = content["judul"] ?: panduData.getBookInfo(bookId)?.title?.let { "$it $chapter" } ?: "Unknown bookId $bookId $chapter"

        tPl.set("title", title)
        tPl.set("sections", sections)

        // The rendered page is cached before it is returned.
        return tPl.toString().also { htmlCache.put(id, it) }
    }

    /**
     * From an intro this steps back to the last chapter of the previous book, e.g. from book 2
     * chapter 0 to book 1 chapter chapter_count. If getBookInfo returns null for currentBookId -
     * 1, nothing changes.
     */
    private fun navigateLeft() {
        if (currentChapter > 0) {
            display(currentBookId, currentChapter - 1)
        } else {
            val previousBookInfo = PanduData.get().getBookInfo(currentBookId - 1)
            if (previousBookInfo != null) {
                display(currentBookId - 1, previousBookInfo.chapter_count)
            }
        }
        Log.d(TAG, "onCreate: currentBookId $currentBookId - currentChapterId $currentChapter")
    }

    /**
     * After a book's last chapter this moves to the next book's intro. Past the last index of
     * listBookInfos it does nothing, and it also does nothing when the current book info is
     * missing.
     */
    private fun navigateRight() {
        val currentBookInfo = PanduData.get().getBookInfo(currentBookId)
        if (currentBookInfo != null) {
            if (currentChapter < currentBookInfo.chapter_count) {
                display(currentBookId, currentChapter + 1)
            } else if (currentBookId < PanduData.get().listBookInfos().size - 1) {
                display(currentBookId + 1, 0)
            }
        }
        Log.d(TAG, "onCreate: currentBookId $currentBookId - currentChapterId $currentChapter")
    }

    private fun popupBook() {
        val popup = PopupMenu(this, bBook)
        val panduData = PanduData.get()
        var order = 0
        val books = panduData.listBookInfos()
        for (book in books) {
            // Each item's id is its position in listBookInfos, which display then takes as the
            // book id.
            popup.menu.add(0, order, 0, book.title)
            order++
        }
        popup.setOnMenuItemClickListener { item: MenuItem ->
            val bookId = item.itemId
            display(bookId, 0)
            true
        }
        popup.show()
    }

    private fun popupChapter() {
        val panduData = PanduData.get()
        val book = panduData.getBookInfo(currentBookId) ?: return
        val popup = PopupMenu(this, bChapter)
        val menu = popup.menu
        // Id 0 stands for the intro and ids 1..chapter_count for the chapters, so the id passes
        // straight to display.
        menu.add(0, 0, 0, "Intro")
        for (i in 1..book.chapter_count) {
            menu.add(0, i, 0, i.toString())
        }
        popup.setOnMenuItemClickListener { item: MenuItem ->
            val chapterId = item.itemId
            display(currentBookId, chapterId)
            true
        }
        popup.show()
    }

    private fun openChatPopUp() {
        Log.d(
            TAG,
            "openChatPopUp: bookName=${bBook.text} | chapter=$currentChapter | source=Apps AlkiPedia"
        )

        val context = this@MainActivity

        // The chat app receives the visible book label, the current chapter and a source tag as
        // extras. If the launch fails, a dialog offers to open the market page for that package.
        IntentUtil.start(
            context,
            "org.rennobex.gpt.action.SHOW_CHAT_POPUP",
            "org.rennobex.gpt",
            "bookName" to bBook.text.toString(),
            "chapter" to currentChapter,
            "source" to "Apps AlkiPedia"
        ).onFailure { e ->
            Log.e(TAG, "Gagal membuka ChatPopupActivity", e)

            MaterialDialog(context).apply {
                title(text = "Aplikasi belum terinstal")
                message(
                    text = "Aplikasi Alkitab GPT belum terinstal. Apakah kamu ingin membukanya di Play Store?"
                )
                positiveButton(text = "Ya") {
                    IntentUtil.openMarket(this@MainActivity, "org.rennobex.gpt")
                }
                negativeButton(text = "Batal")
            }.show()
        }
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        // Returning true makes the inflated menu show.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_suggest -> {
                checkNetworkAndProceed {
                    // The suggestion screen opens only while connected and is built from the
                    // application context.
                    val intent = com.example.android.wizardpager.MainActivity.createIntent(App.context)
                    startActivity(intent)
                }
                true
            }
            R.id.action_about -> {
                startActivity(Intent(this, TentangActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in onCreate.
        NetworkUtil.unregisterNetworkChangeReceiver(this)
    }

    /**
     * Because these live on the companion, the cache is shared by every instance and outlives
     * activity recreation within the process. It holds up to 50 pages, counted by entry.
     */
    companion object {
        val TAG: String = MainActivity::class.java.simpleName

        // Rendered HTML keyed by "bookId-chapter"
        private val htmlCache = LruCache<String, String>(50)
    }
}
