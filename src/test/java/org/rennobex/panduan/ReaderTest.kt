/*
 * Tests the reader's navigation in MainActivity: which chapter a start shows, how arrows, swipes
 * and popups turn pages, and that the saved position survives a restart. Each step that changes
 * the page goes through then, which remembers the html last loaded and waits until different html
 * arrives. Because of this, labels read afterwards belong to the new page. The labels join the
 * texts of the book and chapter buttons, where chapter 0 reads Intro.
 */
package org.rennobex.panduan

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.util.LruCache
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.rennobex.panduan.ac.MainActivity
import org.rennobex.panduan.data.PanduData
import org.rennobex.panduan.storage.Prefkey
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import yuku.afw.storage.Preferences

@RunWith(RobolectricTestRunner::class)
class ReaderTest {
    private fun start(intent: Intent? = null) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { awaitPage(it) }

    private fun MainActivity.labels() =
        findViewById<TextView>(R.id.bBook).text.toString() + " " + findViewById<TextView>(R.id.bChapter).text

    /** Runs the action and waits for the page that it brings. */
    private fun MainActivity.then(action: MainActivity.() -> Unit): MainActivity {
        // Null when no page has loaded yet, in which case any page counts as new.
        val before = shadowOf(webview).lastLoadDataWithBaseURL?.data
        action()
        awaitPage(this, before)
        return this
    }

    private fun MainActivity.tap(id: Int) = then { findViewById<View>(id).performClick() }

    /**
     * Three touch events 10 ms apart at y 300: a swipe from 400 to 50 turns forward, and one from
     * 50 to 400 turns back.
     */
    private fun MainActivity.swipe(fromX: Float, toX: Float) = then {
        val t = SystemClock.uptimeMillis()
        for ((dt, action, x) in listOf(Triple(0, MotionEvent.ACTION_DOWN, fromX),
                Triple(10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2), Triple(20, MotionEvent.ACTION_UP, toX))) {
            webview.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, x, 300f, 0))
        }
    }

    private fun choose(title: String) {
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        // The popup list holds menu items; the first one whose title matches is clicked, and first
        // fails if none does.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).title == title }
        list.performItemClick(null, position, 0)
    }

    @Test
    fun firstStartShowsFirstBookIntroWithSectionsInBookOrder() {
        val activity = start()
        val page = shadowOf(activity.webview).lastLoadDataWithBaseURL.data
        assertEquals("Kejadian Intro", activity.labels())
        assertTrue(page.contains("<title>Kejadian: Kitab Permulaan</title>"))
        // Each section id in the book section order must appear past the start of the page, and in
        // that order.
        val positions = PanduData.get().bookSectionInfos.order.map { page.indexOf("id=\"$it\"") }
        assertTrue(positions.toString(), positions.all { it > 0 } && positions == positions.sorted())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fabChat).visibility)
    }

    @Test
    fun viewIntentOpensItsChapterElseTheSavedPosition() {
        fun view(ari: Int?) = Intent("org.rennobex.pedia.action.VIEW").apply { if (ari != null) putExtra("ari", ari) }
        // The VIEW action must resolve to MainActivity through the manifest.
        val handler = RuntimeEnvironment.getApplication().packageManager.resolveActivity(view(null), 0)
        assertEquals(MainActivity::class.java.name, handler!!.activityInfo.name)

        savePosition(1, 4)
        // An intent without ari, or with a chapter beyond the book's count, keeps the saved
        // position.
        assertEquals("Keluaran 4", start(view(null)).labels())
        assertEquals("Keluaran 4", start(view(51 shl 8)).labels()) // Kejadian has 50 chapters
        // 2 shl 8 puts 2 in the chapter bits with book 0, which gives Kejadian 2.
        val activity = start(view(2 shl 8))
        assertEquals("Kejadian 2", activity.labels())
        assertTrue(shadowOf(activity.webview).lastLoadDataWithBaseURL.data.contains("Kejadian 2: Taman Eden"))
    }

    @Test
    fun arrowsAndSwipesTurnChaptersAcrossBooksAndThePositionIsKept() {
        // Chapter 0 of Keluaran is its Intro, so going left from it crosses back to the last
        // chapter of Kejadian.
        savePosition(1, 0)
        val activity = start()
        assertEquals("Kejadian 50", activity.tap(R.id.bLeft).labels())
        assertEquals("Keluaran Intro", activity.tap(R.id.bRight).labels())
        assertEquals("Keluaran 1", activity.tap(R.id.bRight).labels())
        assertEquals("Keluaran 2", activity.swipe(400f, 50f).labels())
        assertEquals("Keluaran 1", activity.swipe(50f, 400f).labels())
        // A fresh start reopens the last chapter shown.
        assertEquals("Keluaran 1", start().labels())
    }

    @Test
    fun aRenderThatEndsAfterALaterTurnIsNotShown() {
        // Empties the rendered pages kept for the process, so that chapter 1 renders anew.
        (MainActivity::class.java.getDeclaredField("htmlCache").apply { isAccessible = true }.get(null) as LruCache<*, *>).evictAll()
        val activity = start()
        // Polls up to 500 times, 10 ms apart, until the activity's coroutine scope has at most
        // left child jobs.
        fun awaitRenders(left: Int) = repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.lifecycleScope.coroutineContext.job.children.count() <= left) return
            Thread.sleep(10)
        }
        // A new render waits for the section list while this is held; the kept Intro does not.
        synchronized(PanduData.get()) {
            activity.findViewById<View>(R.id.bRight).performClick()
            activity.findViewById<View>(R.id.bLeft).performClick()
            // Waits until only one job is left: the chapter 1 render, which stays blocked.
            awaitRenders(1)
        }
        // Once the block is released, the chapter 1 render ends after the turn back. The checks
        // then show that its page is not loaded and that chapter 0 stays saved.
        awaitRenders(0)
        assertTrue(shadowOf(activity.webview).lastLoadDataWithBaseURL.data.contains("<title>Kejadian: Kitab Permulaan</title>"))
        assertEquals(0, Preferences.getInt(Prefkey.last_chapter, -1))
    }

    @Test
    fun popupsOpenTheChosenBookIntroAndChapter() {
        val activity = start()
        // Choosing a book in the popup opens it at its Intro.
        activity.then { findViewById<View>(R.id.bBook).performClick(); choose("Yohanes") }
        assertEquals("Yohanes Intro", activity.labels())
        activity.then { findViewById<View>(R.id.bChapter).performClick(); choose("7") }
        assertEquals("Yohanes 7", activity.labels())
    }
}
