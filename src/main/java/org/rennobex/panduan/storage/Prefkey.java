package org.rennobex.panduan.storage;

/** Keys of the values kept in Preferences; the constant's name is the stored key. */
public enum Prefkey {
	last_book_id,
	last_chapter,
}
