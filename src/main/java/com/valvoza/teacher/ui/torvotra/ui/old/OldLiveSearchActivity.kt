/*
 * Runs a search screen: pressing the keyboard's search action hides the keyboard and shows a
 * result list fragment built from the entered text. Each new search removes the previous result
 * before adding its own, and any edit to the text also removes the shown result. The fragment
 * field links doSearch and tryClearSearchResult.
 */
package com.valvoza.teacher.ui.torvotra.ui.old

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import com.valvoza.base.tools.ext.addToView
import com.valvoza.base.tools.ext.hideSoftKeyboard
import com.valvoza.base.tools.ext.showSoftKeyboard
import com.valvoza.base.tools.ext.transition
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.teacher.ui.torvotra.R
import kotlinx.android.synthetic.main.tbigclass_activity_search.*
import app.ext2.StatusBarUtils
import org.jetbrains.anko.sdk25.coroutines.onEditorAction

class OldLiveSearchActivity : BaseActivity() {

    private var searchResultFragment: Fragment? = null

    override fun initView() {
        // Only the IME search action starts a search; other editor actions are ignored.
        searchContent.onEditorAction { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch()
            }
        }
        searchContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs on every edit, so a shown result never stays beside text that no longer matches
            // its query.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tryClearSearchResult()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        searchContent.showSoftKeyboard()
    }

    private fun doSearch() {
        hideSoftKeyboard()
        searchContent.clearFocus()
        val query = searchContent.text?.toString()
        // Null or empty text stops here, after the keyboard is already hidden, so no fragment is
        // added.
        if (query?.isNotEmpty() != true) return
        val fragment = OldLiveClassListSearchFragment.newInstance(query)
        // Removing the previous result first keeps at most one result fragment in the container.
        tryClearSearchResult()
        addToView(container, fragment)
        // Kept so the next text change or search can remove this result fragment.
        searchResultFragment = fragment
    }


    /**
     * Does nothing until a search has stored a fragment; otherwise it removes that fragment in a
     * committed transaction.
     */
    private fun tryClearSearchResult() {
        searchResultFragment?.let {
            transition {
                remove(it)
            }.commit()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.torvotra_activity_search
    }

    override fun initData() {
        StatusBarUtils.setTranslucent(this)
        // the root view of the inflated layout
        val rootView = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
        // The !! throws if the content view has no child.
        StatusBarUtils.fitStatusBar(this, rootView!!)
    }
}
