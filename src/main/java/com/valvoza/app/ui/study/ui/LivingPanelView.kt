/*
 * Panel that shows the user's in-progress live courses in a list and hides itself when there are
 * none. init wires an activity-scoped StudyPresenter, the adapter and its click handlers, then
 * loads data. refreshLivingList repeats the load and needs init to have run first, because the
 * presenter and adapter are lateinit.
 */
package com.valvoza.app.ui.study.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.app.sdk.core.service.consumer.mystudy.model.MyStudyModel
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.student.ui.bigclass.api.BigClassUIApi
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.app.ui.study.R
import com.valvoza.app.ui.study.adapter.LivingCourseBinder
import com.valvoza.app.ui.study.adapter.LivingFooterBinder
import com.valvoza.app.ui.study.presenter.StudyPresenter
import app.ext2.gone
import app.ext2.onClick
import app.ext2.showToast
import com.valvoza.base.tools.ext.linearLayout
import app.ext2.visibleIf
import com.valvoza.teacher.ui.tmain.api.TeacherMainApi
import me.drakeet.multitype.MultiTypeAdapter

// 我的页面的学习中面板
class LivingPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.learning_living_panel, this)
    }

    /**
     * Assigned in init; any load before init throws because this field is still unset.
     */
    private lateinit var mPresenter: StudyPresenter

    // 学习中的直播适配器
    private lateinit var livingCourseAdapter: MultiTypeAdapter

    // 学习中的直播数据
    private val livingCourseMap: MutableMap<Int, MutableList<MyStudyModel.MyStudyItem>> = mutableMapOf()

    // 获取学习中的直播
    private fun getLookLivingList() {
        // The first lambda receives a result indexed by 1 for the live list. The second lambda
        // handles failure and hides the panel.
        mPresenter.getLiving({ result ->
            val liveList: List<MyStudyModel.MyStudyItem>? = result[1]
            // Empty or null results keep the previous items in the adapter; only the container
            // visibility changes.
            if (!liveList.isNullOrEmpty()) {
                livingCourseAdapter.items = liveList
                livingCourseAdapter.notifyDataSetChanged()
            }

            // 更新直播面板是否展示
            findViewById<ConstraintLayout>(R.id.livingContainer).visibleIf(liveList != null && liveList.isNotEmpty())
        }, {
            // 更新直播面板是否展示
            findViewById<ConstraintLayout>(R.id.livingContainer).gone()
        })
    }

    fun init(fragment: MyStudyFragment) {
        // The presenter is scoped to the host activity, so this panel shares one instance with
        // other views of that activity.
        mPresenter = ViewModelProvider(fragment.requireActivity()).get(StudyPresenter::class.java)

        // 初始化直播中的适配器
        livingCourseAdapter = MultiTypeAdapter().apply {
            val livingCourseBinder = LivingCourseBinder()

            // 学习中的直播栏的点击事件
            livingCourseBinder.onItemClickListener = {
                AnalyticsTracker.trackClick("study#my_study_page", "直播卡片")
                when (it.resourceType) {
                    // Resource type 35 opens a big-class room. Type 4 goes through the common
                    // router, and any other type ignores the tap.
                    35 -> {
                        // Entry is allowed only when enterState is 0. The room is opened with the
                        // card's own role and title; it takes no role list or background.
                        if (it.enterState != 0) {
                            showToast("学员在课前30分钟内才能进教室")
                        } else {
                            BigClassUIApi.openBigClassLivingRoom(it.lessonId, it.appId, it.roomId, it.title, it.role)
                        }
                    }

                    4 -> {
                        // When no router is set, the safe call skips opening the room.
                        CommonUIApi.router?.openLiveRoom(
                            requireActivity = fragment.requireActivity(),
                            lessonId = it.lessonId,
                            contentId = it.contentId,
                            payType = "",
                            shopId = it.shopId ?: "",
                            shopName = it.title,
                            isLiving = it.livingState == 1
                        )
                    }
                }
            }
            // Course rows are matched by class: MyStudyItem rows use the course binder, and String
            // rows use the footer binder.
            register(MyStudyModel.MyStudyItem::class.java, livingCourseBinder)

            // 直播列表底部的 binder
            val livingFooterBinder = LivingFooterBinder().apply {
                onFooterClickListener = {
                    TeacherMainApi.startMain()
                }
            }
            register(String::class.java, livingFooterBinder)
        }

        findViewById<RecyclerView>(R.id.livingCourseListView).apply {
            linearLayout()
            adapter = livingCourseAdapter
        }
        livingCourseAdapter.notifyDataSetChanged()

        // 更新卡片显示/隐藏状态
        findViewById<ImageView>(R.id.livingTabSel).onClick {
            // Visibility is set from the old selected state before it is flipped. Starting
            // unselected, the first tap hides the list and marks it selected, and the second tap
            // shows it again.
            findViewById<RecyclerView>(R.id.livingCourseListView).visibleIf(it.isSelected)
            it.isSelected = !it.isSelected
        }

        // 初始加载直播
        getLookLivingList()
    }

    // 更新直播列表
    fun refreshLivingList() {
        // Reloads through the same path as init, so visibility is recomputed from the new result.
        getLookLivingList()
    }

}
