/*
 * Shows the comment section of a course detail page, along with the comment button and comment
 * count on an optional bottom bar. bindSection stores the section data in a CourseCommentViewModel
 * scoped to the host activity and starts loading. onCreate sets up the title, the "more" link, the
 * comment list and the bottom bar. From then on, LiveData observers refresh the list, the empty
 * and "more" views, the bottom bar count and failure toasts.
 */
package com.valvoza.student.ui.course.comment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.valvoza.app.sdk.course.bottombar.CourseBottomBar
import com.valvoza.app.sdk.course.section.CourseSection
import com.valvoza.app.sdk.course.section.SectionItem
import com.valvoza.app.sdk.ui.fonts.XEFont
import com.valvoza.app.sdk.ui.fonts.setFont
import com.valvoza.base.tools.ext.setGridManager
import app.ext2.setOnSafeClick
import app.ext2.setVisible
import app.ext2.showToast
import com.valvoza.base.ui.widget.recyclerview.AtMostHeightRecyclerView
import com.valvoza.base.ui.xpopup.showCustomPopup
import com.valvoza.student.ui.coursedetailpage.CourseDetailRes
import app.analytics.trackSectionClick
import me.drakeet.multitype.MultiTypeAdapter

class CourseCommentTabSection(
    private val bottomBar: CourseBottomBar?,
) : SectionItem() {
    /**
     * Keyed by view id and never cleared, so each id stays bound to the first view found for it in
     * containerView.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Created on first access through requireHostActivity, so it must not be touched before the
     * section has a host activity. Other code that asks the same activity for
     * CourseCommentViewModel gets this same instance.
     */
    private val presenter by lazy {
        ViewModelProvider(requireHostActivity()).get(CourseCommentViewModel::class.java)
    }

    override fun layoutId() = CourseDetailRes.layout.section_course_comment

    override fun bindSection(sectionData: CourseSection) {
        // Must be set before loadCourseComment runs, so the load can read the section data.
        presenter.sectionData = sectionData
        presenter.loadCourseComment()
    }

    override fun onCreate(activity: FragmentActivity) {
        super.onCreate(activity)

        // 评论、查看更多
        findViewCached<TextView>(CourseDetailRes.id.section_title).setFont(XEFont.SourceHanSansCN)
        findViewCached<TextView>(CourseDetailRes.id.section_more).setOnSafeClick {
            showCommentDialog()
            // Falls back to -1 as the resource type when no section data has been bound yet.
            trackSectionClick(presenter.sectionData?.resourceType ?: -1, "评论-查看更多")
        }
        initCommentList(activity)

        initBottomBar(activity)
    }

    override fun usesBottomBar() = true

    private fun initBottomBar(activity: FragmentActivity) {
        // When bottomBar is null, no click hook is set and count updates are dropped, but the
        // observer is still registered.
        bottomBar?.setOnCommentClickListener { showCommentDialog() }
        presenter.commentCount.observe(activity) {
            bottomBar?.setCommentCount(it)
        }
    }

    private fun initCommentList(activity: FragmentActivity) {
        val helper = CourseCommentHelper(
            activity,
            activity,
            presenter,
            hintView = bottomBar?.getReplyBox(),
        )

        // The adapter holds this same list, so the observer below changes it in place and then
        // calls notifyDataSetChanged.
        val list = mutableListOf<Any>()
        val adapter = MultiTypeAdapter(list)
        helper.bindAdapter(adapter)

        findViewCached<AtMostHeightRecyclerView>(CourseDetailRes.id.section_list).run {
            setGridManager()
            // Turns off item animations, so each full refresh simply redraws the rows.
            itemAnimator = null
            this.adapter = adapter
        }

        presenter.commentList.observe(activity) {
            // For example, an empty list shows the empty hint and hides "more", while three
            // comments hide the hint and show "more".
            val commentShow = it.isNotEmpty()

            // 无评论时，显示空提示
            findViewCached<TextView>(CourseDetailRes.id.comment_empty_view).setVisible(!commentShow)
            // 有评论时，显示查看更多
            findViewCached<TextView>(CourseDetailRes.id.section_more).setVisible(commentShow)

            list.clear()
            list.addAll(it)
            adapter.notifyDataSetChanged()
        }
        presenter.failure.observe(activity) {
            showToast(it.content)
        }
    }

    private fun showCommentDialog() {
        // Does nothing when the section has no host activity.
        val context = hostActivity ?: return
        CourseCommentDialog(context).showCustomPopup { it.enableDrag(false) }
    }

    // Looks a view up in the section's container once and keeps it by id.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(id: Int): T {
        var view = viewCache[id]
        // A failed lookup is not cached, so later calls look for the view again.
        if (view == null) {
            view = containerView?.findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }
}
