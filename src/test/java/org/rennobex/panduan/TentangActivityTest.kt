/*
 * Checks TentangActivity, the about screen. The version label is built from the package info, and
 * both links start view intents when online. Going offline shows a toast instead, and the back
 * button finishes the activity. Each test gets a fresh activity through the field initialiser.
 */
package org.rennobex.panduan

import android.content.Intent
import android.net.ConnectivityManager
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.rennobex.panduan.ac.TentangActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TentangActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(TentangActivity::class.java).setup().get()

    @Test
    fun showsTheVersionAndOpensBothLinksWhenOnline() {
        val versionName = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        assertEquals("Versi $versionName", activity.findViewById<TextView>(R.id.version).text)

        // The first link must open an https address and the suggestion link a mailto address.
        for ((id, url) in listOf(R.id.rennobexLink to "https://", R.id.kotakSaranLink to "mailto:")) {
            activity.findViewById<TextView>(id).performClick()
            val view = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertTrue(view.dataString, view.dataString!!.startsWith(url))
        }

        activity.findViewById<android.view.View>(R.id.backButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun linksOfflineShowAToastAndOpenNothing() {
        // A null active network makes the connectivity check report offline before the click.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        activity.findViewById<TextView>(R.id.kotakSaranLink).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(app.getString(R.string.toast_fitur_butuh_online), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mailLinkWithoutAMailAppOpensNothing() {
        // With activity checks on and no mail app installed, the mailto intent cannot resolve. The
        // test then expects nothing started and the screen still open, so the failed start must
        // not crash or finish it.
        shadowOf(app).checkActivities(true)
        activity.findViewById<TextView>(R.id.kotakSaranLink).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(!activity.isFinishing)
    }
}
