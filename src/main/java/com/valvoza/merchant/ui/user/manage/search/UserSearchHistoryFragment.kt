/*
 * Shows saved search keywords as closable labels and forwards taps and closes to a
 * UserSearchPresenter shared with the host activity. initData must run before any label callback,
 * since it assigns the presenter those callbacks use.
 */
package com.valvoza.merchant.ui.user.manage.search

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.FlowLayout
import com.valvoza.merchant.ui.user.manage.R
import org.jetbrains.anko.sdk25.coroutines.onClick

class UserSearchHistoryFragment : BaseFragment(), FlowLayout.OnLabelClickListener {

    /**
     * A tapped keyword runs the search first, then records it in history; null keywords are
     * ignored.
     */
    override fun onItemClick(keyword: String?) {
        if (keyword != null) {
            presenter.getSearchResult(keyword)
            presenter.updateSearchHistory(keyword)
        }
    }

    override fun onLabelClose(keyword: String?) {
        if (keyword != null) {
            presenter.removeSearchHistory(keyword)
        }
    }

    private lateinit var presenter: UserSearchPresenter

    override fun getLayoutId(): Int {
        return R.layout.usm_fragment_user_search_history
    }

    override fun initData() {
        presenter = ViewModelProviders.of(requireActivity()).get(UserSearchPresenter::class.java)

        requireView().findViewById<TextView>(R.id.clearSearchHistory).onClick {
            presenter.clearSearchHistories()
        }

        // Each change to searchHistories rebuilds every label from the keywords, in list order.
        presenter.searchHistories.observe(this, Observer {
            requireView().findViewById<FlowLayout>(R.id.searchHistories)
                .setLabels(it.map { it.keyword }, this)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
