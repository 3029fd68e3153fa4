/*
 * Queries the app's content provider at its passage path. A book and chapter with notes give one
 * row holding the html notes and an ai_html text. Bad or missing parameters, or a chapter without
 * notes, give an empty cursor, and any other path gives null.
 */
package org.rennobex.panduan

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProviderTest {
    private fun query(path: String) =
        RuntimeEnvironment.getApplication().contentResolver.query(Uri.parse("content://org.rennobex.panduan.provider/$path"), null, null, null, null)

    /** The one row of a passage: html and ai_html. */
    private fun passage(bookId: Int, chapter: Int) = query("passage?bookId=$bookId&chapter=$chapter")!!.use {
        assertEquals(1, it.count)
        it.moveToFirst()
        // The row is read as a pair of html and ai_html.
        it.getString(it.getColumnIndexOrThrow("html")) to it.getString(it.getColumnIndexOrThrow("ai_html"))
    }

    @Test
    fun passageGivesTheNotesAndTheCleanedAiText() {
        val (html, ai) = passage(0, 1)
        val positions = listOf("<h2>Enam hari penciptaan</h2>", "<h3>Pendahuluan</h3>", "<h3>Judul Perikop</h3>",
            "<h3>Tokoh & Nama</h3>", "<h3>Kesimpulan</h3>", "<h3>Pertanyaan Refleksi").map { html.indexOf(it) }
        // All the headings must appear, and in this order; the assertion message shows the
        // positions found.
        assertTrue(positions.toString(), positions.all { it >= 0 } && positions == positions.sorted())
        assertTrue(ai.contains("Allah berfirman dan semuanya jadi"))
        assertFalse(ai.contains("BaDeNo"))

        // Chapter 2 still has its row, but its ai_html is empty.
        assertEquals("", passage(0, 2).second)
    }

    @Test
    fun badParametersOrNoNotesGiveAnEmptyCursorAndOtherPathsNull() {
        for (path in listOf("passage?bookId=abc&chapter=1", "passage?chapter=1", "passage?bookId=5&chapter=3")) {
            // Each of these gives a cursor with no rows: bookId is not a number, bookId is
            // missing, or the chapter has no notes.
            assertEquals(path, 0, query(path)!!.use { it.count })
        }
        assertNull(query("other?bookId=0&chapter=1"))
    }
}
