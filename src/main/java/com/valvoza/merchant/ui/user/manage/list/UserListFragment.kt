package com.valvoza.merchant.ui.user.manage.list

import com.valvoza.base.tools.ext.setLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.user.model.UserItem
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.merchant.ui.user.manage.R
import com.valvoza.merchant.ui.user.manage.list.binder.UserItemBinder
import kotlinx.android.synthetic.main.usm_fragment_user_list.*
import me.drakeet.multitype.MultiTypeAdapter

class UserListFragment : BaseFragment() {

    private val userType get() = arguments?.getString("userType") ?: "0"

    private lateinit var presenter: UserListPresenter

    override fun getLayoutId(): Int = R.layout.usm_fragment_user_list

    override fun initData() {
        presenter = getPresenter(UserListPresenter::class.java)
        val listAdapter = MultiTypeAdapter().apply { register(UserItem::class.java, UserItemBinder()) }
        listView.setLinearLayoutManager(RecyclerView.VERTICAL)
        listView.adapter = listAdapter
        presenter.userList.observe(this) {
            listAdapter.items = it.data.data
            listAdapter.notifyDataSetChanged()
        }
        presenter.loadUserList(userType)
    }
}
