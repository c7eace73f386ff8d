/*
 * Runs the html text view under Robolectric, feeds it markup with one red span, and checks that
 * the tags vanish and one colour span covers only the first word.
 */
package com.vellara.app.widgets.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The html text view: a span's colour from the server's text reaches the words it wraps. */
@RunWith(RobolectricTestRunner.class)
public class HtmlSimpleTextViewTest {

    @Test
    public void aColouredSpanColoursOnlyItsWords() {
        HtmlSimpleTextView view = new HtmlSimpleTextView(RuntimeEnvironment.getApplication());
        view.setHtmlText("<span style=\"color:#FF0000\">Ann</span> sent a rose");
        assertEquals("Ann sent a rose", view.getText().toString());
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // #FF0000 comes back as Color.RED, the same red with full alpha added.
        assertEquals(Color.RED, spans[0].getForegroundColor());
        assertEquals(0, text.getSpanStart(spans[0]));
        // The span end is exclusive, so 0 to 3 covers exactly "Ann" and not the space after it.
        assertEquals(3, text.getSpanEnd(spans[0]));
    }
}
