/*
 * Shows saved search keywords as labels in a FlowLayout and lets the user rerun, delete or clear
 * them through the activity-scoped PromoterViewModel that the result screen also uses. initData
 * wires the clear button and observes searchHistories, rebuilding all labels from each entry's
 * keyword on every change. Clicking a label both searches and records it, and closing a label
 * removes it. Views come from a per-fragment cache that is emptied when the view is destroyed.
 */
package com.valvoza.manager.ui.promoter.search

import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.lifecycle.ViewModelProvider
import app.ext2.onClick
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.FlowLayout
import com.valvoza.manager.ui.promoter.PromoterViewModel
import com.valvoza.manager.ui.promoter.R

class SearchHistoryFragment : BaseFragment(), FlowLayout.OnLabelClickListener {

    private val viewCache = mutableMapOf<Int, View>()

    private lateinit var viewModel: PromoterViewModel

    override fun getLayoutId(): Int = R.layout.Y3

    override fun initData() {
        // InitViewModel
        viewModel = ViewModelProvider(requireActivity()).get(PromoterViewModel::class.java)
        // 清空历史搜索记录
        val tvClearHistory = getCachedView(R.id.J3) as TextView
        tvClearHistory.onClick {
            viewModel.clearSearchHistories()
        }

        // Observe HistoryData
        viewModel.searchHistories.observe(this, { histories ->
            val flwHistory = getCachedView(R.id.P3) as FlowLayout
            // Passing this makes the fragment receive onItemClick and onLabelClose for every
            // label.
            flwHistory.setLabels(histories.map {
                it.keyword
            }, this)
        })
    }

    override fun onItemClick(tag: String?) {
        // A null tag is ignored; otherwise the search is started before the keyword is added to
        // history.
        tag?.let { keyword ->
            // 搜索
            viewModel.loadCommentSearchList(keyword)
            // 添加到历史记录
            viewModel.addSearchHistory(keyword)
        }
    }

    override fun onLabelClose(tag: String?) {
        tag?.let { keyword ->
            viewModel.removeSearchHistory(keyword)
        }
    }

    /**
     * Returns null when the view isn't created or the id isn't found; misses aren't cached, so a
     * later call looks the view up again.
     */
    fun getCachedView(@IdRes viewId: Int): View? {
        var cv = viewCache[viewId]
        if (cv == null) {
            cv = view?.findViewById<View>(viewId) ?: return null
            viewCache[viewId] = cv
        }
        return cv
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache keeps views from a destroyed hierarchy from being returned after the
        // view is recreated.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
