/*
 * Shows the answered entries of one statistic item as a list, or an empty layout when there are
 * none. Each onMessage call refreshes the layouts, fills the lazily built adapter sorted with
 * ScoreDescendingComparator, and swaps the listener registered with MemberDataController. That
 * listener copies isStage from the controller's stored users onto the listed entries and redraws
 * them. onDestroyView unregisters the listener.
 */
package com.valvoza.teacher.ui.torvotra.widgets.statistics.fragment

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.ext2.hide
import app.ext2.show
import question.statistic.adapter.AnswerDetailAdapter
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.widgets.statistics.model.StatisticItem
import com.valvoza.teacher.ui.torvotra.widgets.statistics.model.StatisticItem.Answered
import com.valvoza.teacher.ui.torvotra.widgets.statistics.model.StatisticItem.Question
import kotlinx.android.synthetic.main.torvotra_fragment_answer_detail.*
import me.drakeet.multitype.MultiTypeAdapter

class AnswerDetailFragment : BaseLazyFragment() {
    /**
     * Currently registered listener, kept so it can be removed before being replaced and when the
     * view is destroyed.
     */
    private var memberDataMonitor: ((List<UserInfo>) -> Unit)? = null
    /**
     * Building the adapter also attaches it to mMemberRecycleView, so the first access must happen
     * after the view exists.
     */
    private val listAdapter: MultiTypeAdapter by lazy {
        val listAdapter = MultiTypeAdapter()
        // The lambda reads questionType when rows bind, so later onMessage updates reach the
        // binder without registering it again.
        listAdapter.register(Answered::class.java, AnswerDetailAdapter { questionType })

        mMemberRecycleView.layoutManager = LinearLayoutManager(context)
        (mMemberRecycleView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        mMemberRecycleView.adapter = listAdapter
        listAdapter
    }

    private var questionType: Question = Question.Select

    override fun getLayoutId(): Int = R.layout.torvotra_fragment_answer_detail

    fun onMessage(item: StatisticItem) {
        // The synthetic view is null before the view is created or after it is destroyed, and then
        // the message is dropped.
        if (mMemberRecycleView == null) {
            return
        }
        // The lazy adapter outlives a recreated view, whose new RecyclerView starts without it, so
        // it is attached again here.
        if (mMemberRecycleView.adapter !== listAdapter) {
            mMemberRecycleView.layoutManager = LinearLayoutManager(context)
            (mMemberRecycleView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            mMemberRecycleView.adapter = listAdapter
        }

        questionType = item.type

        val data = ArrayList<Answered>()
        data.addAll(item.answered)

        // On empty input the adapter's items are left as they were.
        if (data.isEmpty()) {
            emptyLayout.show()
            tab_header.hide()
            contentLayout.hide()
        } else {
            emptyLayout.hide()
            tab_header.show()
            contentLayout.show()

            with(listAdapter) {
                // sortedWith is stable, so entries with equal isStage keep their order from
                // item.answered.
                items = data.sortedWith(ScoreDescendingComparator())
                notifyDataSetChanged()
            }
        }

        // Removing the old listener first keeps one listener registered however often messages
        // arrive.
        memberDataMonitor?.let { MemberDataController.removeMemberDataUIEmit(it) }
        // Refresh each listed member's stage flag whenever member data changes
        memberDataMonitor = { users: List<UserInfo> ->
            var dbInfo: UserInfo?
            val items = ArrayList<Answered>()
            listAdapter.items.forEach {
                items.add(it as Answered)
            }

            items.forEach {
                // Each entry is looked up by userId; entries with no stored user keep their
                // current isStage.
                dbInfo = MemberDataController.findUserByUserId(it.userId)
                if (dbInfo != null) {
                    it.isStage = dbInfo!!.isStage
                }
            }

            listAdapter.notifyDataSetChanged()
        }

        memberDataMonitor?.let { MemberDataController.addMemberDataUIEmit(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        memberDataMonitor?.let { MemberDataController.removeMemberDataUIEmit(it) }
    }
}
