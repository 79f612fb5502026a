/*
 * Shows saved search keywords as closable labels and passes user actions to a KnowListPresenter
 * scoped to the host activity. Tapping a label searches that keyword and adds it to history,
 * closing a label removes it, and the clear button empties the history. The labels are rebuilt
 * from the presenter's history data whenever it changes.
 */
package com.valvoza.merchant.ui.knowledge

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.FlowLayout
import com.valvoza.merchant.ui.knowledge.presenter.KnowListPresenter
import kotlinx.android.synthetic.main.kld_fragment_know_search_history.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class KnowSearchHistoryFragment : BaseFragment(), FlowLayout.OnLabelClickListener {

    private lateinit var presenter: KnowListPresenter

    override fun onItemClick(keyword: String?) {
        keyword?.let {
            presenter.loadKnowList(keyword = it)
            presenter.addSearchHistory(keyword)
        }
    }

    override fun onLabelClose(keyword: String?) {
        keyword?.let {
            presenter.removeSearchHistory(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.kld_fragment_know_search_history
    }

    override fun initData() {
        // Scoping to the activity gives this fragment the same presenter instance that
        // KnowSearchResultFragment obtains, so a search started here feeds that list.
        presenter = requireActivity().let { ViewModelProviders.of(it).get((KnowListPresenter::class.java)) }
        clearSearchHistory.onClick {
            presenter.clearSearchHistories()
        }
        presenter.searchHistories.observe(this, Observer {
            searchHistories.setLabels(it.map { it.keyword }, this)
        })
    }
}
