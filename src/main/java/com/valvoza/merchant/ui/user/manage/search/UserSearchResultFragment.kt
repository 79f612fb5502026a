/*
 * Shows search results as a plain list of user rows; this fragment only observes and never starts
 * a search.
 */
package com.valvoza.merchant.ui.user.manage.search

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.user.model.UserItem
import com.valvoza.base.tools.ext.setLinearLayoutManager
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.merchant.ui.user.manage.R
import com.valvoza.merchant.ui.user.manage.list.binder.UserItemBinder
import kotlinx.android.synthetic.main.usm_fragment_user_search_result.*
import me.drakeet.multitype.MultiTypeAdapter

class UserSearchResultFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.usm_fragment_user_search_result

    override fun initData() {
        // Taken from the activity's scope, so this is the same presenter instance that anything
        // else in this activity gets the same way, and its searches fill searchResults.
        val presenter = ViewModelProviders.of(requireActivity()).get(UserSearchPresenter::class.java)
        val listAdapter = MultiTypeAdapter().apply { register(UserItem::class.java, UserItemBinder()) }
        resultView.setLinearLayoutManager(RecyclerView.VERTICAL)
        resultView.adapter = listAdapter
        presenter.searchResults.observe(this) {
            // Each result replaces the rows; unlike the user list, there is no header item.
            listAdapter.items = it.data.data
            listAdapter.notifyDataSetChanged()
        }
    }
}
