/*
 * Provides extensions for the phone login views. One formats an EditText as groups of 3, 4 and 4
 * characters split by spaces and puts the cursor back in place. One sets a TextView's text size by
 * whether it is empty. One runs a 60-second resend countdown on a button.
 */
package com.valvoza.merchant.ui.account.fragment.login

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun EditText.applyFillBlank() {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Empty text is left unformatted.
            if (s.isNullOrEmpty()) return
            val input = StringBuilder()
            for (i in s.indices) {
                // Indices 3 and 8 are where the separators sit, so an existing space there is kept
                // and spaces anywhere else are dropped.
                if (i == 3 || i == 8 || s[i] != ' ') { // 第3、8位原样保留，其余位置跳过空格
                    input.append(s[i])
                    // Example: typing 13812345678 builds "138 1234 5678", since a space is
                    // inserted before the 4th and 9th characters.
                    if ((input.length == 4 || input.length == 9) &&
                        input[input.length - 1] != ' '
                    ) {
                        input.insert(input.length - 1, ' ') // 插入空格
                    }
                }
            }
            // Calling setText runs this watcher again, but the text is already formatted then, so
            // this check ends the repeat.
            if (input.toString() != s.toString()) {
                var index = start + 1
                // If the cursor lands on a separator, it skips past it when typing and moves
                // before it when deleting.
                if (start < input.length && input[start] == ' ') {
                    if (before == 0) { // 判断是添加还是删除
                        index++
                    } else {
                        index--
                    }
                } else {
                    if (before == 1) { // 有字符被删除或替换
                        index--
                    }
                }
                this@applyFillBlank.setText(input.toString())
                // Capped so the cursor never goes past the end of the text.
                this@applyFillBlank.setSelection(index.coerceAtMost(input.length))
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    })
}

fun TextView.applyTextSizeChange() {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // Sets 15 for empty or blank text and 26 otherwise.
            textSize = if (s.isNullOrBlank()) 15f else 26f
        }
    })
}

fun TextView.timer(scope: LifecycleCoroutineScope) {
    scope.launch {
        var time = 60
        alpha = .6f
        isEnabled = false
        // Shows 60s down to 0s with a one-second delay each, so the button stays dimmed and
        // disabled for about 61 seconds.
        do {
            text = "重新获取(${time}s)"
            time -= 1
            delay(1000)
        } while (time != -1)
        alpha = 1f
        text = "获取验证码"
        isEnabled = true
    }
}
