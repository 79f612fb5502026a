/*
 * Hosts a course picker in which a vertical tab column switches a ViewPager2 between three
 * ChooseCourseFragment pages, one for each CourseType. A batch-operation bar is anchored to the
 * top layout; it shows the checked count and can expand a popup listing the checked courses.
 * CheckedListDataManager holds the checked state. It is seeded from the "courseIds" argument and
 * read back when the user confirms. On leaving, the screen passes a CourseItemModel under
 * "courseIds" through navigate: a default one on back, or one built with true and a copy of the
 * checked items on confirm.
 */
package com.valvoza.manager.ui.choosecourse

import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.lxj.xpopup.core.BasePopupView
import com.valvoza.base.mediator.cc.navigate
import app.ext2.bold as boldText
import app.ext2.argument as getArgument
import app.ext2.viewColor as getColor
import app.ext2.string as getStringRes
import app.ext2.observe
import com.valvoza.base.tools.ext.setStatusBarPadding as setPaddingTopToStatusBar
import com.valvoza.base.tools.ext.setStatusBarTransparent as setupStatusBar
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.manager.ui.choosecourse.api.CourseItem
import com.valvoza.manager.ui.choosecourse.api.CourseItemModel
import com.valvoza.manager.ui.choosecourse.dialog.CheckedCourseDialog
import com.valvoza.manager.ui.choosecourse.manager.CheckedListDataManager
import com.valvoza.manager.ui.choosecourse.model.CourseType
import com.valvoza.manager.ui.choosecourse.operation.BatchOperationManager
import com.valvoza.manager.ui.choosecourse.operation.ViewType
import com.valvoza.manager.ui.choosecourse.verticaltablayout.VerticalTabLayout
import com.valvoza.manager.ui.choosecourse.verticaltablayout.adapter.TabAdapter
import com.valvoza.manager.ui.choosecourse.verticaltablayout.widget.TabProvider
import com.valvoza.manager.ui.choosecourse.verticaltablayout.widget.TabView

import org.jetbrains.anko.support.v4.withArguments

/**
 * 选择课程页面
 */
class ChooseCourseActivity : BaseActivity() {
    /**
     * lateinit: it is assigned in initBatchOperationView, and the count observer and popup read
     * it. Reading it before that assignment throws UninitializedPropertyAccessException.
     */
    lateinit var batchOperationManager: BatchOperationManager

    /**
     * Holds the checked-courses popup while it is expanded, so the collapse path and the popup's
     * own right button can dismiss it.
     */
    private var popupView: BasePopupView? = null

    override fun getLayoutId() = R.layout.activity_choose_course

    override fun initView() {
        super.initView()

        setupStatusBar()

        val container = findViewById<LinearLayout>(R.id.topLayout)
        setPaddingTopToStatusBar(container)

        // 标题
        val titleBar = findViewById<TitleBar>(R.id.titleBar)
        val titleView = titleBar.findViewById<TextView>(R.id.tvTitle)
        titleView.boldText()
        // Turns off the title bar's default left-image handling so that the back arrow goes
        // through the overridden onBackPressed and its navigate call.
        titleBar.isLeftImageDefaultClick = false
        titleBar.setOnTitleBarClickListener(object : TitleBar.OnTitleBarClickListener {
            override fun onLeftImageClick() {
                onBackPressed()
            }
        })

        // Keys are the unselected tab titles and values are the selected ones. mapOf keeps
        // insertion order, so keys and values line up by index with pages 0 to 2 and with the
        // CourseType chosen in createFragment.
        val channelMap = mapOf(
            "     专栏" to "|    专栏",
            "     会员" to "|    会员",
            "     训练营" to "|    训练营"
        )

        // 纵向Tabs
        val pager = findViewById<ViewPager2>(R.id.viewPager)
        pager.orientation = ViewPager2.ORIENTATION_VERTICAL
        // Swiping is disabled, so pages change only through the tab layout.
        pager.isUserInputEnabled = false
        pager.adapter = object : FragmentStateAdapter(this) {

            override fun getItemCount() = channelMap.size

            override fun createFragment(position: Int): Fragment {
                // Position 0 maps to COLUMN and 1 to MEMBER. Every other position falls to
                // TRAINING_CAMP, so adding a fourth map entry would silently create another
                // training-camp page.
                return ChooseCourseFragment().withArguments("courseType" to when (position) {
                    0 -> {
                        CourseType.COLUMN
                    }
                    1 -> {
                        CourseType.MEMBER
                    }
                    else -> {
                        CourseType.TRAINING_CAMP
                    }
                })
            }
        }
        setupVerticalTabs(channelMap.keys.toList(), channelMap.values.toList(), pager)

        // 批量操作View
        initBatchOperationView()

        // Must run after initBatchOperationView, because its count observer posts to
        // batchOperationManager.
        initCheckedListDataManager()
    }

    override fun onBackPressed() {
        // Plain back still reports a result, a default CourseItemModel with no flag and no list,
        // before the activity closes.
        navigate(
            this,
            mapOf(
                "courseIds" to CourseItemModel()
            )
        )
        super.onBackPressed()
    }

    private fun initBatchOperationView() {
        val container = findViewById<LinearLayout>(R.id.topLayout)
        // The checked callback receives whether the operation layout is expanded and opens or
        // closes the popup to match. The operation callback confirms the selection.
        batchOperationManager = BatchOperationManager(this,
            checked = { operationLayoutExpanded ->
                // 操作选项的展示、收起回调
                setCheckedOperationVisible(operationLayoutExpanded)
            }, operation = {
                // 完成回调
                returnSelectedCourses()
            }
        ).apply {
            this.anchorToView(container)
            // The operation action is enabled as soon as the bar is created.
            this.operationEnabledLiveData.postValue(true)
        }
    }


    private fun initCheckedListDataManager() {
        CheckedListDataManager.apply {
            this.bindLifecycle(lifecycleOwner = this@ChooseCourseActivity)
            this.countLiveData.observe(this@ChooseCourseActivity) {
                // Formats the chosen-count string resource with the current count, for example a
                // count of 3 fills the resource's placeholder with 3, and pushes the result to the
                // bar's text.
                batchOperationManager.chooseTextLiveData.postValue(String.format(getStringRes(R.string.choosecourse_choosed_text), it))
            }
        }.apply {
            // Courses already chosen by the caller are added only when the argument exists and is
            // non-empty.
            getArgument<List<CourseItem>>("courseIds")?.let { checkedList ->
                if (checkedList.isNotEmpty()) {
                    this.addCourses(checkedList)
                }
            }
        }
    }

    private fun setupVerticalTabs(titles: List<String>, selectedTitles: List<String>, viewPager: ViewPager2) {
        val tabLayout = findViewById<VerticalTabLayout>(R.id.tabLayout)
        tabLayout.setTabAdapter(CourseTabAdapter(titles, tabLayout = tabLayout))
        tabLayout.addOnTabSelectedListener(TabSelectListener(titles, selectedTitles, tabLayout))
        tabLayout.setupWithViewPager(viewPager, false)

        // Tab 0 gets the selected title and bold style up front, so the first page's tab matches
        // what TabSelectListener applies on later selections.
        tabLayout.getTabAt(0)?.titleView?.apply {
            text = selectedTitles[0]
            this.boldText()
        }
    }

    private fun setCheckedOperationVisible(visible: Boolean) {
        if (visible) {
            popupView = CheckedCourseDialog.show(
                attachPopupContainer = this,
                operationView = batchOperationManager.getView(ViewType.VIEW_CHOOSE_LAYOUT)!!,
                viewTo = batchOperationManager.getView(ViewType.VIEW_OPERATION)!!,
                rightClick = {
                    popupView?.dismiss()
                },
                leftButtonClick = {
                    returnSelectedCourses()
                },
                courseList = CheckedListDataManager.checkedItems,
                removeClick={item,position->
                    CheckedListDataManager.removeCourse(item.courseId)

                } ,windowDismiss = {
                    batchOperationManager.expandedLiveData.postValue(false)
                }
            )
        } else {
            popupView?.dismiss()
        }
    }

    private fun returnSelectedCourses() {
        navigate(
            this,
            mapOf(
                "courseIds" to CourseItemModel(true,CheckedListDataManager.checkedItems.toList())
            )
        )
        finish()
    }

    private class CourseTabAdapter(
        private val titles: List<String>,
        private val tabLayout: VerticalTabLayout
    ) : TabAdapter {

        override fun getCount() = titles.size

        /**
         * Each tab uses fixed values: background -1, no icon, no badge, gravity 3, and title size
         * 14 with two title colors.
         */
        override fun getBackground(position: Int) = -1

        override fun getIcon(position: Int): TabProvider.Icon? = null

        override fun getBadge(position: Int): TabProvider.Badge? = null

        override fun getGravity(position: Int) = 3

        override fun getTab(position: Int) = TabProvider.Tab.Builder()
            .setTitle(titles[position])
            .setTitleSize(14)
            .setTitleColors(
                tabLayout.getColor(R.color.color_222222),
                tabLayout.getColor(R.color.color_333333)
            )
            .build()
    }

    private class TabSelectListener(
        private val titles: List<String>,
        private val selectedTitles: List<String>,
        private val tabLayout: VerticalTabLayout
    ) : VerticalTabLayout.OnTabSelectedListener {
        /**
         * The selected tab gets its selected title in bold. Every other tab is reset to its plain
         * title with fake bold cleared, so at most one tab looks selected.
         */
        override fun onTabSelected(tab: TabView?, position: Int) {
            tab?.titleView?.apply {
                text = selectedTitles[position]
                this.boldText()
            }
            for (i in (titles.indices)) {
                if (i != position) {
                    tabLayout.getTabAt(i)?.titleView?.apply {
                        text = titles[i]
                        paint.isFakeBoldText = false
                    }
                }

            }
        }

        override fun onTabReselected(tab: TabView?, position: Int) {
            // nothing
        }
    }
}
