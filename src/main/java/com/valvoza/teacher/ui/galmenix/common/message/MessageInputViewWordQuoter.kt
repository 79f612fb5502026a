/*
 * Wraps a word in double quotes, so abc becomes "abc".
 */
package com.valvoza.teacher.ui.galmenix.common.message

/**
 * 添加引号的样式转换
 */
internal object MessageInputViewWordQuoter : (String) -> CharSequence {
    override fun invoke(word: String) = "\"$word\""
}
