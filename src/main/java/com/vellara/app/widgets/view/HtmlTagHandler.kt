/*
 * Turns each myspan element of parsed html into spans. On an opening tag it notes where the
 * element's text will start and reads the element's style attribute by reflection from the
 * parser's current element, pushing both onto two parallel stacks. On the closing tag it pops both
 * and spans the text added since with a colour and a size. Popping the last pair matches nested
 * elements innermost first. Tags of any other name are left to the parser.
 */
package com.vellara.app.widgets.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import org.xml.sax.XMLReader

/**
 * Styles the text of each <myspan style="color:#RRGGBB;font-size:NNpx"> (the html text views'
 * name for span): its colour, and its size times sizeRate. textColors is the view's own colour.
 */
class HtmlTagHandler(private val context: Context, private val textColors: ColorStateList?, private val sizeRate: Float) : Html.TagHandler {
    private val starts = ArrayList<Int>()
    private val styles = ArrayList<String?>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (!tag.equals("myspan", ignoreCase = true)) {
            return
        }
        if (opening) {
            starts.add(output.length)
            styles.add(styleOf(xmlReader))
            return
        }
        if (starts.isEmpty()) {
            return
        }
        val start = starts.removeAt(starts.size - 1)
        // The start was already popped above, so an element with no style still leaves both stacks
        // in step.
        val style = styles.removeAt(styles.size - 1) ?: return
        val end = output.length
        for (part in style.split(';')) {
            val pair = part.split(':')
            if (pair.size != 2) continue
            val value = pair[1].trim()
            try {
                when (pair[0].trim().lowercase()) {
                    "color" -> output.setSpan(ForegroundColorSpan(Color.parseColor(value)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    "font-size" -> {
                        // A 14px size with sizeRate 1.5 gives 21 pixels, and 13px gives 19.5,
                        // truncated to 19. A bad number throws NumberFormatException, which is an
                        // IllegalArgumentException and is caught below, as is an unknown colour.
                        val px = value.removeSuffix("px").trim().toFloat() * sizeRate
                        output.setSpan(AbsoluteSizeSpan(px.toInt()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            } catch (e: IllegalArgumentException) {
                // A colour or size the text gets wrong is left out.
            }
        }
    }

    /** The style attribute of the element being opened, from the html parser's current element. */
    private fun styleOf(xmlReader: XMLReader): String? {
        return try {
            val element = field(xmlReader, "theNewElement") ?: return null
            val atts = field(element, "theAtts") ?: return null
            val index = atts.javaClass.getMethod("getIndex", String::class.java).invoke(atts, "style") as Int
            if (index < 0) null else atts.javaClass.getMethod("getValue", Int::class.javaPrimitiveType).invoke(atts, index) as String?
        } catch (e: ReflectiveOperationException) {
            null
        }
    }

    private fun field(owner: Any, name: String): Any? {
        // getDeclaredField looks only at the object's own class, and a missing field throws
        // NoSuchFieldException, which styleOf turns into null.
        val f = owner.javaClass.getDeclaredField(name)
        f.isAccessible = true
        return f.get(owner)
    }
}
