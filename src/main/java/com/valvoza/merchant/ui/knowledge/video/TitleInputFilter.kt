/*
 * Filters the video title input by removing newline, tab and pipe characters from inserted text.
 * It shows a toast when the existing length plus the inserted length exceeds 45, and the filtered
 * text is still returned.
 */
package com.valvoza.merchant.ui.knowledge.video

import android.text.InputFilter
import android.text.Spanned
import com.hjq.toast.ToastUtils
import java.util.regex.Pattern

/**
 * 创建视频标题输入框
 */
class TitleInputFilter : InputFilter {
    private val patternStr = "[\n|\t]"

    private val pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE)

    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned?, dstart: Int, dend: Int
    ): CharSequence {
        if (dest.toString().length + source.toString().length > 45) {
            ToastUtils.show("视频名称最多输入45个字")
        }
        val matcher = pattern.matcher(source)
        return matcher.replaceAll("")
    }
}
