/*
 * Links a CommonTabLayout strip to section views stacked in a scroll container, so that tapping a
 * tab scrolls to its section and scrolling moves the selected tab. Sections are built once from
 * the given list, and each gets a SectionTab that adds itself to or removes itself from the shared
 * TabStrip through show and hide. A tab tap sets scrollSuppressed for one second so scroll events
 * from that jump cannot reselect a tab. Data changes are passed to every section, and a value
 * equal to the last one is skipped.
 */
package com.valvoza.app.sdk.course.section

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CourseTabSectionController(
    private val activity: FragmentActivity,
    commonTabLayout: CommonTabLayout,
    sectionContainer: ViewGroup,
    private val scrollContainer: ViewGroup,
    private val appBarLayout: AppBarLayout? = null,
    list: List<Pair<String, SectionItem?>>?,
    val onTabClickCallback: (String) -> Unit,
) : SectionCallbacks, OnTabSelectListener {

    /**
     * Declared before the sections property because createSection hands this strip to each new
     * SectionTab.
     */
    private val tabStrip = TabStrip(commonTabLayout)

    init {
        commonTabLayout.setOnTabSelectListener(this)
    }

    /**
     * A null list gives no sections. Null items are dropped but keep their original list index, so
     * a list of (A, null, C) gives tabs with indexes 0 and 2.
     */
    private val sections: List<SectionItem> = list?.mapIndexedNotNull { index, item ->
        createSection(activity, index, item.first, item.second, sectionContainer, tabStrip)
    } ?: emptyList()

    private var sectionData: CourseSection? = null

    private var selectedSection: SectionItem? = null

    /**
     * Declared above the init block that registers it, because properties and init blocks run top
     * to bottom and the listener would still be null there otherwise.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private val scrollListener = View.OnScrollChangeListener { _, _, scrollY, _, _ ->
        updateSelectedTab(scrollY)
    }

    private var scrollSuppressed = false

    private var resetJob: Job? = null

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 no scroll listener is set, so scrolling never changes the selected tab.
            scrollContainer.setOnScrollChangeListener(scrollListener)
        }

        // With no sections the strip has no tab to select (CommonTabLayout fails on an empty strip).
        if (tabStrip.tabs.isNotEmpty()) tabStrip.tabLayout.currentTab = 0
    }

    override fun release() {
        sections.forEach { it.release() }
    }

    override fun scrollToTop() = scrollContainer.scrollTo(0, 0)

    private fun createSection(
        activity: FragmentActivity,
        index: Int,
        itemName: String,
        sectionItem: SectionItem?,
        sectionContainer: ViewGroup,
        tabStrip: TabStrip,
    ): SectionItem? {
        // Returning null here makes mapIndexedNotNull leave the item out.
        if (sectionItem == null) return null

        sectionItem.attach(activity)
        sectionItem.setTab(SectionTab(itemName, index, tabStrip))

        // A section with no positive layout id gets no content view, so it can never be scrolled
        // to or found visible.
        val contentResId = sectionItem.getLayoutId()
        if (contentResId > 0) {
            val contentView = activity.layoutInflater
                .inflate(contentResId, sectionContainer, false)
            sectionItem.setContentView(contentView)
            sectionContainer.addView(contentView)
        }
        // Setup runs after the content view is set and added, then the initial state is applied.
        sectionItem.setup(activity)
        sectionItem.applyState(sectionItem.getInitialState())
        return sectionItem
    }

    // Scrolls to the section of the chosen tab; scroll-driven tab updates pause for a second meanwhile.
    override fun onTabSelect(position: Int) {
        appBarLayout?.setExpanded(false, true)
        // An out-of-range position returns before suppression starts.
        val sectionTab = tabStrip.tabs.getOrNull(position) ?: return

        val section = sections.find { it.getTab() == sectionTab }
        selectedSection = section
        // If a tap comes at t=0 and another at t=0.5s, the first job is cancelled and suppression
        // lasts until t=1.5s.
        scrollSuppressed = true
        resetJob?.cancel()
        resetJob = activity.lifecycleScope.launch {
            delay(1000L)
            resetJob = null
            scrollSuppressed = false
        }

        // A section without a content view gets no scroll and no onTabClickCallback.
        val targetScrollY = section?.getContentView()?.top ?: return
        if (scrollContainer is NestedScrollView) {
            scrollContainer.smoothScrollTo(0, targetScrollY)
        } else {
            scrollContainer.scrollTo(0, targetScrollY)
        }
        onTabClickCallback(sectionTab.getName())
    }

    override fun onTabReselect(position: Int) {
    }

    override fun onSectionDataChanged(sectionData: CourseSection) {
        // Compared with equals, so an equal new instance is ignored too.
        if (sectionData == this.sectionData) return
        this.sectionData = sectionData
        sections.forEach { it.onSectionDataChanged(sectionData) }
    }

    private fun isSectionVisible(sectionItem: SectionItem, scrollY: Int): Boolean {
        val contentView = sectionItem.getContentView() ?: return false
        // Checks overlap with the viewport from scrollY to scrollY+height. With height 800 and
        // scrollY 1000, a view with top 1900 or bottom 950 is not visible.
        if (contentView.top > scrollContainer.height + scrollY ||
            scrollY > contentView.bottom
        ) return false

        return true
    }

    private fun updateSelectedTab(scrollY: Int) {
        if (scrollSuppressed) {
            return
        }
        // A tapped section keeps its tab until it leaves the viewport, even when an earlier
        // section is still partly on screen.
        val currentSection = selectedSection
        if (currentSection != null) {
            if (isSectionVisible(currentSection, scrollY)) {
                return
            } else {
                selectedSection = null
            }
        }
        // Picks the first section in list order whose bottom is below the scroll top. With bottoms
        // 600 and 1400 and scrollY 700, the second section is picked.
        val sectionTab = sections.find {
            it.getContentView()?.let { view -> view.bottom > scrollY } == true
        }?.getTab() ?: return
        // A hidden section's tab is not in the strip, so indexOf gives -1 and the selection stays
        // unchanged.
        val index = tabStrip.tabs.indexOf(sectionTab)
        if (index in tabStrip.tabs.indices) {
            tabStrip.tabLayout.currentTab = index
        }
    }

    class TabStrip(val tabLayout: CommonTabLayout) {

        val tabs = mutableListOf<SectionTab>()

        private fun refreshTabs() {
            // The tab layout takes no empty list: with no section shown the strip hides.
            tabLayout.isVisible = tabs.isNotEmpty()
            if (tabs.isEmpty()) return
            // The list is copied into an ArrayList before it is handed to the layout.
            tabLayout.setTabData(ArrayList<CustomTabEntity>(tabs))
            tabLayout.notifyDataSetChanged()
        }

        fun removeTab(tab: SectionTab) {
            // Removing a tab that is not in the strip causes no refresh.
            if (!tabs.remove(tab)) return
            refreshTabs()
        }

        // Tabs are unique by name and kept in section order.
        fun addTab(tab: SectionTab) {
            // A second tab with a name already present is ignored.
            if (tabs.any { it.getName() == tab.getName() }) return
            tabs.add(tab)
            if (tabs.size > 1) {
                // Sorting by the original list index keeps shown tabs in section order whatever
                // the show order.
                tabs.sortWith(compareBy(SectionTab::getIndex))
            }
            refreshTabs()
        }
    }

    class SectionTab(
        private val name: String,
        private val index: Int,
        private val tabStrip: TabStrip,
    ) : CustomTabEntity, SectionTabHandle {
        override fun getTabTitle(): String {
            return name
        }

        /**
         * Both icon getters return 0.
         */
        override fun getTabSelectedIcon(): Int {
            return 0
        }

        override fun getTabUnselectedIcon(): Int {
            return 0
        }

        fun getName(): String {
            return name
        }

        fun getIndex(): Int {
            return index
        }

        /**
         * Hide and show only change the strip. The section's content view stays in the container.
         */
        override fun hide() {
            tabStrip.removeTab(this)
        }

        override fun show() {
            tabStrip.addTab(this)
        }
    }
}
