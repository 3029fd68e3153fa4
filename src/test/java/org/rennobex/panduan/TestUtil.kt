package org.rennobex.panduan

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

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

/** The texts of the latest dialog, joined by new lines. */
fun latestDialogText(): String {
    val dialog = ShadowDialog.getLatestDialog()
    if (dialog?.isShowing != true) return ""
    val texts = mutableListOf<String>()
    fun collect(view: View) {
        if (view is TextView) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
    }
    collect(dialog.window!!.decorView)
    return texts.joinToString("\n")
}
