/*
 * Sets up the user list screen: four UserListFragment pages, one per user type, inside a ViewPager
 * with a titled tab strip under a collapsing app bar. The app bar's scroll offset fades and slides
 * in the title bar's search icon, and both that icon and the search bar open the search screen.
 * Page changes enlarge the selected tab's title, and selecting the third or fourth page also
 * records a click event.
 */
package com.valvoza.merchant.ui.user.manage.list

import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import ui.dp2px
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.ui.user.manage.R
import com.valvoza.merchant.ui.user.manage.search.UserSearchActivity
import app.ext2.StatusBarUtils
import com.valvoza.base.tools.ext.bind
import app.ext2.contextString
import app.ext2.onClick
import app.tracking.sensors.SensorScreenTracker
import app.analytics.trackAppClick
import kotlinx.android.synthetic.main.usm_activity_user_list.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.withArguments
import kotlin.math.abs

/**
 * 用户列表Activity
 */
class UserListActivity : BaseActivity(), SensorScreenTracker {

    override fun getLayoutId(): Int = R.layout.usm_activity_user_list

    override fun initData() {
        StatusBarUtils.setTransparent(this)
        // The status bar is made transparent first, so the top layout is padded down to keep its
        // content out from under it.
        StatusBarUtils.setPaddingTop(this, topLayout)
        searchBar.onClick { search() }
        titleBar.rightImageView?.onClick { search() }
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // verticalOffset runs from 0 when expanded to minus the total scroll range when
                // collapsed. With a range of 200 and an offset of -100, percent is 0.5, so the
                // icon is half visible and shifted 25dp right.
                val offset = abs(verticalOffset).toFloat()
                val percent = offset / appBarLayout.getTotalScrollRange()
                // 搜索按钮随着上滑逐渐显示并移入
                titleBar.rightImageView?.let { searchBtn ->
                    searchBtn.alpha = percent
                    searchBtn.translationX = searchBtn.dp2px(50f) * (1 - percent)
                }
            }
        })
        // mutableMapOf keeps insertion order, so the keys and values below stay aligned tab by
        // tab. Only the consumed-users page gets sorting enabled.
        val fragments = mutableMapOf(
                contextString(R.string.usm_user_list_tab_title_all)
                        to UserListFragment().withArguments("userType" to "0"),
                contextString(R.string.usm_user_list_tab_title_consumed)
                        to UserListFragment().withArguments("userType" to "1",
                        "enableSort" to true),
                contextString(R.string.usm_user_list_tab_title_super_vip)
                        to UserListFragment().withArguments("userType" to "2"),
                contextString(R.string.usm_user_list_tab_title_blacklist)
                        to UserListFragment().withArguments("userType" to "3")
        )
        userViewPager.bind(supportFragmentManager, *fragments.values.toTypedArray())
        userTabLayout.setViewPager(userViewPager, fragments.keys.toTypedArray())
        userViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // The selected tab's title is shown at 18 and every other tab at 14.
                repeat(userTabLayout.tabCount) { index ->
                    userTabLayout.getTitleView(index).let { tabTv ->
                        tabTv.textSize = if (index == position) 18.0f else 14.0f
                    }
                }
                when (position) {
                    // Only the super VIP and blacklist pages send a click event, labelled by their
                    // position.
                    2, 3 -> {
                        val view = userTabLayout.getTitleView(position)
                        view.trackAppClick("page_submodule" to "用户管理",
                            "page_name" to "用户列表页",
                            "page_button" to if (position == 2) "用户_超级会员" else "用户_黑名单")
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
        // Setting the page to its current value does not notify the listener, so moving to page 1
        // and back to 0 makes onPageSelected run for the first tab and size its title.
        userViewPager.currentItem = 1
        userViewPager.currentItem = 0
    }

    /**
     * 打开搜索界面
     */
    private fun search() {
        startActivity<UserSearchActivity>()
    }

    /**
     * These properties are attached to this screen's page-view tracking.
     */
    override fun sensorScreenViewTrackProperties(): Array<Pair<String, Any?>> =
            arrayOf("page_submodule" to "功能区", "page_name" to "用户")

}
