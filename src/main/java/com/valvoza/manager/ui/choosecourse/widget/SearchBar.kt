/*
 * A collapsible search bar: tapping the static hint swaps it for a text input and a cancel button,
 * opens the soft keyboard and focuses the input after a short delay. The keyword is read straight
 * from the input view, and callers attach handlers for search actions, text changes and cancel,
 * while exitSearch and enterSearch switch between the collapsed and open states.
 */
package com.valvoza.manager.ui.choosecourse.widget

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import com.blankj.utilcode.util.KeyboardUtils
import app.ext2.hide
import app.ext2.onClick
import app.ext2.show
import com.valvoza.manager.ui.choosecourse.R
import kotlinx.android.synthetic.main.view_search_bar.view.*
import org.jetbrains.anko.sdk25.coroutines.onEditorAction
import org.jetbrains.anko.sdk25.coroutines.textChangedListener

class SearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Set true when the hint is tapped and false when cancel is tapped; enterSearch and exitSearch
     * leave it unchanged.
     */
    var searching: Boolean = false

    /**
     * Backed by the input view itself: the setter writes into it and the getter reads it back, so
     * no separate copy can drift from what is shown.
     */
    private var keywordText: String?
        set(value) {
            keyword.setText(value)
        }
        get() = keyword.text?.toString()

    val inputWord: String?
        get() = keywordText

    init {
        inflate(context, R.layout.view_search_bar, this)
        tv_hint_static.onClick {
            searching = true
            tv_hint_static.hide()
            keyword.show()
            cancel.show()
            showKeyboard()
            // focus the input once the visibility change has been laid out
            keyword.postDelayed({ focusKeyword() }, 100L)
        }
    }

    /**
     * Also clears the input's focus, so dismissKeyboard with releaseFocus true drops focus from
     * both.
     */
    override fun clearFocus() {
        super.clearFocus()
        keyword.clearFocus()
    }

    fun showKeyboard() {
        KeyboardUtils.showSoftInput(keyword)
    }

    fun dismissKeyboard(releaseFocus: Boolean = true) {
        KeyboardUtils.hideSoftInput(keyword)
        if (releaseFocus) {
            clearFocus()
        }
    }

    fun focusKeyword() {
        keyword.isFocusable = true
        keyword.isFocusableInTouchMode = true
        keyword.requestFocus()
    }

    fun setKeyword(text: String?) {
        keywordText = text
        // Puts the cursor at the end, so "abc" places it at 3 and null gives 0.
        keyword.setSelection(keywordText?.length ?: 0)
    }

    fun onCancel(callback: () -> Unit) {
        cancel.onClick {
            searching = false
            callback()
        }
    }

    fun setHind(info: String) {
        keyword.hint = info
    }

    fun onSearch(search: (text: String?) -> Unit) {
        keyword.onEditorAction { view, i, event ->
            when (i) {
                // Only the search action reaches the callback; other editor actions are ignored.
                EditorInfo.IME_ACTION_SEARCH -> search(keywordText)
            }
        }

    }

    fun onKeyword(onText: ((text: String?) -> Unit)? = null, onEmpty: (() -> Unit)? = null) {
        keyword.textChangedListener {
            afterTextChanged { e ->
                onText?.invoke(e?.toString())
                // onText sees every change, and onEmpty fires as well for null, empty or
                // whitespace-only text such as "  ".
                if (e.isNullOrBlank()) {
                    onEmpty?.invoke()
                }
            }
        }
    }

    fun exitSearch(clearKeyword: Boolean = true) {
        if (clearKeyword) {
            // Goes through setKeyword so the cursor is reset to 0 along with the text.
            setKeyword("")
        }
        dismissKeyboard()
        tv_hint_static.show()
        keyword.hide()
        cancel.hide()
    }

    fun enterSearch() {
        tv_hint_static.hide()
        keyword.show()
        cancel.show()

        // focus the input once the visibility change has been laid out
        keyword.postDelayed({ focusKeyword() }, 100L)
    }

}
