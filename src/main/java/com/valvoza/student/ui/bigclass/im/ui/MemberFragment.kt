/*
 * Lists chat members in a pull-to-refresh list. initData sets up a UserInfo adapter and subscribes
 * to MemberDataController so each pushed list replaces all rows. It then requests a refresh. A
 * pull gesture instead asks the activity-scoped LivePresenter to reload.
 */
package com.valvoza.student.ui.bigclass.im.ui

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvoza.student.ui.bigclass.im.binder.ChatMemberBinder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.manager.MemberDataController
import com.valvoza.student.ui.bigclass.model.UserInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import kotlinx.android.synthetic.main.bigclass_fragment_member.*
import me.drakeet.multitype.MultiTypeAdapter

class MemberFragment : BaseLazyFragment() {
    /**
     * Resolved from the activity's ViewModel store, so other fragments of that activity get the
     * same instance. The lookup runs on the first use of mPresenter.
     */
    private val presenterLazy = lazy {
        ViewModelProviders.of(requireActivity()).get(LivePresenter::class.java)
    }
    private val mPresenter by presenterLazy
    private lateinit var listAdapter: MultiTypeAdapter

    override fun getLayoutId(): Int {
        return R.layout.bigclass_fragment_member
    }

    override fun initData() {
        listAdapter = MultiTypeAdapter().apply { register(UserInfo::class.java, ChatMemberBinder {}) }
        mMemberRecycleView.apply {
            layoutManager = LinearLayoutManager(this@MemberFragment.context)
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            adapter = listAdapter
        }
        mSRL.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.getMemberList(this@MemberFragment)
                // The spinner closes after a fixed 200 ms delay, not when the member request
                // completes.
                mSRL.finishRefresh(200)
            }
        })
        MemberDataController.observeMembers {
            listAdapter.items = it
            listAdapter.notifyDataSetChanged()
        }
        MemberDataController.refreshMembers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
