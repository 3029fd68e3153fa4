package org.rennobex.panduan

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.rennobex.panduan.storage.Prefkey
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import yuku.afw.storage.Preferences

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

/** Saves the reader's position, as a page shown earlier would have. */
fun savePosition(book: Int, chapter: Int) {
    Preferences.setInt(Prefkey.last_book_id, book)
    Preferences.setInt(Prefkey.last_chapter, chapter)
}

/** Installs one companion app that handles the filter, and makes a start of any other intent fail. */
fun installOnly(filter: IntentFilter) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).checkActivities(true)
    val component = ComponentName("companion.app", "companion.app.Main")
    shadowOf(app.packageManager).addActivityIfNotPresent(component)
    shadowOf(app.packageManager).addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
}
