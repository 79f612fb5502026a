/*
 * Runs a file search screen that keeps a history fragment and a results fragment in one container
 * and shows one at a time. Pressing the keyboard's search action trims the text, asks the
 * activity-scoped presenter to search and, for non-blank text, to save the keyword. Emptying the
 * field returns to history. Each keyword emitted by startNewSearch fills the field, drops the
 * keyboard and shows results.
 */
package com.valvoza.teacher.ui.torvotra.ui.filebox

import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.valvoza.base.tools.ext.addToView
import com.valvoza.base.tools.ext.hideSoftKeyboard
import com.valvoza.base.tools.ext.hide2
import com.valvoza.base.tools.ext.show2
import com.valvoza.base.tools.ext.showSoftKeyboard
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.presenter.FileSearchPresenter
import app.ext2.StatusBarUtils
import app.ext2.setOnClick
import app.ext2.toastText
import kotlinx.android.synthetic.main.torvotra_activity_file_search.*
import org.jetbrains.anko.sdk25.coroutines.onEditorAction

class FileBoxSearchActivity : BaseActivity() {
    /**
     * Lazy so the ViewModel is fetched only after the activity exists; the fragments also share it
     * through the activity scope.
     */
    private val presenterLazy = lazy {
        ViewModelProviders.of(this).get(FileSearchPresenter::class.java)
    }
    private val searchHistoriesLazy = lazy {
        FileSearchHistoryFragment()
    }
    private val searchResultsLazy = lazy {
        FileListSearchFragment()
    }

    private val presenter get() = presenterLazy.value
    private val searchHistories get() = searchHistoriesLazy.value
    private val searchResults get() = searchResultsLazy.value

    override fun getLayoutId(): Int {
        return R.layout.torvotra_activity_file_search
    }

    override fun initData() {
        StatusBarUtils.setUp(this)

        StatusBarUtils.fitContent(this, contentLayoutF)

        searchCancel.setOnClick {
            finish()
        }

        // Both fragments must be added before showHistories toggles their visibility.
        addToView(containerFile, searchHistories)
        addToView(containerFile, searchResults)
        presenter.setMode(1)
        showHistories()
    }


    override fun initView() {
        fileSearch.onEditorAction { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(fileSearch.text.toString())
            }
        }

        fileSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only a fully cleared field switches back; setting a keyword from startNewSearch
                // does not.
                if (s?.length == 0) {
                    showHistories()
                }
            }
        })

        fileSearch.showSoftKeyboard()

        presenter.startNewSearch.observe(this, Observer<String> { keyword ->
            fileSearch.setText(keyword)
            // Puts the cursor after the inserted keyword.
            fileSearch.setSelection(keyword.length)
            hideSoftKeyboard()
            fileSearch.clearFocus()
            showResults()
        })
    }

    fun search(keywordRaw: String?) {
        // Blank input stays untrimmed, so "  " keeps length 2, while " a " becomes "a".
        val keyword = if (keywordRaw.isNullOrBlank()) keywordRaw else keywordRaw!!.trim()
        // Only an empty input is rejected
        if (keyword.isNullOrBlank() && keyword?.length == 0) {
            toastText("请输入文件名称")
            return
        }

        presenter.searchFiles(1, keyword.toString())

        // Whitespace-only keywords are searched but never stored in history.
        if (!keyword.isNullOrBlank()) {
            presenter.saveHistory(keyword)
        }

    }

    private fun showHistories() {
        show2(searchHistories)
        hide2(searchResults)
    }

    private fun showResults() {
        show2(searchResults)
        hide2(searchHistories)
    }
}
