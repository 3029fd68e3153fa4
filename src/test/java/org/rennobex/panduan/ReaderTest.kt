package org.rennobex.panduan

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.rennobex.panduan.ac.MainActivity
import org.rennobex.panduan.data.PanduData
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReaderTest {
    private fun start(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    private fun MainActivity.labels() =
        findViewById<TextView>(R.id.bBook).text.toString() + " " + findViewById<TextView>(R.id.bChapter).text

    @Test
    fun firstStartShowsFirstBookIntroWithSectionsInBookOrder() {
        val activity = start()
        val page = awaitPage(activity)
        assertEquals("Kejadian Intro", activity.labels())
        assertTrue(page.contains("<title>Kejadian: Kitab Permulaan</title>"))
        val positions = PanduData.get().bookSectionInfos.order.map { page.indexOf("id=\"$it\"") }
        assertTrue(positions.toString(), positions.all { it > 0 } && positions == positions.sorted())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fabChat).visibility)
    }
}
