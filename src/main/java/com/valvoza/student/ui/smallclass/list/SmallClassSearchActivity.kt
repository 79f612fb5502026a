/*
 * Runs a search screen that opens the keyboard on the query field. The keyboard's search action
 * hides the keyboard, and for non-empty text it replaces the container with a result fragment for
 * that query. Any later edit to the text removes the result fragment that was last shown. The
 * searchResultFragment field is the state shared between searching and clearing.
 */
package com.valvoza.student.ui.smallclass.list

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.valvoza.base.tools.ext.fragmentTransaction
import com.valvoza.base.tools.ext.hideKeyboard
import com.valvoza.base.tools.ext.replaceFragment
import com.valvoza.base.tools.ext.showKeyboard
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.ClearableEditText
import com.valvoza.student.ui.smallclass.R

import common.base.ui.view.ext.fitActivityStatusBar
import common.base.ui.view.ext.setupStatusBar

import org.jetbrains.anko.sdk25.coroutines.onEditorAction

class SmallClassSearchActivity : BaseActivity() {

  override fun getLayoutId(): Int = R.layout.smallclass_activity_small_class_search

  override fun initData() {
    this.setupStatusBar()

    val contentView = this.findViewById<View>(android.R.id.content) as? ViewGroup
    // The layout must put a child under android.R.id.content, or the non-null assertion throws.
    this.fitActivityStatusBar(contentView?.getChildAt(0)!!)

    initView()
  }

  private fun initView() {

    findViewById<ClearableEditText>(R.id.searchContent).onEditorAction { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        doSearch()
      }
    }

    this.findViewById<ClearableEditText>(R.id.searchContent).addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      // Every change to the text, including clearing it, removes the shown result, so results for
      // an old query do not stay on screen.
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        tryClearSearchResult()
      }
    })


    findViewById<ClearableEditText>(R.id.searchContent).showKeyboard()
  }

  private fun doSearch() {
    this.hideKeyboard()
    this.findViewById<ClearableEditText>(R.id.searchContent).clearFocus()
    findViewById<ClearableEditText>(R.id.searchContent)
        .text?.toString()?.let {
          // Empty text shows nothing and leaves searchResultFragment unchanged.
          if (it.isNotEmpty()) {
            val fragment = SmallClassSearchListFragment.newInstance(it)
            this.replaceFragment(findViewById<FrameLayout>(R.id.container), fragment)
            // The fragment is kept so that the next text change can remove it.
            searchResultFragment = fragment
          }
        }
  }

  private var searchResultFragment: Fragment? = null

  private fun tryClearSearchResult() {
    // The field is null before the first search, so nothing happens then. It is not reset after
    // removal.
    searchResultFragment?.let {
      fragmentTransaction {
        remove(it)
      }.q()
    }
  }
}
