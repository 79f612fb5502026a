/*
 * Runs a lesson search screen that stacks a history fragment and a result fragment in one
 * container and shows one at a time. The label on tv_cancel is the shared state: typing sets it to
 * "搜索", clearing or picking a keyword sets it to "取消", and a tap either finishes the activity or
 * searches. Keyboard and button searches go through search, which hands the keyword to the
 * presenter and records history. When the presenter publishes a selected keyword, the field is
 * filled and results are shown.
 */
package com.valvoza.teacher.ui.torvotra.ui

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.ext2.StatusBarUtils
import app.ext2.contextString
import app.ext2.onClick
import app.ext2.toastText
import com.valvoza.base.tools.ext.addToView
import com.valvoza.base.tools.ext.hideFragment
import com.valvoza.base.tools.ext.hideSoftKeyboard
import com.valvoza.base.tools.ext.showFragment
import com.valvoza.base.tools.ext.showSoftKeyboard
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.presenter.LessonSearchPresenter
import kotlinx.android.synthetic.main.torvotra_activity_search_new.*
import org.jetbrains.anko.sdk25.coroutines.onEditorAction

class LiveSearchActivity : BaseActivity() {


    /**
     * One instance per activity, kept across configuration changes.
     */
    private val presenter by lazy {
        ViewModelProviders.of(this).get(LessonSearchPresenter::class.java)
    }

    private val searchHistories by lazy { LessonSearchHistoryFragment() }


    private val searchResults by lazy { LiveClassListSearchFragment() }

    private fun showHistories() {
        showFragment(this, searchHistories)
        hideFragment(this, searchResults)
    }

    private fun showResults() {
        showFragment(this, searchResults)
        hideFragment(this, searchHistories)
    }


    override fun initView() {
        searchContent.onEditorAction { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(searchContent.text.toString())
            }
        }

        searchContent.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.d("jdoe", "str=$s")
                // Only empty text switches back to history; other text leaves the visible fragment
                // as is and just relabels the button.
                if (s != null && s.isEmpty()) {
                    showHistories()
                    tv_cancel.text = "取消"
                } else {
                    tv_cancel.text = "搜索"
                }
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

        searchContent.showSoftKeyboard()
        tv_cancel.onClick {
            if (tv_cancel.text.toString() == "取消") {
                finish()
            } else {
                search(searchContent.text.toString())
            }
        }


        // setText fires onTextChanged, which sets "搜索" for non-empty text, so the label is reset
        // to "取消" afterwards; setSelection puts the cursor after the last character.
        presenter.selectedKeyword().observe(this, Observer {
            searchContent.setText(it)
            searchContent.setSelection(it.length)
            hideSoftKeyboard()
            searchContent.clearFocus()
            showResults()
            tv_cancel.text = "取消"
        })
    }

    /**
     * An empty string shows a hint toast and stops; null still reaches the presenter.
     */
    private fun search(keyword: String?) {
        if (keyword != null && keyword.isEmpty()) {
            val errorHint = contextString(R.string.torvotra_empty_search_keyword_hint)
            toastText(errorHint)
            return
        }

        // "  math " is searched and stored in history as "math"; "   " is searched untrimmed and
        // not stored.
        presenter.searchLessons(
            LessonSearchPresenter.ClassStatus.All,
            if (keyword.isNullOrBlank()) keyword else keyword!!.trim()
        )
        if (!keyword.isNullOrBlank()) {
            presenter.addSearchHistory(keyword!!.trim())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.torvotra_activity_search_new
    }

    override fun initData() {
        StatusBarUtils.transparentStatusBar(this)
        StatusBarUtils.fitStatusBar(this, contentLayout)
        // Both fragments must be added before showHistories shows or hides them.
        addToView(container, searchHistories)
        addToView(container, searchResults)
        presenter.setSearchType(1)
        showHistories()
    }
}
