package org.rennobex.panduan

import android.content.Intent
import android.os.SystemClock
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.rennobex.panduan.ac.MainActivity
import org.rennobex.panduan.data.PanduData
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReaderTest {
    private fun start(intent: Intent? = null) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { awaitPage(it) }

    private fun MainActivity.labels() =
        findViewById<TextView>(R.id.bBook).text.toString() + " " + findViewById<TextView>(R.id.bChapter).text

    /** Runs the action and waits for the page that it brings. */
    private fun MainActivity.then(action: MainActivity.() -> Unit): MainActivity {
        val before = shadowOf(webview).lastLoadDataWithBaseURL?.data
        action()
        awaitPage(this, before)
        return this
    }

    private fun MainActivity.tap(id: Int) = then { findViewById<View>(id).performClick() }

    private fun MainActivity.swipe(fromX: Float, toX: Float) = then {
        val t = SystemClock.uptimeMillis()
        for ((dt, action, x) in listOf(Triple(0, MotionEvent.ACTION_DOWN, fromX),
                Triple(10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2), Triple(20, MotionEvent.ACTION_UP, toX))) {
            webview.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, x, 300f, 0))
        }
    }

    private fun choose(title: String) {
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).title == title }
        list.performItemClick(null, position, 0)
    }

    @Test
    fun firstStartShowsFirstBookIntroWithSectionsInBookOrder() {
        val activity = start()
        val page = shadowOf(activity.webview).lastLoadDataWithBaseURL.data
        assertEquals("Kejadian Intro", activity.labels())
        assertTrue(page.contains("<title>Kejadian: Kitab Permulaan</title>"))
        val positions = PanduData.get().bookSectionInfos.order.map { page.indexOf("id=\"$it\"") }
        assertTrue(positions.toString(), positions.all { it > 0 } && positions == positions.sorted())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fabChat).visibility)
    }

    @Test
    fun viewIntentOpensItsChapterElseTheSavedPosition() {
        fun view(ari: Int?) = Intent("org.rennobex.pedia.action.VIEW").apply { if (ari != null) putExtra("ari", ari) }
        val handler = RuntimeEnvironment.getApplication().packageManager.resolveActivity(view(null), 0)
        assertEquals(MainActivity::class.java.name, handler!!.activityInfo.name)

        savePosition(1, 4)
        assertEquals("Keluaran 4", start(view(null)).labels())
        assertEquals("Keluaran 4", start(view(51 shl 8)).labels()) // Kejadian has 50 chapters
        val activity = start(view(2 shl 8))
        assertEquals("Kejadian 2", activity.labels())
        assertTrue(shadowOf(activity.webview).lastLoadDataWithBaseURL.data.contains("Kejadian 2: Taman Eden"))
    }

    @Test
    fun arrowsAndSwipesTurnChaptersAcrossBooksAndThePositionIsKept() {
        savePosition(1, 0)
        val activity = start()
        assertEquals("Kejadian 50", activity.tap(R.id.bLeft).labels())
        assertEquals("Keluaran Intro", activity.tap(R.id.bRight).labels())
        assertEquals("Keluaran 1", activity.tap(R.id.bRight).labels())
        assertEquals("Keluaran 2", activity.swipe(400f, 50f).labels())
        assertEquals("Keluaran 1", activity.swipe(50f, 400f).labels())
        assertEquals("Keluaran 1", start().labels())
    }

    @Test
    fun popupsOpenTheChosenBookIntroAndChapter() {
        val activity = start()
        activity.then { findViewById<View>(R.id.bBook).performClick(); choose("Yohanes") }
        assertEquals("Yohanes Intro", activity.labels())
        activity.then { findViewById<View>(R.id.bChapter).performClick(); choose("7") }
        assertEquals("Yohanes 7", activity.labels())
    }
}
