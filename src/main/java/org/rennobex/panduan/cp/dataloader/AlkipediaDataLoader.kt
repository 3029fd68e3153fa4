/*
 * Builds two HTML pages from one JSON asset per book and chapter. loadHtmlAndAiFromAssets reads
 * and parses the file. It passes the whole object to buildMainHtml, which writes titled sections
 * in a fixed order and only for non-blank fields. It passes the "ai" string to buildAiHtml, which
 * removes marked container divs and wraps the rest in its own page. Both pages use the same
 * viewport meta and stylesheet link. Any read or parse failure makes both results null.
 */
package org.rennobex.panduan.cp.dataloader

import android.content.Context
import org.json.JSONObject

object AlkipediaDataLoader {

    fun loadHtmlAndAiFromAssets(context: Context, bookId: Int, chapter: Int): Pair<String?, String?> {
        // For example, bookId 1 and chapter 3 give pandudata/1_3.json.
        val fileName = "pandudata/${bookId}_${chapter}.json"
        // A missing asset and malformed JSON both end in the catch. The resulting pair of nulls
        // makes Provider log a warning and return an empty cursor.
        return try {
            val json = JSONObject(context.assets.open(fileName).bufferedReader().use { it.readText() })
            // optString returns an empty string when "ai" is absent, and buildAiHtml then returns
            // null.
            Pair(buildMainHtml(json), buildAiHtml(json.optString("ai")))
        } catch (e: Exception) {
            e.printStackTrace()
            Pair(null, null)
        }
    }

    /**
     * Field values go into the page as they are, so any markup they contain becomes part of the
     * HTML.
     */
    private fun buildMainHtml(json: JSONObject): String {
        val html = StringBuilder()
        html.append(
            """<html>
  <head>
    <meta name="viewport" content="width=device-width, initial-scale=1.0">
    <link rel="stylesheet" href="http://fake.url/themes/content.css">
  </head>
  <body>"""
        )

        // singkat
        json.optString("singkat").takeIf { it.isNotBlank() }?.let {
            // The summary is a bare h2 heading above all sections, with no section div or rule
            // after it.
            html.append("<h2>$it</h2>")
        }

        appendSection(html, "Pendahuluan", json.optString("isi").takeIf { it.isNotBlank() })
        appendSection(html, "Judul Perikop", json.optString("judul_perikop").takeIf { it.isNotBlank() })
        appendSection(html, "Garis Besar", json.optString("garis_besar").takeIf { it.isNotBlank() })

        val tokoh = json.optString("tokoh").takeIf { it.isNotBlank() }
        val nama = json.optString("nama").takeIf { it.isNotBlank() }
        // The two fields share one section. Each non-blank one becomes its own div, so a chapter
        // with only "nama" gets a section with one div.
        if (tokoh != null || nama != null) {
            val combined = StringBuilder().apply {
                if (tokoh != null) append("<div>$tokoh</div>")
                if (nama != null) append("<div>$nama</div>")
            }
            appendSection(html, "Tokoh & Nama", combined.toString())
        }

        appendSection(html, "Kesimpulan", json.optString("kesimpulan").takeIf { it.isNotBlank() })
        appendSection(html, "Fakta", json.optString("fakta").takeIf { it.isNotBlank() })
        appendSection(html, "Kata Kunci", json.optString("keywords").takeIf { it.isNotBlank() })
        appendSection(html, "Pertanyaan Refleksi & Diskusi", json.optString("questions").takeIf { it.isNotBlank() })
        appendSection(html, "Pelajaran & Doa", json.optString("prayers").takeIf { it.isNotBlank() })
        appendSection(html, "5W1H", json.optString("5w1h").takeIf { it.isNotBlank() })

        html.append("</body></html>")
        return html.toString()
    }

    /**
     * Null or blank content adds nothing. Otherwise the section div is followed by an hr, so the
     * last section also ends with a rule.
     */
    private fun appendSection(html: StringBuilder, title: String, content: String?) {
        if (!content.isNullOrBlank()) {
            html.append("""<div class="section"><h3>$title</h3>$content</div><hr/>""")
        }
    }

    private fun buildAiHtml(aiRaw: String?): String? {
        // Null or blank input gives null, and Provider stores an empty string for it.
        if (aiRaw.isNullOrBlank()) return null
        // Removes container divs that contain either marker. The lazy match with DOT_MATCHES_ALL
        // spans newlines, starts at the last container before the marker and stops at the first
        // </div> after it.
        val cleanedAi = aiRaw
            .replace(
                Regex("""<div[^>]*class=["']container["'][^>]*>(?:(?!<div[^>]*class=["']container["']).)*?BaDeNo\s*AI.*?</div>""", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)),
                ""
            )
            .replace(
                Regex("""<div[^>]*class=["']container["'][^>]*>(?:(?!<div[^>]*class=["']container["']).)*?vendor\.example/badeno.*?</div>""", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)),
                ""
            )

        // trimIndent strips the shared leading indentation and the first and last blank lines of
        // the template.
        return """
            <html>
              <head>
                <meta name="viewport" content="width=device-width, initial-scale=1.0">
                <link rel="stylesheet" href="http://fake.url/themes/content.css">
              </head>
              <body>
                <div class="section"><h3>AI</h3>$cleanedAi</div>
              </body>
            </html>
        """.trimIndent()
    }
}
