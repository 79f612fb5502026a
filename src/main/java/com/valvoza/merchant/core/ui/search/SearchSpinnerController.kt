package com.valvoza.merchant.core.ui.search

import android.content.Context

/**
 * The entries of a [SearchSpinner]: [selectFirst] shows the first entry when attached; the listener gets the entry,
 * its position and whether it is the one already shown ([hideSame]: such a pick is reported as hidden).
 */
class SearchSpinnerController(
    context: Context,
    private val entries: List<String>,
    private val selectFirst: Boolean,
    private val hideSame: Boolean
) {
    private val popup = SearchSpinnerPopup(context, entries)
    private var spinner: SearchSpinner? = null
    private var selected = -1
    private var offsetX = 0
    private var offsetY = 0
    private var textColor: Int? = null
    private var listener: ((item: String, position: Int, isHide: Boolean) -> Unit)? = null

    init {
        popup.onItemClicked { _, position -> select(position) }
    }

    fun attach(view: SearchSpinner) {
        spinner = view
        textColor?.let { view.setTextColor(it) }
        if (selectFirst && selected < 0 && entries.isNotEmpty()) view.text = entries[0].also { selected = 0 }
    }

    fun open() {
        spinner?.let { popup.open(it, offsetX, offsetY) }
    }

    fun select(position: Int) {
        popup.dismiss()
        val same = position == selected
        selected = position
        spinner?.text = entries[position]
        listener?.invoke(entries[position], position, same && hideSame)
    }

    fun setOffset(x: Int, y: Int) {
        offsetX = x
        offsetY = y
    }

    fun setTextColor(color: Int) {
        textColor = color
        spinner?.setTextColor(color)
    }

    fun setOnItemSelected(listener: (item: String, position: Int, isHide: Boolean) -> Unit) {
        this.listener = listener
    }
}
