/*
 * Hosts a two-page ViewPager2 below a SearchBar. Page 0 is the normal course list and page 1 is
 * the search results, and both are created with the course type read from this fragment's
 * arguments. The SearchBar's search callback sends non-blank keywords to the search page's
 * presenter. Its cancel callback returns to page 0 and clears the results, and the search page
 * calls back to fill the bar and show itself. On pause, search mode is left, and it is entered
 * again on resume when the bar still reports searching.
 */
package com.valvoza.manager.ui.choosecourse

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.ext2.argument
import app.ext2.string
import app.ext2.toast
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.manager.ui.choosecourse.model.CourseType
import com.valvoza.manager.ui.choosecourse.widget.SearchBar
import org.jetbrains.anko.support.v4.withArguments

class ChooseCourseFragment : BaseLazyFragment() {

    /**
     * 选课类型
     */
    var courseType = CourseType.COLUMN
    /**
     * Maps each segment name to its pager position. Its size also sets the page count and the
     * offscreen limit, so both pages stay alive once created.
     */
    val segments: Map<String, Int> by lazy {
        mapOf(
                "NORMAL" to 0,
                "SEARCH" to 1
        )
    }

    /**
     * Returns null when no fragment has this tag or when the one found is not a T.
     */
    private fun <T> findChildFragment(tag: String) = childFragmentManager.findFragmentByTag(tag) as? T?

    override fun getLayoutId(): Int {
        return R.layout.fragment_choose_course
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before initData, so courseType is already set when the pager creates its pages and
        // passes it on.
        loadCourseType()
    }

    override fun initData() {
        super.initData()
        // 以ViewPager2填充
        initView()
    }

    /**
     * 加载选课类型
     */
    private fun loadCourseType() {
        // Falls back to COLUMN when no courseType argument was given.
        this.courseType = argument("courseType") ?: CourseType.COLUMN
    }

    private fun search(keyword: String?) {
        // Null, empty or whitespace-only keywords stop here with a toast and never reach the
        // presenter.
        if (keyword == null || keyword.isBlank()) {
            toast(string(R.string.choosecourse_empty_search_keyword))
            return
        }
        // FragmentStateAdapter tags each page "f" plus its item id, which is the position by
        // default, so this resolves to "f1". If the search page does not exist yet, nothing
        // happens.
        findChildFragment<ChooseCourseListSearchFragment>("f${segments["SEARCH"]}")?.presenter?.getSearchResult(keyword)

    }

    override fun onPause() {
        super.onPause()
        val searchBar = requireView().findViewById<SearchBar>(R.id.searchBar)
        if (searchBar.searching)
            // The bar keeps its searching flag, so onResume can re-enter search mode.
            searchBar.exitSearch(false)
    }

    override fun onResume() {
        super.onResume()
        val searchBar = requireView().findViewById<SearchBar>(R.id.searchBar)
        if (searchBar.searching)
            searchBar.enterSearch()
    }

    /**
     * Returning to NORMAL (0) also exits search and clears the search page's results. Going to 1
     * only moves the pager, with no animation.
     */
    private fun switch(segment: Int = 0) {
        if (segment == segments["NORMAL"]){
            val searchBar = requireView().findViewById<SearchBar>(R.id.searchBar)
            searchBar.exitSearch()
            findChildFragment<ChooseCourseListSearchFragment>("f${segments["SEARCH"]}")?.presenter?.clearResults()
        }
        requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(segment, false)
    }
    private fun initView() {
        val searchBar = requireView().findViewById<SearchBar>(R.id.searchBar)
        searchBar.onSearch { search(it) }
        searchBar.onCancel { switch() }

        val vp = requireView().findViewById<ViewPager2>(R.id.viewPager)
        vp.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Swiping is off, so pages change only through switch.
        vp.isUserInputEnabled = false
        vp.offscreenPageLimit = segments.size
        vp.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment =
                    if (position == 0)
                        ChooseCourseListFragment().withArguments("courseType" to courseType)
                    else
                        ChooseCourseListSearchFragment {
                            val sb = requireView().findViewById<SearchBar>(R.id.searchBar)
                            sb.setKeyword(it)
                            sb.dismissKeyboard(false)
                            switch(1)
                        }.withArguments("courseType" to courseType)

            override fun getItemCount() = segments.size
        }
    }
}
