/*
 * Shows a course's interactions, such as exams, cards and forms, as a list on the course detail
 * page. bindSection passes four section fields to a CourseInteractionViewModel scoped to the host
 * activity. onCreate builds the adapter and binder and observes the results. Each new list chooses
 * a layout manager and the binder's width mode before the rows are redrawn. A click opens the
 * item's URL in the web shop under the current app id.
 */
package com.valvoza.student.ui.course.interaction

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.app.sdk.course.section.CourseSection
import com.valvoza.app.sdk.course.section.SectionItem
import com.valvoza.app.sdk.ui.fonts.XEFont
import com.valvoza.app.sdk.ui.fonts.setFont
import com.valvoza.base.tools.ext.addSpacing
import com.valvoza.base.tools.ext.setGridManager
import com.valvoza.base.tools.ext.setLinearManager
import ui.dp2px
import app.ext2.showToast
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.student.ui.coursedetailpage.CourseDetailRes
import app.course.interaction.CourseInteractionItem
import app.webshop.api.WebShopApi
import me.drakeet.multitype.MultiTypeAdapter

class CourseInteractionTabSection : SectionItem() {
    /**
     * Keyed by view id and never cleared, so each id stays bound to the first view found for it in
     * containerView.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Created on first access through requireHostActivity, so it needs the section to have a host
     * activity by then.
     */
    private val presenter by lazy {
        ViewModelProvider(requireHostActivity()).get(CourseInteractionViewModel::class.java)
    }

    override fun layoutId() = CourseDetailRes.layout.section_course_interaction

    override fun bindSection(sectionData: CourseSection) {
        // Only forwards the ids to the loader; this section keeps no section data of its own.
        presenter.loadCourseInteractionList(
            sectionData.appId,
            sectionData.cUserId,
            sectionData.resourceId,
            sectionData.resourceType
        )
    }

    override fun onCreate(activity: FragmentActivity) {
        super.onCreate(activity)

        // 课程互动
        findViewCached<TextView>(CourseDetailRes.id.section_title).setFont(XEFont.SourceHanSansCN)

        val list = mutableListOf<CourseInteractionItem>()
        // The observer below keeps this reference and changes its fullWidth flag.
        val binder = CourseInteractionItemBinder(::onItemClicked)
        val adapter = MultiTypeAdapter(list).apply {
            register(CourseInteractionItem::class.java, binder)
        }

        // This starting linear manager and 8dp spacing stay in place until the first result, when
        // the observer may replace the manager.
        findViewCached<RecyclerView>(CourseDetailRes.id.section_list).run {
            setLinearManager()
            addSpacing(-1, dp2px(8))
            this.adapter = adapter
        }

        presenter.interactionList.observe(activity) { items: List<CourseInteractionItem> ->
            val size = items.size
            // An empty result hides the content, and it still falls into the linear branch below.
            setContentVisible(size > 0)

            findViewCached<RecyclerView>(CourseDetailRes.id.section_list).run {
                // For example, 1 item gives one full-width column, 2 items give two full-width
                // grid cells, and 3 or more scroll in a line at 140dp each. fullWidth is set
                // before notifyDataSetChanged so that the rebinding picks up the new width.
                when (size) {
                    1 -> {
                        setGridManager(1)
                        binder.fullWidth = true
                    }
                    2 -> {
                        setGridManager(2)
                        binder.fullWidth = true
                    }
                    else -> {
                        setLinearManager()
                        binder.fullWidth = false
                    }
                }
            }

            // The list is the adapter's backing list, so it is changed in place and then the
            // adapter is notified.
            list.clear()
            list.addAll(items)
            adapter.notifyDataSetChanged()
        }

        presenter.failure.observe(activity) {
            // Shows the failure's content as a toast and leaves the list as it is.
            showToast(it.content)
        }
    }

    private fun onItemClicked(item: CourseInteractionItem) {
        // Exactly one uses interactionDetailUrl. Zero or more than one use interactionUrl.
        val url = if (item.interactionCount == 1) item.interactionDetailUrl else item.interactionUrl
        openUrl(url)
    }

    private fun openUrl(url: String) {
        // Uses the app id from UserShopManager, not the section's appId.
        WebShopApi.jumpToWebShop(appId = UserShopManager.currentAppIdOrEmpty, url = url)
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
