package org.rennobex.panduan

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import org.robolectric.Shadows.shadowOf

/** Waits for the page that the activity renders off the main thread, and returns its html. */
fun awaitPage(activity: Activity, previous: String? = null): String {
    val webview = activity.findViewById<WebView>(R.id.webview)
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        val data = shadowOf(webview).lastLoadDataWithBaseURL?.data
        if (data != null && data != previous) return data
        Thread.sleep(10)
    }
    throw AssertionError("no page loaded")
}
