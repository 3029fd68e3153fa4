/*
 * Serves read-only chapter content through a content provider. attachInfo takes the authority from
 * ProviderInfo, registers the single "passage" path under it and keeps the context. query sends
 * matching URIs to handlePassage, which reads the bookId and chapter query parameters, asks
 * AlkipediaDataLoader for the main and AI HTML, and returns a cursor with the columns html and
 * ai_html and at most one row. Insert, update and delete change nothing and return null or 0.
 */
package org.rennobex.panduan.cp

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.util.Log
import org.rennobex.panduan.cp.dataloader.AlkipediaDataLoader

class Provider : ContentProvider() {

    /**
     * Set to true only once an authority is present and both the matcher and the stored context
     * are ready; a null or empty authority sets it to false.
     */
    private var initialized = false

    companion object {
        private const val TAG = "PanduanProvider"
        private const val URI_PASSAGE = 1
    }

    private lateinit var uriMatcher: UriMatcher
    private lateinit var contextRef: Context
    private var authority: String? = null

    override fun attachInfo(context: Context?, info: ProviderInfo) {
        super.attachInfo(context, info)
        authority = info.authority
        Log.d(TAG, "attachInfo: authority=$authority")

        val auth = authority
        if (auth.isNullOrEmpty()) {
            Log.e(TAG, "Authority kosong!")
            initialized = false
            return
        }

        // Setup UriMatcher
        uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(auth, "passage", URI_PASSAGE)
        }

        // Simpan context
        contextRef = requireNotNull(context)
        initialized = true
    }

    override fun onCreate(): Boolean {
        return initialized
    }

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor? {
        // Only the path "passage" under this provider's authority matches. Any other URI gets
        // null, not an empty cursor.
        return when (uriMatcher.match(uri)) {
            URI_PASSAGE -> handlePassage(uri)
            else -> null
        }
    }

    private fun handlePassage(uri: Uri): Cursor {
        val cursor = MatrixCursor(arrayOf("html", "ai_html"))
        // toIntOrNull turns a missing or non-numeric parameter into null. For example, bookId=abc
        // gives null, and so does an absent chapter.
        val bookId: Int? = uri.getQueryParameter("bookId")?.toIntOrNull()
        val chapter: Int? = uri.getQueryParameter("chapter")?.toIntOrNull()

        // An invalid request still returns the empty two-column cursor instead of null, so the
        // caller sees the same result as for a chapter with no asset.
        if (bookId == null || chapter == null) {
            Log.d(TAG, "Invalid bookId or chapter")
            return cursor
        }

        val (main, ai) = AlkipediaDataLoader.loadHtmlAndAiFromAssets(
            contextRef, bookId, chapter
        )

        if (main != null) {
            // The ai_html column gets an empty string when the loader returns no AI page, so a row
            // always holds two strings.
            cursor.addRow(arrayOf(main, ai ?: ""))
        } else {
            Log.w(TAG, "Konten Alkipedia tidak ditemukan untuk $bookId:$chapter")
        }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
