// Small working replacement of yuku.alkitab.util.Ari, which no registry serves. An ari packs a
// verse address into an int: book in bits 16-23, chapter in bits 8-15, verse in bits 0-7.
package yuku.alkitab.util;

public class Ari {
	public static int toBook(int ari) {
		return (ari >> 16) & 0xff;
	}

	public static int toChapter(int ari) {
		return (ari >> 8) & 0xff;
	}
}
