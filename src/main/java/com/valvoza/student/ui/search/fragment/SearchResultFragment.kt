/*
 * Shows search results as ViewPager tabs: a first "all" tab, then one tab per resource type.
 * initData wires the pager and SlidingTabLayout before observing ShopInnerSearchViewModel, so the
 * pager adapter exists before any result arrives. Each searchContentInfo emission rebuilds every
 * page and resets the selection to the first tab. currentTabIndex emissions, posted by the all
 * tab's expand controls, switch tabs. On each page change TextSizeUtils is called with the
 * selected index and the sizes 16 and 14.
 */
package com.valvoza.student.ui.search.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.valvoza.base.tools.view.TextSizeUtils
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.student.ui.search.R
import com.valvoza.student.ui.search.ShopInnerSearchViewModel
import com.valvoza.student.ui.learning.center.adapter.TabPagerAdapter
import com.valvoza.student.ui.search.bean.SearchInfo
import org.jetbrains.anko.support.v4.withArguments

class SearchResultFragment : BaseFragment(), ViewPager.OnPageChangeListener {
    private lateinit var tabPagerAdapter: TabPagerAdapter

    private val shopInnerSearchLiveData by lazy {
        ViewModelProvider(requireActivity()).get(ShopInnerSearchViewModel::class.java)
    }

    private fun observeViewModel() {
        // Each emission replaces all pages, so the tabs follow the latest result set.
        shopInnerSearchLiveData.searchContentInfo.observe(this){searchInfos ->
            showSearchResults(searchInfos.searchInfos,searchInfos.searchContent)
        }

        // Index 0 is the all tab, and index n selects the tab for the nth result type, counting
        // from 1.
        shopInnerSearchLiveData.currentTabIndex.observe(this){ position ->
            findViewCached(R.id.searchResultTab).let { tabLayout ->
                tabLayout as SlidingTabLayout
                tabLayout.currentTab = position
            }
        }

    }

    private fun showSearchResults(resultList: List<SearchInfo>, searchContent: String) {
        // Titles and fragments are built side by side, so title i labels fragment i. For example,
        // three types give four tabs.
        val titleItems = arrayListOf("全部")
        // These keys match SearchResultAllFragment's constants but are written here as literals.
        val fragmentList = arrayListOf<Fragment>(
            SearchResultAllFragment().withArguments(
                "RESPONSE_LIST" to resultList,
                "SEARCH_CONTENT" to searchContent
            )
        )
        resultList.forEach {
            titleItems.add(it.resourceTypeName)
            fragmentList.add(
                SearchResultColumnFragment().withArguments(
                    "SEARCH_INFO" to it
                )
            )
        }

        tabPagerAdapter.setData(
            fragmentList,
            titleItems
        )
        findViewCached(R.id.searchResultTab).let {
            it as SlidingTabLayout
            it.notifyDataSetChanged()
            // Restyles the titles for tab 0, because the selection is reset to it on the next
            // line.
            TextSizeUtils.updateTabTextSize(
                it,
                0,
                16.0F,
                14.0F
            )
            it.currentTab = 0
        }

    }

    private fun initView() {
        // Starts with no pages and uses the activity's fragment manager. Tabs appear only after
        // the first search result arrives.
        tabPagerAdapter = TabPagerAdapter(
            requireActivity().supportFragmentManager, emptyList(), emptyList()
        )

        findViewCached(R.id.viewPage).let {
            it as ViewPager
            it.adapter = tabPagerAdapter

            // Keeps the title sizes following the selected page, whether it is reached by a tap or
            // a swipe.
            it.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    findViewCached(R.id.searchResultTab).let { tabLayout ->
                        tabLayout as SlidingTabLayout
                        TextSizeUtils.updateTabTextSize(
                            tabLayout,
                            position,
                            16.0F,
                            14.0F
                        )
                    }
                }
            })
        }
        findViewCached(R.id.searchResultTab).let {
            it as SlidingTabLayout
            // Links the tab layout to the pager after the pager's adapter has been set.
            it.setViewPager(findViewCached(R.id.viewPage) as ViewPager?)
        }
    }

    override fun initData() {
        super.initData()
        initView()
        observeViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_result
    }

    /**
     * These interface callbacks do nothing. Page changes are handled by the listener added in
     * initView.
     */
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    /**
     * Views cached by id and cleared in onDestroyView, so stale views from a destroyed layout are
     * not reused.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    open fun findViewCached(resId: Int): View? {
        return viewCache[resId] ?: view?.findViewById<View>(resId)
            ?.also { viewCache[resId] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
