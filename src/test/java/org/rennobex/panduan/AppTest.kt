/*
 * Checks what App does on start: App.context is the application, and the analytics log shows a
 * tracker made with the configured tracking id and auto activity reports enabled. It also checks
 * that exactly one line is logged under the FeedbackSender tag.
 */
package org.rennobex.panduan

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun startSetsUpAnalyticsSendsFeedbackAndKeepsContext() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertEquals(app, App.context)
        val analytics = ShadowLog.getLogsForTag("GoogleAnalytics").map { it.msg }
        assertTrue(analytics.contains("newTracker " + app.getString(R.string.ga_trackingId)))
        assertTrue(analytics.contains("enableAutoActivityReports"))
        assertEquals(1, ShadowLog.getLogsForTag("FeedbackSender").size)
    }
}
