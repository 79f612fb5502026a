/*
 * A search box header that inflates its own layout and links the edit text and cancel button to
 * optional callbacks. It also has methods to read, clear, append to, focus and limit the input.
 * Each callback lives in one field set by its setter, so a later set replaces the earlier one.
 * Events that arrive before a setter runs are dropped.
 */
package com.valvoza.student.ui.search.widgt

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import app.ext2.onClick
import com.valvoza.base.tools.ext.showSoftInput
import app.ext2.toast
import com.valvoza.merchant.core.ui.edittext.ClearcallEditText
import com.valvoza.student.ui.search.R
import org.jetbrains.anko.sdk25.coroutines.onEditorAction

/**
 * 搜索页面头部 搜索框
 *
 */
class SearchInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * 取消搜索点击回调
     */
    private var cancelClickCall: (() -> Unit)? = null

    private var clearClickCall:(()->Unit)?=null

    /**
     * 物理返回
     */
    private var physicalBackClickCall:(()->Unit)?=null
    /**
     * call搜索事件
     */
    private var searchClickCall: ((searchText: String) -> Unit)? = null
    /**
     * 获取焦点回调
     */
    private var focusClickCall:(()->Unit)?=null
    /**
     * 当前文本框内容
     */
    fun getCurInputContent():String{
        return searchEdit.text.toString()
    }

    /**
     * Only views that are found get cached, so a missing id is searched again on each
     * findCachedView call.
     */
    private val views = mutableMapOf<Int, View>()

    fun clearCachedViews(){
        views.clear()
    }

    fun findCachedView(id: Int): View? {
        return views[id] ?: findViewById<View>(id)?.also {
            views[id] = it
        }
    }

    /**
     * These are not nullable and have no initial value; the init block assigns both from the
     * inflated layout, so the ids searchCancel and search must exist in layout_search_input.
     */
    private var cancelView: TextView
    private var searchEdit: ClearcallEditText

    init {
        inflate(context, R.layout.layout_search_input, this)
        cancelView = findViewById(R.id.searchCancel)
        searchEdit = findViewById(R.id.search)
        initView()
    }

    private fun initView() {
        cancelView.onClick {
            cancelClickCall?.invoke()
        }
        // Only the search action is handled. Text made only of whitespace, such as three spaces,
        // counts as blank: the user gets a toast, the box is emptied and refocused with the
        // keyboard shown, and searchClickCall is not called.
        searchEdit.onEditorAction { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    searchEdit.text.toString().let {searchText->
                        if (searchText.isBlank()) {
                            "请输入搜索内容".toast()
                            clearInput()
                            focusInput()
                        } else {
                            searchClickCall?.invoke(searchText)
                        }
                    }
                }
            }

        }

        searchEdit.setClearClickCall {
            clearClickCall?.invoke()
        }

        searchEdit.setHideKeyboardCall {
            physicalBackClickCall?.invoke()
        }

        searchEdit.setOnFocusChangeListener { v, hasFocus -> onSearchFocusChanged(v,hasFocus) }
    }

    /**
     * The focus callback fires only when focus is gained; losing focus does nothing.
     */
    private fun onSearchFocusChanged(v: View, hasFocus: Boolean) {
        if(hasFocus){
            focusClickCall?.invoke()
        }
    }

    fun clearInputFocus(){
        searchEdit.clearFocus()
    }

    fun clearInput() {
        searchEdit.text?.clear()
    }

    /**
     * Replaces every filter already on the edit text with this single length limit.
     */
    fun setMaxLength(maxLength:Int){
        val filters = arrayOfNulls<InputFilter>(1)
        // 设置最大输入
        filters[0] = InputFilter.LengthFilter(maxLength)
        // 添加输入过滤
        searchEdit.filters = filters
    }

    fun appendText(content:String){
        searchEdit.text?.append(content)
    }

    fun focusInput() {
        searchEdit.requestFocus()

        showKeyboard()
    }

    fun showKeyboard() {
        searchEdit.showSoftInput()
    }

    fun setCancelClickCall(call: () -> Unit) {
        cancelClickCall = call
    }

    fun setClearClickCall(call:()->Unit){
        this.clearClickCall = call
    }

    fun setPhysicalBackClickCall(call:()->Unit){
        this.physicalBackClickCall = call
    }

    /**
     * The String passed is the current text, not trimmed, and it is only sent when it is not
     * blank.
     */
    fun setSearchClickCall(call: (searchText: String,) -> Unit) {
        searchClickCall = call
    }

    fun setSearchHint(hint:String){
        searchEdit.hint = hint
    }

    fun setfocusClickCall(call:()->Unit){
        this.focusClickCall = call
    }
}
