/*
 * Hosts the discover screen's tab strip and view pager, filling the pager with fragments keyed by
 * tab title that it gets from DiscoverResourceTypeManager. Construction inflates the layout, binds
 * the owning fragment weakly, and then setView loads the first tab set in the fragment's lifecycle
 * scope, shows the empty state when nothing comes back, and opens the tab menu dialog on click.
 * update() reloads tabs through updateTab and applyTabs, which rebuild the shared fragments map
 * and try to reselect the tab that was showing, found by its title. refresh() passes that title to
 * the manager.
 */
package com.valvoza.student.ui.discover.widget

import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.NetworkUtils
import com.qmuiteam.qmui.widget.QMUIViewPager
import app.ext2.onClick
import com.valvoza.merchant.core.ui.widget.tablayout.ExtendTabLayout
import com.valvoza.student.ui.discover.R
import com.valvoza.student.ui.learning.center.adapter.TabPagerAdapter
import com.valvoza.student.ui.discover.api.DiscoverApi
import com.valvoza.student.ui.discover.controller.DiscoverResourceTypeManager
import com.valvoza.student.ui.discover.fragment.DiscoverFragment
import github.library.utils.Error
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class DiscoverContainerView(
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    fragment: DiscoverFragment
) : FrameLayout(fragment.requireContext(), attrs, defStyleAttr),
    DiscoverApi {
    private val tag = "DiscoverContainerView"
    private var activity: FragmentActivity? = null
    /**
     * Keys are tab titles and values are pages; the default map keeps insertion order, so the
     * values list and keys list given to the adapter stay aligned.
     */
    private val fragments: MutableMap<String, Fragment> = mutableMapOf()

    /**
     * Held weakly so this view does not keep the fragment alive; calls through it are skipped once
     * it is gone.
     */
    private var fragmentRef: WeakReference<DiscoverFragment>? = null

    private val resourceTypeManager: DiscoverResourceTypeManager by lazy { DiscoverResourceTypeManager() }
    /**
     * Starts with no pages; the cast to FragmentActivity runs on first access and throws if the
     * context is anything else.
     */
    private val tabPagerAdapter: TabPagerAdapter by lazy {
        TabPagerAdapter(
            (fragment.requireContext() as FragmentActivity).supportFragmentManager,
            emptyList(),
            emptyList()
        )
    }

    /**
     * The layout must be inflated first, because bindFragment and setView look up child views by
     * id.
     */
    init {
        inflate(fragment.requireContext(), R.layout.view_discover_container, this)
        bindFragment(fragment)
        onInit()
        setView(fragment)
    }

    /**
     * 获取当前选中标签的名称
     */
    private fun getCurrentTabString(): String {
        // Any failure falls back to an empty string, such as having no tabs or an index outside
        // the list (selectedTabPosition is -1 when nothing is selected).
        return runCatching {
            val tabMenuItemInfos = resourceTypeManager.tabMenuItems
            val selectedTabPosition = findViewById<ExtendTabLayout>(R.id.view_tab_layout).selectedTabPosition
            tabMenuItemInfos[selectedTabPosition].title
        }.getOrDefault("")
    }

    private fun bindFragment(fragment: DiscoverFragment) {
        // Inside apply the receiver is the WeakReference; the calls use the fragment parameter
        // directly.
        fragmentRef = WeakReference(fragment).apply {
            fragment.stateViewContent()
            fragments.clear()
        }
    }

    private fun updateTab() {
        activity?.lifecycleScope?.launch {
            // Only a map found under the key true is applied; otherwise no tab change happens.
            resourceTypeManager.isNeedUpdateTab()[true]?.let {
                withContext(Dispatchers.Main) {
                    // The current title is read before the pages are replaced, so it names the tab
                    // selected before the update.
                    applyTabs(it, resourceTypeManager.tabKeys, getCurrentTabString())
                }
            }
        }
    }

    private fun applyTabs(
        it: Map<String, Fragment>,
        newResourceTypes: List<String>,
        currentString: String
    ) {
        // Any exception while rebuilding tabs is dropped, leaving the previous tabs in place.
        runCatching<Unit> {
            it.toMap().let { fragmentWithTabMap ->
                if (fragmentWithTabMap.isNotEmpty()) {
                    fragmentRef?.get()?.stateViewContent()
                    fragments.clear()
                    fragmentWithTabMap.forEach { info: Map.Entry<String, Fragment> ->
                        fragments[info.key] = info.value
                    }
                    tabPagerAdapter.setData(
                        fragments.values.toList(),
                        fragments.keys.toList()
                    )
                    val tabLayout =
                        findViewById<ExtendTabLayout>(R.id.view_tab_layout)
                    val viewPager =
                        findViewById<QMUIViewPager>(R.id.view_viewpager)
                    viewPager.adapter = tabPagerAdapter
                    // The limit equals the page count, so every page stays loaded when the user
                    // switches tabs.
                    viewPager.offscreenPageLimit = fragments.size
                    tabLayout.setupWithViewPager(viewPager)

                    // With titles [A, B, C] and B showing, index 1 is reselected; if B is gone,
                    // index -1 selects tab 0. Selection is posted so it runs after the tab layout
                    // has added the new tabs.
                    val currentIndex = newResourceTypes.indexOf(currentString)
                    if (currentIndex == -1) {
                        tabLayout.post { selectTab(0) }
                    } else {
                        tabLayout.post { selectTab(currentIndex) }
                    }
                    tabPagerAdapter.notifyDataSetChanged()
                }else{
                    // With no tabs, a connected device shows the empty state and any other case
                    // shows a network error.
                    if (NetworkUtils.isConnected()) {
                        fragmentRef?.get()?.stateViewEmpty()
                    } else if (!NetworkUtils.isConnected()) {
                        fragmentRef?.get()?.stateViewError(
                            Error.NetWork,
                            "网络未连接")
                    } else if (NetworkUtils.isAvailable()) {
                        fragmentRef?.get()?.stateViewError(
                            Error.NetWork,
                            "网络不可用")

                    }
                }


            }
        }
    }

    private fun onInit() {

    }

    /**
     * getTabAt gives null for a position with no tab, and then nothing is selected.
     */
    private fun selectTab(position: Int) {
        val tabLayout =
            findViewById<ExtendTabLayout>(R.id.view_tab_layout)
        val tab = tabLayout.getTabAt(position)
        tab?.select()
    }

    private fun setView(fragment: DiscoverFragment) {
        // If the context is not a FragmentActivity, activity stays null, and then update and
        // refresh do nothing.
        runCatching {
            activity = fragment.requireContext() as FragmentActivity
        }
        fragment.lifecycleScope.launch {
            resourceTypeManager.requireTab().forEach { info ->
                fragments[info.key] = info.value

            }
            if (fragments.isEmpty()) {
                fragment.stateViewEmpty()
            } else {
                tabPagerAdapter.setData(fragments.values.toList(), fragments.keys.toList())
                val tabLayout =
                    findViewById<ExtendTabLayout>(R.id.view_tab_layout)
                val viewPager =
                    findViewById<QMUIViewPager>(R.id.view_viewpager)
                viewPager.adapter = tabPagerAdapter
                viewPager.offscreenPageLimit = fragments.size
                tabLayout.setupWithViewPager(viewPager)

            }
            val viewPager = findViewById<QMUIViewPager>(R.id.view_viewpager)
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                }
            })
        }

        // The dialog gets the current title and the manager; the chosen index is selected after a
        // post, in the same way as in applyTabs.
        findViewById<ImageView>(R.id.view_tab_menu).onClick {
            DiscoverTabMenuDialog.show(
                fragment.requireContext() as FragmentActivity,
                getCurrentTabString(),
                resourceTypeManager
            ) { _, index ->
                findViewById<ExtendTabLayout>(R.id.view_tab_layout).post {
                    selectTab(index)
                }
            }
        }

    }

    override fun update() {
        updateTab()
    }

    /**
     * Reads the current title inside the coroutine, so it uses the tab selected when the coroutine
     * runs.
     */
    override fun refresh() {
        runCatching {
            activity?.lifecycleScope?.launch {
                val currentString = getCurrentTabString()
                resourceTypeManager.refreshFragment(currentString)
            }
        }
    }
}
