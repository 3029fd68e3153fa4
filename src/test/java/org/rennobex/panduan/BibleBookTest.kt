/*
 * Checks BibleBook's mapping between the ids 0 to 65 and book names. Ids outside that range give
 * Unknown Book. Name lookup ignores case but needs the whole name, and an unmatched part of a name
 * gives -1.
 */
package org.rennobex.panduan

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.rennobex.panduan.data.BibleBook

class BibleBookTest {
    @Test
    fun namesForIdsAndIdsForWholeNames() {
        assertEquals("Kejadian", BibleBook.getBookName(0))
        assertEquals("Wahyu", BibleBook.getBookName(65))
        assertEquals("Unknown Book", BibleBook.getBookName(66))
        assertEquals("Unknown Book", BibleBook.getBookName(-1))

        assertEquals(43, BibleBook.getBookId("kisah PARA rasul"))
        assertEquals(-1, BibleBook.getBookId("Kisah"))
        assertTrue(BibleBook.isValidBookId(65))
        assertFalse(BibleBook.isValidBookId(BibleBook.getBookId("Hakim Hakim")))
    }
}
