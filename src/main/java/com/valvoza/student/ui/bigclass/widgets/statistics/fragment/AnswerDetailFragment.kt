/*
 * Shows a statistic item's answered entries in a list, with on-stage members first, and keeps each
 * entry's stage flag in step with member data updates. onMessage binds the recycler view if
 * needed, fills the adapter, and swaps in a new listener on MemberDataController, which
 * onDestroyView removes.
 */
package com.valvoza.student.ui.bigclass.widgets.statistics.fragment

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.manager.MemberDataController
import com.valvoza.student.ui.bigclass.model.UserInfo
import com.valvoza.student.ui.bigclass.widgets.statistics.model.StatisticItem
import app.bigclass.statistic.detail.AnswerDetailAdapter
import kotlinx.android.synthetic.main.bigclass_fragment_answer_detail.*
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Comparator

class AnswerDetailFragment : BaseLazyFragment() {
    private var questionType: StatisticItem.Question = StatisticItem.Question.Select

    private var memberDataMonitor: ((List<UserInfo>) -> Unit)? = null

    /**
     * The first access also wires the recycler view, so it needs the fragment's view to exist.
     */
    private val listAdapter by lazy {
        val adapter = MultiTypeAdapter()
        // The binder reads questionType through a lambda on each bind, so the change made in
        // onMessage applies on the next refresh.
        adapter.register(StatisticItem.Answered::class.java, AnswerDetailAdapter { questionType })
        mMemberRecycleView.layoutManager = LinearLayoutManager(context)
        (mMemberRecycleView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        mMemberRecycleView.adapter = adapter
        adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.bigclass_fragment_answer_detail
    }

    fun onMessage(item: StatisticItem) {
        if (mMemberRecycleView == null) return
        // A recreated view has a new recycler view, while the lazy adapter instance survives, so
        // it must be attached again.
        if (mMemberRecycleView.adapter !== listAdapter) {
            mMemberRecycleView.layoutManager = LinearLayoutManager(context)
            (mMemberRecycleView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            mMemberRecycleView.adapter = listAdapter
        }
        questionType = item.type
        listAdapter.items = item.answered.toMutableList().sortedWith(AnswerTimeComparator())
        listAdapter.notifyDataSetChanged()
        // Dropping the previous listener first keeps only one registered at a time.
        memberDataMonitor?.run {
            MemberDataController.removeMemberDataListener(this)
        }
        memberDataMonitor = {
            listAdapter.items.map {
                it as StatisticItem.Answered
            }.forEach {
                // Users unknown to the controller keep their current flag.
                MemberDataController.getUserInfo(it.userId)?.run {
                    it.isStage = isStage
                }
            }
            listAdapter.notifyDataSetChanged()
        }
        MemberDataController.addMemberDataListener(memberDataMonitor!!)
    }

    /**
     * Unregisters the listener so member updates stop reaching this fragment's list once its view
     * is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        memberDataMonitor?.run {
            MemberDataController.removeMemberDataListener(this)
        }
    }

    /**
     * Sorts on isStage only, in descending order, so [false, true] becomes [true, false]; the
     * stable sort keeps the incoming order among ties.
     */
    class AnswerTimeComparator : Comparator<StatisticItem.Answered> {
        override fun compare(o1: StatisticItem.Answered, o2: StatisticItem.Answered): Int {
            return o2.isStage.compareTo(o1.isStage)
        }
    }
}
