package app.ui

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import java.util.regex.Matcher
import java.util.regex.Pattern

fun String.highlightKeyword(color: Int, keyword: String): SpannableString {
    val mSpannableString = SpannableString(this)
    // The keyword is matched literally, so characters like . or ( carry no regex meaning.
    val p: Pattern = Pattern.compile(Pattern.quote(keyword))
    val m: Matcher = p.matcher(mSpannableString)
    // Every match gets its own span, so all occurrences are colored.
    while (m.find()) {
        val start: Int = m.start()
        val end: Int = m.end()
        if (start == end) continue
        mSpannableString.setSpan(
            ForegroundColorSpan(color),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return mSpannableString
}

fun String.highlightKeywords(
    color: Int,
    content: String,
    keywords: Array<String>
): SpannableString {
    val mSpannableString = SpannableString(this)

    // Each keyword is matched literally in turn; overlapping matches get stacked spans, and an empty
    // array leaves the text uncolored.
    for (kw in keywords) {
        val m = Pattern.compile(Pattern.quote(kw)).matcher(mSpannableString)
        while (m.find()) {
            val start: Int = m.start()
            val end: Int = m.end()
            if (start == end) continue
            mSpannableString.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    return mSpannableString
}
