/*
 * Maps the 66 Bible book numbers 0 to 65, with the Indonesian names, in both directions. The map
 * is filled once, when the object is first used, and is only read after that. The three lookups
 * each signal a missing entry in their own way: a fixed placeholder name, the value -1, or false.
 */
package org.rennobex.panduan.data

object BibleBook {
    /**
     * The keys are consecutive from 0, so a valid id is exactly 0..65. Each name appears only
     * once, so the reverse lookup can never be ambiguous.
     */
    private val bookNames: MutableMap<Int, String> = HashMap()

    init {
        // Inisialisasi nama-nama buku Alkitab

        // Perjanjian Lama
        bookNames[0] = "Kejadian"
        bookNames[1] = "Keluaran"
        bookNames[2] = "Imamat"
        bookNames[3] = "Bilangan"
        bookNames[4] = "Ulangan"
        bookNames[5] = "Yosua"
        bookNames[6] = "Hakim-Hakim"
        bookNames[7] = "Rut"
        bookNames[8] = "1 Samuel"
        bookNames[9] = "2 Samuel"
        bookNames[10] = "1 Raja-Raja"
        bookNames[11] = "2 Raja-Raja"
        bookNames[12] = "1 Tawarikh"
        bookNames[13] = "2 Tawarikh"
        bookNames[14] = "Ezra"
        bookNames[15] = "Nehemia"
        bookNames[16] = "Ester"
        bookNames[17] = "Ayub"
        bookNames[18] = "Mazmur"
        bookNames[19] = "Amsal"
        bookNames[20] = "Pengkhotbah"
        bookNames[21] = "Kidung Agung"
        bookNames[22] = "Yesaya"
        bookNames[23] = "Yeremia"
        bookNames[24] = "Ratapan"
        bookNames[25] = "Yehezkiel"
        bookNames[26] = "Daniel"
        bookNames[27] = "Hosea"
        bookNames[28] = "Yoel"
        bookNames[29] = "Amos"
        bookNames[30] = "Obaja"
        bookNames[31] = "Yunus"
        bookNames[32] = "Mikha"
        bookNames[33] = "Nahum"
        bookNames[34] = "Habakuk"
        bookNames[35] = "Zefanya"
        bookNames[36] = "Hagai"
        bookNames[37] = "Zakharia"
        bookNames[38] = "Maleakhi"

        // Perjanjian Baru
        bookNames[39] = "Matius"
        bookNames[40] = "Markus"
        bookNames[41] = "Lukas"
        bookNames[42] = "Yohanes"
        bookNames[43] = "Kisah Para Rasul"
        bookNames[44] = "Roma"
        bookNames[45] = "1 Korintus"
        bookNames[46] = "2 Korintus"
        bookNames[47] = "Galatia"
        bookNames[48] = "Efesus"
        bookNames[49] = "Filipi"
        bookNames[50] = "Kolose"
        bookNames[51] = "1 Tesalonika"
        bookNames[52] = "2 Tesalonika"
        bookNames[53] = "1 Timotius"
        bookNames[54] = "2 Timotius"
        bookNames[55] = "Titus"
        bookNames[56] = "Filemon"
        bookNames[57] = "Ibrani"
        bookNames[58] = "Yakobus"
        bookNames[59] = "1 Petrus"
        bookNames[60] = "2 Petrus"
        bookNames[61] = "1 Yohanes"
        bookNames[62] = "2 Yohanes"
        bookNames[63] = "3 Yohanes"
        bookNames[64] = "Yudas"
        bookNames[65] = "Wahyu"
    }

    /**
     * An id outside 0..65 gives the literal "Unknown Book", not null, so callers can't tell a miss
     * apart from a real name without calling isValidBookId first.
     */
    fun getBookName(bookId: Int): String {
        return bookNames.getOrDefault(bookId, "Unknown Book")
    }

    /**
     * Scans every entry and compares without regard to case, so "kejadian" and "KEJADIAN" both
     * give 0. An exact, unique match is still required, so "1Samuel" without the space gives -1.
     */
    fun getBookId(bookName: String): Int {
        for ((key, value) in bookNames) {
            if (value.equals(bookName, ignoreCase = true)) {
                return key
            }
        }
        return -1 // Return -1 if book name is not found
    }

    /**
     * True for 0 through 65 and false for any other value, including negative ones.
     */
    fun isValidBookId(bookId: Int): Boolean {
        return bookNames.containsKey(bookId)
    }
}
