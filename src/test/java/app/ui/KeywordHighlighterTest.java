/*
 * Checks highlightKeywords on text with regex-special characters. Each non-empty keyword must get
 * one ForegroundColorSpan over its literal position, and an empty keyword none.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Highlighting several keywords colors each one where it is written in the text. */
@RunWith(RobolectricTestRunner.class)
public class KeywordHighlighterTest {
    @Test
    public void keywordsAreColoredAsWritten() {
        // "+" and "(" would break a pattern if keywords were read as regular expressions, so the
        // spans must match the literal text.
        String text = "Learn C++ (part 1)";
        // The empty keyword must add no span, so exactly 2 are expected, in keyword order.
        SpannableString s = KeywordHighlighterKt.highlightKeywords(text, 0xFFFF0000, "", new String[] {"C++", "(part", ""});
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        // In "Learn C++ (part 1)", C++ covers 6 to 9 and "(part" covers 10 to 15.
        assertEquals(text.indexOf("C++"), s.getSpanStart(spans[0]));
        assertEquals(text.indexOf("C++") + 3, s.getSpanEnd(spans[0]));
        assertEquals(text.indexOf("(part"), s.getSpanStart(spans[1]));
        assertEquals(text.indexOf("(part") + 5, s.getSpanEnd(spans[1]));
    }
}
