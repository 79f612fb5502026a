package app.download.model

import org.jsoup.Jsoup

object HtmlImageSizer {
    // Makes every <img> span the full width with proportional height.
    fun fitImages(htmltext: String): String {
        val doc = Jsoup.parse(htmltext)
        doc.getElementsByTag("img")
            .forEach { it.removeAttr("style").attr("width", "100%").attr("height", "auto") }
        // Jsoup adds html, head and body wrappers, so the output is a full document.
        return doc.toString()
    }
}
