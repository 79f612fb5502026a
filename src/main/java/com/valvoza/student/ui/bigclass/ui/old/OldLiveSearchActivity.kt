/*
 * Search screen that shows the results for a typed keyword as a fragment in the container. The
 * keyboard's search action runs doSearch, which removes any earlier result and adds a list
 * fragment for the keyword. Any text change removes the current result. searchResultFragment holds
 * the one fragment to remove next.
 */
package com.valvoza.student.ui.bigclass.ui.old

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import app.ext2.StatusBarUtils
import com.valvoza.base.tools.ext.addToView
import com.valvoza.base.tools.ext.hideSoftKeyboard
import com.valvoza.base.tools.ext.showSoftKeyboard
import com.valvoza.base.tools.ext.transition
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.student.ui.bigclass.R
import com.valvoza.teacher.ui.torvotra.ui.old.OldLiveClassListSearchFragment
import kotlinx.android.synthetic.main.bigclass_activity_search.*
import org.jetbrains.anko.sdk25.coroutines.onEditorAction

/**
 * 搜索页面
 */
class OldLiveSearchActivity : BaseActivity() {

    private var searchResultFragment: Fragment? = null

    override fun initView() {
        // Other editor actions are ignored.
        searchContent.onEditorAction { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch()
            }
        }

        // Any edit, including a deletion, removes the shown result.
        searchContent.addTextChangedListener(
            onTextChanged = { _, _, _, _ ->
                tryClearSearchResult()
            }
        )

        searchContent.showSoftKeyboard()
    }

    private fun doSearch() {
        hideSoftKeyboard()
        searchContent.clearFocus()

        val keyword = searchContent.text?.toString()
        // Null or empty text adds nothing.
        if (!keyword.isNullOrEmpty()) {
            val fragment = OldLiveClassListSearchFragment.newInstance(keyword)
            // The old fragment goes before the new one is added, so the container holds one result
            // list.
            tryClearSearchResult()
            addToView(container, fragment)
            // Only the latest fragment is tracked; it is removed on the next edit or search.
            searchResultFragment = fragment
        }
    }

    private fun tryClearSearchResult() {
        searchResultFragment?.let { fragment ->
            transition { remove(fragment) }.commit()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bigclass_activity_search
    }

    override fun initData() {
        StatusBarUtils.setTransparent(this)
        // The cast and the non-null assertion throw if the content view has no first child.
        StatusBarUtils.fitContent(this, (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!)
    }

}
