/*
 * Keyboard helpers for EditText fields: chaining a list of fields through the IME Next action to a
 * Done callback, hiding and showing the soft keyboard, and sizing hint text. The remaining short
 * functions only forward to addSoftkeyboardNext, hideKeyboard or showSoftKeyboard.
 */
package com.valvoza.base.tools.ext

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.util.ext.postIdleHandler

/**
 * 设置EditView 的弹起键盘的完成事件
 * @param views 要设置的所有输入框
 * @param actionDone 最后一个输入框完成点击时默认事件
 */
fun Context.addSoftkeyboardNext(views: List<EditText>, actionDone: (et: EditText)->Unit) {
    // For fields [a, b, c], a and b get Next with focus passed to the following field's id, and c
    // gets Done; an empty list changes nothing.
    for (i in views.indices) {
        views[i].setSingleLine()
        if (i < views.size - 1) {
            views[i].imeOptions = EditorInfo.IME_ACTION_NEXT
            views[i].nextFocusForwardId = views[i + 1].id
        } else {
            views[i].imeOptions = EditorInfo.IME_ACTION_DONE
        }

        // The listener returns false for every action, so the default IME handling still runs, and
        // actionDone fires only on Done.
        views[i].setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                actionDone.invoke(v as EditText)
                false
            } else {
                false
            }
        }
    }
}

/**
 * 隐藏键盘
 */
fun Activity.hideKeyboard(): Boolean {
    // Stays false when no view has focus, since there is then no window token to hide from.
    var success = false
    currentFocus?.let {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        success = imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
    return success
}

/**
 * 设置 EditTextView 的 Hint 大小
 */
fun EditText.setEditTextHintSize(hintText: String, size: Int) {
    val ss = SpannableString(hintText)
    // The true flag makes size a dp value.
    val ass = AbsoluteSizeSpan(size, true)
    // The span covers the whole hint text.
    ss.setSpan(ass, 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    hint = SpannedString(ss)
}

/**
 * 打开键盘
 */
fun EditText.showSoftKeyboard() {
    // The focusable flags are set before requestFocus so that the field can take focus; with an
    // Activity context the block is handed to postIdleHandler, otherwise it runs at once.
    val showKeyboard = {
        this.isFocusable = true
        this.isFocusableInTouchMode = true
        this.requestFocus()
        val inputManager: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(this, 1)
    }

    (context as? Activity)?.apply { postIdleHandler(this) { showKeyboard() } } ?: showKeyboard()
}

fun Activity.hideSoftKeyboard() = hideKeyboard()

/** 输入框依次跳转，最后一个完成时执行 [done] */
fun Context.setupKeyboardNavigation(views: List<EditText>, done: () -> Unit) = addSoftkeyboardNext(views) { done() }

fun Activity.hideSoftInput() = hideKeyboard()

fun Activity.hideInput() = hideKeyboard()

fun EditText.showSoftInput() = showSoftKeyboard()
