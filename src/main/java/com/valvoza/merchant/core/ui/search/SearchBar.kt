package com.valvoza.merchant.core.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class SearchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var keywordTypes: List<String> = emptyList()
    private var keywordTypeIndex = 0
    private var onKeywordTypeChange: ((String, Int) -> Unit)? = null
    private val back = ImageView(context)
    private val typeView = TextView(context).apply { setPadding(24, 0, 24, 0) }
    private val input = EditText(context).apply {
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_SEARCH
    }

    init {
        addView(back)
        addView(typeView)
        addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        typeView.setOnClickListener {
            if (keywordTypes.isNotEmpty()) {
                setKeywordTypeIndex((keywordTypeIndex + 1) % keywordTypes.size)
                onKeywordTypeChange?.invoke(keywordTypes[keywordTypeIndex], keywordTypeIndex)
            }
        }
    }

    fun setKeywordTypes(types: List<String>) {
        keywordTypes = types
    }

    fun setKeywordTypeIndex(index: Int) {
        keywordTypeIndex = index.coerceAtLeast(0)
        typeView.text = keywordTypes.getOrNull(keywordTypeIndex)
    }

    fun setOnBackClick(callback: () -> Unit) = back.setOnClickListener { callback() }

    fun setOnSearch(callback: (String?) -> Unit) = input.setOnEditorActionListener { _, _, _ ->
        callback(input.text?.toString())
        true
    }

    fun setOnFocusListener(callback: () -> Unit) = input.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) callback() }

    fun setOnKeywordTypeChange(callback: (String, Int) -> Unit) {
        onKeywordTypeChange = callback
    }

    fun setKeyword(keyword: String?) = input.setText(keyword)

    fun refresh() = input.requestFocus()
}
