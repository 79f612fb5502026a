/*
 * Shows a search screen that stacks a history fragment and a results fragment in one container and
 * displays one at a time. Typing switches the button between the 取消 and 搜索 labels. The keyboard's
 * search action, or the button in 搜索 state, calls search, which asks the presenter for the class
 * list and saves non-blank keywords. Keywords the presenter publishes are written back into the
 * field and bring up the results.
 */
package com.valvoza.student.ui.bigclass.ui

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProviders
import app.ext2.StatusBarUtils
import app.ext2.onClick
import app.ext2.string
import app.ext2.toastText
import com.valvoza.base.tools.ext.addToView
import com.valvoza.base.tools.ext.hide2
import com.valvoza.base.tools.ext.hideSoftKeyboard
import com.valvoza.base.tools.ext.show2
import com.valvoza.base.tools.ext.showSoftKeyboard
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.presenter.LessonSearchPresenter
import kotlinx.android.synthetic.main.bigclass_activity_search_new.*
import org.jetbrains.anko.sdk25.coroutines.onEditorAction

class LiveSearchActivity : BaseActivity() {

    /**
     * Obtained through ViewModelProviders, so the instance is retained across configuration
     * changes of this activity.
     */
    private val presenter by lazy {
        ViewModelProviders.of(this)[LessonSearchPresenter::class.java]
    }
    private val searchHistories by lazy { LessonSearchHistoryFragment() }
    private val searchResults by lazy { LiveClassListSearchFragment() }

    override fun getLayoutId() = R.layout.bigclass_activity_search_new

    private fun showHistories() {
        show2(searchHistories)
        hide2(searchResults)
    }

    private fun showResults() {
        show2(searchResults)
        hide2(searchHistories)
    }

    override fun initData() {
        StatusBarUtils.setTransparent(this)
        StatusBarUtils.fitContent(this, contentLayout)
        // Both fragments are added once here. After that, showHistories and showResults only call
        // show2 and hide2 on them.
        addToView(container, searchHistories)
        addToView(container, searchResults)
        presenter.initSearchMode(1)
        showHistories()
    }

    override fun initView() {

        searchContent.onEditorAction { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(searchContent.text.toString())
            }
        }

        searchContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(str: CharSequence?, p1: Int, p2: Int, p3: Int) {
                Log.d("search_debug", "str=${str}")
                // A null sequence falls to the else branch and sets 搜索. Only a cleared field
                // brings back the history list.
                if (str?.length == 0) {
                    showHistories()
                    tv_cancel.text = "取消"
                } else {
                    tv_cancel.text = "搜索"
                }
            }

        })
        searchContent.showSoftKeyboard()
        tv_cancel.onClick {
            // The label doubles as state: with 取消 showing, the screen closes; otherwise the
            // field's text is searched.
            if (tv_cancel.text.toString() == "取消") {
                finish()
            } else {
                search(searchContent.text.toString())
            }

        }

        presenter.getKeywordLiveData().observe(this, androidx.lifecycle.Observer { keyword ->
            searchContent.setText(keyword)
            searchContent.setSelection(keyword.length)
            this.hideSoftKeyboard()
            searchContent.clearFocus()
            showResults()
            // The setText above fires onTextChanged, which sets 搜索 for any non-empty keyword, so
            // the label is reset to 取消 here. A tap then closes the screen.
            tv_cancel.text = "取消"

        })

    }

    private fun search(keyword: String?) {
        // Only an empty keyword is rejected; null or blank keywords are still searched
        if (keyword.isNullOrBlank() && keyword?.length == 0) {
            string(R.string.bigclass_empty_search_keyword_hint).toastText()
            return
        }
        // Non-blank keywords are trimmed, so " math " becomes "math". A null or whitespace-only
        // keyword is passed unchanged.
        presenter.requestClassList(LessonSearchPresenter.ClassStatus.All, if (!keyword.isNullOrBlank()) keyword.trim() else keyword)

        // History receives only the trimmed non-blank form, so "  " is searched but never saved.
        if (!keyword.isNullOrBlank()) {
            presenter.saveHistory(keyword.trim())
        }
    }
}
