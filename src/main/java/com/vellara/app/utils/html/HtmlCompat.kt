package com.vellara.app.utils.html

import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spanned

/**
 * Html text to styled text, with pictures from an image getter that is also told the size the
 * tag asks for (0 when the tag gives none).
 */
object HtmlCompat {

    interface ImageGetter {
        fun getDrawable(source: String?, width: Int, height: Int): Drawable?
    }

    private val IMG = Regex("<img\\s[^>]*>", RegexOption.IGNORE_CASE)

    fun fromHtml(source: String, flags: Int, imageGetter: ImageGetter?, tagHandler: Html.TagHandler?): Spanned {
        val sizes = HashMap<String, IntArray>()
        for (tag in IMG.findAll(source)) {
            val src = attr(tag.value, "src") ?: continue
            sizes[src] = intArrayOf(attr(tag.value, "width")?.toIntOrNull() ?: 0, attr(tag.value, "height")?.toIntOrNull() ?: 0)
        }
        val getter = imageGetter?.let { getter ->
            Html.ImageGetter { src -> sizes[src].let { getter.getDrawable(src, it?.get(0) ?: 0, it?.get(1) ?: 0) } }
        }
        // The html parser closes an element it doesn't know only at the end of the text, so a
        // custom tag travels under the name of an inline element that Html leaves to the handler.
        val text = source.replace("<$CUSTOM_TAG", "<$CARRIER").replace("</$CUSTOM_TAG>", "</$CARRIER>")
        val handler = tagHandler?.let { handler ->
            Html.TagHandler { opening, tag, output, reader ->
                handler.handleTag(opening, if (tag.equals(CARRIER, true)) CUSTOM_TAG else tag, output, reader)
            }
        }
        return Html.fromHtml(text, flags, getter, handler)
    }

    private const val CUSTOM_TAG = "myspan"
    private const val CARRIER = "abbr"

    private fun attr(tag: String, name: String): String? {
        return Regex("\\b$name\\s*=\\s*[\"']?([^\"'\\s>]+)", RegexOption.IGNORE_CASE).find(tag)?.groupValues?.get(1)
    }
}
