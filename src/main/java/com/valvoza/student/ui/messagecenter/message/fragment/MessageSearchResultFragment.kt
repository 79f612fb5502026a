/*
 * Builds the message search result screen: a two-page pager with a subscription page and a
 * discover page, plus a row of three filter tabs that shows only on the discover page. On lazy
 * load it picks the start page, links the pager to the tab layout, and records each page change in
 * the activity-scoped MessageSearchResultViewModel, so a recreated fragment can reopen on the same
 * page. The three filter tabs share selectedTab. A tap on a tab that is not already selected
 * restyles all three and passes that tab's text to the discover fragment.
 */
package com.valvoza.student.ui.messagecenter.message.fragment

import android.annotation.SuppressLint
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.qmuiteam.qmui.widget.QMUIViewPager
import app.ext2.gone
import app.ext2.visible
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.merchant.core.ui.widget.tablayout.ExtendTabLayout
import com.valvoza.student.ui.messagecenter.R
import com.valvoza.student.ui.messagecenter.message.MessageSearchResultViewModel
import com.valvoza.student.ui.messagecenter.message.adapter.ChannelPagerAdapter
import com.valvoza.student.ui.messagecenter.message.model.ChannelEntity

class MessageSearchResultFragment : BaseLazyFragment(){

    /**
     * Activity-scoped, so the stored selected page outlives this fragment instance.
     */
    private val msgSearchLiveData : MessageSearchResultViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MessageSearchResultViewModel :: class.java)
    }

    //手动增加频道
    private val channels = ArrayList<ChannelEntity>()

    override fun getLayoutId(): Int = R.layout.fragment_message_search_result

    private val fragments = ArrayList<Fragment>()

    /**
     * Index of the highlighted filter tab, 0 to 2; it starts at 0 to match the first tab, which
     * onLazyLoad styles as selected.
     */
    private var selectedTab = 0

    /**
     * Both pages are created with this fragment and handed to the pager adapter; the filter tab
     * clicks call discoverFragment directly instead of going through the adapter.
     */
    private val subscriptFragment = MessageSubscriptFragment()
    private val discoverFragment = MessageDiscoverFragment()

    private var pagerAdapter :ChannelPagerAdapter? = null

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onLazyLoad() {
        super.onLazyLoad()
        // Any exception during setup is caught and dropped, including one from childFragmentManager
        // on a detached fragment. The remaining steps are then skipped.
        runCatching {
            // A value of -1 from the view model means no page has been stored yet, so the "sOrd"
            // argument is used instead. Without arguments, currentTab is null and the pager stays
            // on its default page; with arguments but no such key, getInt gives 0.
            val currentTab = if (getSearchViewModel().selectedPage() != -1) {
                getSearchViewModel().selectedPage()
            } else {
                arguments?.getInt("sOrd")
            }

            channels.add(ChannelEntity(0, "订阅"))
            channels.add(ChannelEntity(1, "发现"))


            fragments.add(subscriptFragment)
            fragments.add(discoverFragment)

            pagerAdapter = ChannelPagerAdapter(childFragmentManager, channels, fragments)
            requireView().findViewById<QMUIViewPager>(R.id.msg_view_pager).apply {
                // Set to the channel count (2), so the pager keeps both pages alive when switching
                // between them.
                offscreenPageLimit = channels.size
                adapter = pagerAdapter
            }

            requireView().findViewById<ExtendTabLayout>(R.id.msg_tab_layout).setupWithViewPager(requireView().findViewById<QMUIViewPager>(R.id.msg_view_pager))
            requireView().findViewById<QMUIViewPager>(R.id.msg_view_pager).setSwipeable(true)
            // Shows the filter row only for page 1 and writes each selection back to the view
            // model, which is what selectedPage reads on the next load.
            requireView().findViewById<QMUIViewPager>(R.id.msg_view_pager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    if (position == 1) {
                        requireView().findViewById<LinearLayout>(R.id.msg_dis_tab_layout).visible()
                    }else {
                        requireView().findViewById<LinearLayout>(R.id.msg_dis_tab_layout).gone()
                    }
                    getSearchViewModel().selectPage(position)
                }
            })
            // The listener is already registered here, so a jump to a stored page is also recorded
            // and handled by it.
            if (currentTab != null) requireView().findViewById<QMUIViewPager>(R.id.msg_view_pager).setCurrentItem(currentTab, false)

            requireView().findViewById<ExtendTabLayout>(R.id.msg_tab_layout).visible()
            // Makes the row visible when starting on page 1 without depending on the listener
            // having fired.
            if (currentTab == 1) {
                requireView().findViewById<LinearLayout>(R.id.msg_dis_tab_layout).visible()
            }

            val tab1 = requireView().findViewById<TextView>(R.id.allinfo)
            // Marks the first filter tab as selected to match the initial selectedTab of 0.
            setTabSelectedStyle(tab1)
            setupTabs()
        }
    }

    private fun getSearchViewModel(): MessageSearchResultViewModel {
        return msgSearchLiveData
    }

    private fun setupTabs() {
        val tab1 = requireView().findViewById<TextView>(R.id.allinfo)
        val tab2 = requireView().findViewById<TextView>(R.id.allCourse)
        val tab3 = requireView().findViewById<TextView>(R.id.allShop)

        tab1.bindTabClick(0, tab2, tab3)
        tab2.bindTabClick(1, tab1, tab3)
        tab3.bindTabClick(2, tab1, tab2)
    }

    /**
     * Each tab gets its own index and the two other tabs. For example, tapping the third tab while
     * selectedTab is 0 sets selectedTab to 2, styles that tab as selected and the first two as
     * unselected, then passes its text to the discover fragment. A tap on the tab that is already
     * selected does nothing.
     */
    private fun TextView.bindTabClick(position: Int, vararg others: TextView) {
        setOnClickListener {
            if (position != selectedTab) {
                selectedTab = position
                setTabSelectedStyle(this)
                others.forEach { setTabUnselectedStyle(it) }

                discoverFragment.onTabChanged(text.toString())
            }
        }
    }

    private fun setTabSelectedStyle(tab: TextView) {
        tab.setTextColor(resources.getColor(R.color.c_333333))
        tab.setBackgroundResource(R.drawable.bg_ffffff_corner16)
    }
    private fun setTabUnselectedStyle(tab: TextView) {
        tab.setTextColor(resources.getColor(R.color.c_666666))
        // Resource id 0 removes the background drawable.
        tab.setBackgroundResource(0)
    }

}
