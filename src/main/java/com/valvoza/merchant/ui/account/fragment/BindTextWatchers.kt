/*
 * Watchers for the bind screen's text fields. The phone and code watchers act only after an edit,
 * launching a collection of the fragment's loginEnable flow in its lifecycle scope. The size
 * watcher sets 15sp for blank text and 26sp otherwise. bindCancelCallback does nothing.
 */
package com.valvoza.merchant.ui.account.fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

// 手机号、验证码变化时刷新登录按钮
open class PhoneTextWatcher(private val fragment: BindFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Each edit starts its own collection. collect() with no action only consumes the flow's
        // values, so any effect on the button comes from loginEnable itself.
        fragment.lifecycleScope.launch { fragment.loginEnable.collect() }
    }
}

/**
 * Adds nothing to PhoneTextWatcher, so code edits trigger loginEnable the same way phone edits do.
 */
class CodeTextWatcher(fragment: BindFragment) : PhoneTextWatcher(fragment)

class TextSizeWatcher(private val tv: TextView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // For example, clearing the field or typing only spaces gives 15f, and typing "1" gives
        // 26f.
        tv.textSize = if (s.isNullOrBlank()) 15f else 26f
    }
}

// "该手机号已注册"弹窗的取消：留在绑定页
val bindCancelCallback: () -> Unit = {}
