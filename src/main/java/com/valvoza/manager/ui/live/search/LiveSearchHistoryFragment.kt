package com.valvoza.manager.ui.live.search

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.FlowLayout
import com.valvoza.manager.ui.live.R
import kotlinx.android.synthetic.main.fragment_live_search_history.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class LiveSearchHistoryFragment : BaseFragment(), FlowLayout.OnTagListener {
    private lateinit var presenter: LiveSearchPresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_search_history
    }

    override fun initData() {
        // Scoped to the activity, so this fragment shares one presenter with the activity and
        // sibling fragments.
        presenter = ViewModelProvider(requireActivity()).get(LiveSearchPresenter::class.java)
        clearSearchHistory.onClick {
            presenter.clearHistories()
        }
        // Each emission replaces every tag with the keywords, in list order.
        presenter.getSearchHistories().observe(this, Observer {
            searchHistoryFlowLayout.setTags(it.map { item -> item.keyword }, this)
        })
    }

    override fun onTagDelete(tag: String?) {
        tag?.let { presenter.deleteHistory(it) }
    }

    override fun onTagClick(tag: String?) {
        // A null tag neither searches nor records history.
        tag?.let {
            presenter.search(it)
            presenter.recordHistory(it)
        }
    }
}
