/*
 * Builds styled search-result titles. Each public function ellipsizes a title to a pixel width
 * with the TextView's paint, walks the visible text, and appends either plain characters or
 * colored spans of the original title to a SpannableStringBuilder. highlightTitleSkippingChar
 * hands each match test to indexOfSkippingChar, which ignores one character in the title. When a
 * match runs into the cut-off tail, only its visible part is colored and the ellipsis character is
 * appended after it.
 */
package com.valvoza.student.ui.search.ext

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.valvoza.base.theme.ThemeHelper
import com.valvoza.base.tools.exception.ErrorToaster

/**
 * Builds [title], ellipsized to [maxWidth], with every case-insensitive occurrence of
 * [searchContent] highlighted in [color].
 */
fun TextView.highlightSearchTitle(
    maxWidth: Int,
    title: String,
    searchContent: String,
    color: Int,
): SpannedString {
    val builder = SpannableStringBuilder()

    // SPAN_INCLUSIVE_EXCLUSIVE keeps plain characters appended after a match from taking on its
    // color.
    val appendHighlight = { sb: SpannableStringBuilder, str: String ->
        sb.append(
            str,
            ForegroundColorSpan(ThemeHelper.getColor(color)),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        Unit
    }
    val searchContentLength = searchContent.length
    val isIgnoreEnd = paint.measureText(title) > maxWidth
    val titleNoEllipsize = if (isIgnoreEnd) {
        TextUtils.ellipsize(title, paint, maxWidth.toFloat(), TextUtils.TruncateAt.END)
    } else {
        title
    }
    // The loop walks the ellipsized text but takes substrings from title. END truncation keeps the
    // prefix, so indices before the ellipsis line up.
    val titleNoEllipsizeLength = titleNoEllipsize.length

    val titleLowercase = title.lowercase()
    val titleLowercaseLength = titleLowercase.length
    var startIndex = 0
    var endIndex: Int
    while (startIndex < titleNoEllipsizeLength) {
        val char = titleNoEllipsize[startIndex]
        // This is a cheap pre-check: the full comparison runs only when this character occurs in
        // the search text. An empty search text never passes, so the title is copied unchanged.
        if (searchContent.lowercase().contains(char.lowercaseChar())) {
            endIndex = startIndex + searchContentLength
            // The bound is the original title's length, so a match that continues into the cut-off
            // tail is still found.
            if (endIndex <= titleLowercaseLength) {
                val titleLowercaseSearchStr =
                    titleLowercase.substring(startIndex, endIndex).lowercase()
                if (titleLowercaseSearchStr == searchContent.lowercase()) {
                    // For example, "Kotlin Basics" ellipsized to "Kotlin Bas…" has length 11.
                    // Search "basics" at index 7 gives endIndex 13, which becomes 10, so "Bas" is
                    // colored and "…" is appended.
                    val needAddEllipsize = endIndex >= titleNoEllipsizeLength && isIgnoreEnd
                    if (needAddEllipsize) {
                        endIndex = titleNoEllipsizeLength - 1
                    } else if (endIndex >= titleNoEllipsizeLength) {
                        endIndex = titleNoEllipsizeLength
                    }
                    appendHighlight(builder, title.substring(startIndex, endIndex))
                    if (needAddEllipsize) {
                        builder.append(titleNoEllipsize[titleNoEllipsize.length - 1])
                    }
                    // This jumps past the match, so matches never overlap.
                    startIndex += searchContentLength
                    continue
                }
            }
        }
        builder.append(char)
        startIndex++
    }

    return SpannedString(builder)
}

/**
 * Like [highlightSearchTitle], but [skipChar] is removed from the search content and
 * ignored inside the title while matching.
 */
fun TextView.highlightTitleSkippingChar(
    maxWidth: Int,
    title: String,
    oriSearchContent: String,
    color: Int,
    skipChar: Char = ' ',
): SpannedString {
    val builder = SpannableStringBuilder()
    // For example, "b c" becomes "bc", so the search text matches titles with or without skipChar.
    val searchContent = oriSearchContent.replace(skipChar.toString(), "")
    fun appendHighlight(
        sb: SpannableStringBuilder,
        str: String,
    ) {
        sb.append(
            str,
            ForegroundColorSpan(ThemeHelper.getColor(color)),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    val searchContentLowercase = searchContent.lowercase()

    val isIgnoreEnd = paint.measureText(title) > maxWidth

    val titleNoEllipsize = if (isIgnoreEnd) {
        TextUtils.ellipsize(title, paint, maxWidth.toFloat(), TextUtils.TruncateAt.END)
            .toString()
    } else {
        title
    }
    val titleNoEllipsizeLength = titleNoEllipsize.length
    // The limit is the original title, so a match may run past the visible text and is clipped
    // below.
    val titleOriLastIndex = title.length - 1
    val titleLowercase = title.lowercase()

    var i = 0
    while (i < titleNoEllipsizeLength) {
        val nextIndex = titleLowercase.indexOfSkippingChar(
            i,
            titleOriLastIndex,
            skipChar,
            searchContentLowercase
        )
        // A result of -1 means no match, and a result equal to i means an empty search text. Only
        // a longer span is highlighted, and it may include skipChar characters from the title.
        if (nextIndex > i) {
            val needAddEllipsize = nextIndex >= titleNoEllipsizeLength && isIgnoreEnd
            val endIndex = if (needAddEllipsize) {
                titleNoEllipsizeLength - 1
            } else {
                nextIndex
            }
            appendHighlight(builder, title.substring(i, endIndex))
            if (needAddEllipsize) {
                builder.append(titleNoEllipsize[titleNoEllipsize.length - 1])
            }
            i = nextIndex
        } else {
            builder.append(titleNoEllipsize[i])
            i++
        }
    }

    return SpannedString(builder)
}

/**
 * Matches [targetStr] at [start] (up to [end] inclusive), skipping [skipChar] in this string.
 * Returns the index just after the match, or -1 if it does not match.
 */
fun String.indexOfSkippingChar(
    start: Int,
    end: Int,
    skipChar: Char,
    targetStr: String,
): Int {
    if (start + targetStr.length -1 > end) return -1
    var i = start
    var j = 0
    while (i <= end && j < targetStr.length) {
        if (this[i] == skipChar) {

            i++
            continue
        }
        // This is the index where the last target character would land if nothing more were
        // skipped. Past end, the rest cannot fit.
        val needSkipCount = targetStr.length + i - 1 - j
        if (needSkipCount > end) {
            return -1
        }
        if (targetStr[j] != this[i]) return -1
        i++
        j++
    }
    // For example, on "ab cd" from 1 with end 4, skip ' ' and target "bc": 'b' matches, the space
    // is skipped and 'c' matches, so 4 is returned and the caller colors "b c". An empty target
    // returns start.
    return if (j == targetStr.length) i else -1
}

/**
 * Returns this value, or fails through [ErrorToaster] when it is null.
 */
fun <T: Any> T?.ensureNotNull(): T {
    return this ?: ErrorToaster.exception("")
}
