/*
 * Takes the component from the manifest's launch intent, builds that activity with the intent and
 * waits for its first page. It then prints the book and chapter button texts and the page title.
 * Native graphics mode lets the drawn window hold real pixels for the PNG.
 */
package org.rennobex.panduan

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Does the host's part: starts the manifest's launcher activity, prints what it shows, saves a screenshot. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        val page = awaitPage(activity)
        println("book: " + activity.findViewById<TextView>(R.id.bBook).text)
        println("chapter: " + activity.findViewById<TextView>(R.id.bChapter).text)
        // substringAfter returns the whole page when no title tag is found, so the printed title
        // is then the full html.
        println("title: " + page.substringAfter("<title>").substringBefore("</title>"))

        val root = activity.window.decorView
        // setup has laid out the decor view, so its width and height give the bitmap the window's
        // size.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // outputStream fails unless a target folder exists under the working directory of the test
        // run.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
