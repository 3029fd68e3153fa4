/*
 * Serves read-only book data parsed from JSON assets through one shared instance. The book list
 * and both section-title tables are each parsed on the first call of their getter and kept in
 * fields, while chapter content is reread on every call. Each loader is synchronized and returns
 * early once its field is set, so concurrent first calls parse once.
 */
package org.rennobex.panduan.data;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.rennobex.panduan.App;

public class PanduData {
	/**
	 * Always returns the same object, created once when the enum constant is initialized.
	 */
	public static PanduData get() {
		return Instance.instance.get();
	}

	BookInfo[] bookInfos;
	SectionInfos bookSectionInfos;
	SectionInfos chapterSectionInfos;

	public BookInfo[] listBookInfos() {
		loadBookInfos();
		return bookInfos;
	}

	public BookInfo getBookInfo(int book) {
		loadBookInfos();
		// Accepts indices 0 through 65; for example, book 66 or -1 returns null instead of
		// indexing the array.
		if (book >= 0 && book <= 65) {
			return bookInfos[book];
		}
		return null;
	}

	synchronized private void loadBookInfos() {
		if (bookInfos != null) return;
		try (InputStreamReader reader = new InputStreamReader(App.context.getAssets().open("pandudata/books.json"))) {
			bookInfos = App.gson.fromJson(reader, BookInfo[].class);
		} catch (IOException e) {
			// A missing asset becomes an unchecked exception; the field stays null, so later calls
			// retry the load.
			throw new RuntimeException(e);
		}
	}

	public SectionInfos getBookSectionInfos() {
		loadBookSectionTitles();
		return bookSectionInfos;
	}

	synchronized private void loadBookSectionTitles() {
		if (bookSectionInfos != null) return;
		try (InputStreamReader reader = new InputStreamReader(App.context.getAssets().open("pandudata/section_titles_book.json"))) {
			bookSectionInfos = App.gson.fromJson(reader, SectionInfos.class);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public SectionInfos getChapterSectionInfos() {
		loadChapterSectionTitles();
		return chapterSectionInfos;
	}

	synchronized private void loadChapterSectionTitles() {
		if (chapterSectionInfos != null) return;
		try (InputStreamReader reader = new InputStreamReader(App.context.getAssets().open("pandudata/section_titles_chapter.json"))) {
			chapterSectionInfos = App.gson.fromJson(reader, SectionInfos.class);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public StringStringMap getContent(int book, int chapter) {
		// Book 3, chapter 12 reads pandudata/3_12.json; a missing or unreadable file yields null
		// rather than an exception.
		try (InputStream inputStream = App.context.getAssets().open("pandudata/" + book + "_" + chapter + ".json")) {
			final JsonObject jsonObject = JsonParser.parseReader(new InputStreamReader(inputStream)).getAsJsonObject();
			return new Gson().fromJson(jsonObject, StringStringMap.class);
		} catch (IOException e) {
			return null;
		}
	}

	enum Instance {
		instance;
		final PanduData singleton = new PanduData();

		PanduData get() {
			return singleton;
		}
	}

	public static class BookInfo {
		public String title;
		public int chapter_count;
	}
}
