/*
 * Lists users of one type under a sort header. The adapter's first item is the list of sort
 * options, which the header binder draws; the rest are users from the presenter's page, and each
 * choice in the header reloads the list with that sort.
 */
package com.valvoza.merchant.ui.user.manage.list

import com.valvoza.base.tools.ext.setLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.user.model.UserItem
import app.user.model.UserSortItem
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.merchant.ui.user.manage.R
import com.valvoza.merchant.ui.user.manage.list.binder.UserItemBinder
import com.valvoza.merchant.ui.user.manage.list.binder.UserSortHeaderBinder
import kotlinx.android.synthetic.main.usm_fragment_user_list.*
import me.drakeet.multitype.MultiTypeAdapter

class UserListFragment : BaseFragment() {

    private val userType get() = arguments?.getString("userType") ?: "0"

    private lateinit var presenter: UserListPresenter

    override fun getLayoutId(): Int = R.layout.usm_fragment_user_list

    override fun initData() {
        presenter = getPresenter(UserListPresenter::class.java)
        // The sort header orders the list by total spend (type 1) or last purchase (type 2).
        val sorts = listOf(UserSortItem("累计消费", 1), UserSortItem("最近消费", 2))
        val sortBinder = UserSortHeaderBinder().apply {
            // Only the chosen sort's parameter is set: type 2 ascending sends recentConsumeSort
            // "asc" and cumulativeSort null, and the page stays at its default of 1.
            onSortSelected = { sort, ascending ->
                val order = if (ascending) "asc" else "desc"
                presenter.loadUserList(userType, cumulativeSort = order.takeIf { sort.type == 1 },
                    recentConsumeSort = order.takeIf { sort.type == 2 })
            }
        }
        // Type arguments are erased at runtime, so the header registers under List with an
        // unchecked cast, and any List item goes to the sort binder.
        @Suppress("UNCHECKED_CAST")
        val listAdapter = MultiTypeAdapter().apply {
            register(UserItem::class.java, UserItemBinder())
            register(List::class.java as Class<List<UserSortItem>>, sortBinder)
        }
        listView.setLinearLayoutManager(RecyclerView.VERTICAL)
        listView.adapter = listAdapter
        presenter.userList.observe(this) {
            // Each result replaces all items, with the header first.
            listAdapter.items = listOf(sorts) + it.data.data
            listAdapter.notifyDataSetChanged()
        }
        presenter.loadUserList(userType)
    }
}
