/*
 * Drives MainActivity's floating chat button and toolbar menu. Each test saves a reader position,
 * starts the activity and waits for its page. It then taps, drags or picks menu items and checks
 * the intent started and the dialog shown. The shadow connectivity service is switched offline for
 * the no-internet paths, and installOnly leaves the chat app uninstalled for the store path.
 */
package org.rennobex.panduan

import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.rennobex.panduan.ac.MainActivity
import org.rennobex.panduan.ac.TentangActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChatAndMenuTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the real connectivity service; setting its active network to null makes the app's
     * connectivity checks report offline.
     */
    private val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))

    private fun startOnChapter(book: Int, chapter: Int): MainActivity {
        savePosition(book, chapter)
        // Saving the position first makes the activity open that chapter; awaitPage returns once
        // the page rendered off the main thread is loaded.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { awaitPage(it) }
    }

    private fun MainActivity.fab() = findViewById<View>(R.id.fabChat)

    private fun View.touch(vararg moves: Pair<Int, Float>) {
        val t = SystemClock.uptimeMillis()
        // Each pair is an action and an x; the events share one down time, come 10 ms apart and
        // all sit at y 20.
        moves.forEachIndexed { i, (action, x) -> dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, action, x, 20f, 0)) }
    }

    private fun View.tap() = touch(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_UP to 20f)

    /**
     * Runs the menu item's action directly, without opening the overflow menu.
     */
    private fun MainActivity.menu(id: Int) = findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)

    @Test
    fun chatButtonAsksTheChatAppAboutTheChapter() {
        val activity = startOnChapter(0, 2)
        // Chapter 2 shows the button; chapter 0 is the Intro, where ReaderTest finds it hidden.
        assertEquals(View.VISIBLE, activity.fab().visibility)
        activity.fab().tap()
        val chat = shadowOf(app).nextStartedActivity
        assertEquals("org.rennobex.gpt.action.SHOW_CHAT_POPUP", chat.action)
        assertEquals("Kejadian", chat.getStringExtra("bookName"))
        assertEquals(2, chat.getIntExtra("chapter", 0))
        assertEquals("Apps AlkiPedia", chat.getStringExtra("source"))
    }

    @Test
    fun chatButtonWithoutTheChatAppOpensTheStoreAndADialog() {
        // Only a viewer for market links is installed and unresolved starts fail, so the chat
        // intent cannot start and the store link is opened instead.
        installOnly(IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("market") })
        startOnChapter(0, 1).fab().tap()
        // Anything after the first & of the store link is cut off before comparing.
        assertEquals("market://details?id=org.rennobex.gpt", shadowOf(app).nextStartedActivity.dataString.substringBefore("&"))
        assertTrue(latestDialogText().contains("Aplikasi belum terinstal"))
    }

    @Test
    fun dragMovesTheChatButtonWithoutClicking() {
        val fab = startOnChapter(0, 1).fab()
        val x = fab.x
        // Down at 200, then moves to 150 and 100: the first move is 50 px, well past the touch
        // slop, so dragging starts and the button follows the pointer 100 px to the left in all.
        fab.touch(MotionEvent.ACTION_DOWN to 200f, MotionEvent.ACTION_MOVE to 150f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)
        assertEquals(x - 100f, fab.x)
        // Dragging never clicks, so no chat intent is started.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun offlineShowsTheNoInternetDialogAndStartsNothing() {
        // The test is offline from the start, so the dialog already shows once the activity has
        // started.
        connectivity.setActiveNetworkInfo(null)
        val activity = startOnChapter(0, 1)
        assertTrue(latestDialogText().contains("Tidak ada koneksi internet"))
        for (action in listOf({ activity.fab().tap() }, { activity.menu(R.id.action_suggest) })) {
            // The previous dialog is dismissed, so latestDialogText can only find a dialog that
            // the action itself shows.
            ShadowDialog.getLatestDialog().dismiss()
            action()
            assertTrue(latestDialogText().contains("Tidak ada koneksi internet"))
        }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun goingOfflineShowsTheNoInternetDialog() {
        val activity = startOnChapter(0, 1)
        assertFalse(latestDialogText().contains("Tidak ada koneksi internet"))
        connectivity.setActiveNetworkInfo(null)
        // A plain broadcast is not the initial sticky one that NetworkUtil skips; idling the main
        // looper delivers it to the receiver.
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(latestDialogText().contains("Tidak ada koneksi internet"))
    }

    @Test
    fun menuOpensTheSuggestionWizardAndTheAboutScreen() {
        val activity = startOnChapter(0, 0)
        activity.menu(R.id.action_suggest)
        // The suggest item starts the activity of the wizardpager package.
        assertEquals(com.example.android.wizardpager.MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        activity.menu(R.id.action_about)
        assertEquals(TentangActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
