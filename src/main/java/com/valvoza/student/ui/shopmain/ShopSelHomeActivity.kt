/*
 * Hosts a two-tab pager of shop lists, with purchased shops at index 0 and browsed shops at index
 * 1, plus back and optional logout buttons. initData sets up the translucent status bar and the
 * buttons, then calls initPageView. initPageView binds the tab strip to the pager, attaches the
 * click and page-change listeners, and highlights the first tab by hand. Analytics events are sent
 * on each page change and on each tab tap. Launch arguments decide whether the logout button shows
 * and which view origin is sent with page views.
 */
package com.valvoza.student.ui.shopmain

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import component.bridge.sendResult
import app.popup.filter.FilterProvider
import app.ext2.StatusBarUtils
import app.ext2.activityArgument
import app.ext2.contextString
import app.ext2.setOnClick
import app.ext2.setVisible
import app.core.view.highlight
import com.valvoza.merchant.core.account.shop.UserShopManager
import app.analytics.trackClickButton
import app.analytics.trackViewPage
import app.ext2.setPadding
import com.flyco.tablayout.listener.OnTabSelectListener
import ui.dpToPx
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.student.ui.shopmain.fragment.ShopPurchasedFragment
import com.valvoza.student.ui.shopmain.fragment.ShopSkimmedFragment
import kotlinx.android.synthetic.main.shopmain_activity_home_shop.*

/**
 * Shop selection page with purchased and browsed shop tabs
 */
class ShopSelHomeActivity : BaseActivity(), FilterProvider {

    override fun getLayoutId() = R.layout.shopmain_activity_home_shop
    // Filtering is offered only while the stored shop ID is empty.
    override val isFilterAvailable get() = UserShopManager.getShopId().isEmpty()

    // Holds the tab fragments in tab order. It is assigned in initPageView, so reading it before
    // then throws.
    private lateinit var pages: ArrayList<Fragment>

    // Re-read from the launch arguments on every access, and false when the argument is missing.
    private val canBack: Boolean
        get() = activityArgument("can_back_sel_character_page") ?: false

    // A missing argument leaves the logout button hidden.
    private val showLogout: Boolean
        get() = activityArgument("is_show_logout") ?: false

    // Sent as view_origin with every page-view event, and empty when not supplied.
    private val viewOrigin: String
        get() = activityArgument("view_origin") ?: ""


    private var noHasPurchasedShop = false//是否无已购店铺
    private var noSkimmedShop = false//是否无已浏览店铺

    //Tab 字号，单位为 SP
    private val TAB_TEXT_SIZE_SELECTED_SP = 16f//选中字号
    private val TAB_TEXT_SIZE_UNSELECTED_SP = 14f//未选中字号


    override fun initData() {
        StatusBarUtils.setTranslucent(this)
        StatusBarUtils.setPaddingTop(this, shoHomeLayout)
        ivLogout.setOnClick {
            CharacterManager.reboot()//清空所有店铺信息
            // After the reset, the default shop is overwritten with three blank values.
            UserShopManager.updateDefaultShop("", "", "")
        }
        ivBack.setOnClick {
            exit()
        }
        initPageView()
    }

    private fun exit() {
        // Reports click=false to the caller before finishing, so the result goes out while the
        // activity is still running.
        sendResult(mapOf("click" to false))
        finish()
    }

    private fun initPageView() {
        pages = arrayListOf(ShopPurchasedFragment(),
            ShopSkimmedFragment()
        )
        // The titles follow the same order as pages. Passing this activity lets the tab strip
        // build the pager adapter from these fragments.
        tab.setViewPager(
            pager, arrayOf(
                contextString(R.string.shopmain_purchased_lesson),
                contextString(R.string.shopmain_skimmed_lesson)
            ), this, pages
        )
        if (noHasPurchasedShop){//若无已购店铺，初始显示浏览过的店铺
            pager.setCurrentItem(1)
        }
        tab.setOnTabSelectListener(TabSelectListener())
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Sets the selected tab's text to 16sp and the others to 14sp.
                tab.highlight(position, TAB_TEXT_SIZE_SELECTED_SP, TAB_TEXT_SIZE_UNSELECTED_SP)
                when (position) {
                    0 -> {
                        //视图链接
                        trackViewPage("page_id" to "C#app#chose_shop#chose_purchase",
                            "page_name" to "已购的店铺页",
                            "page_path" to "C端#APP#切换店铺#已购的店铺页",
                            "view_origin" to viewOrigin)
                    }
                    1 -> {
                        //视图链接
                        trackViewPage("page_id" to "C#app#chose_shop#chose_browse",
                            "page_name" to "浏览过的店铺页",
                            "page_path" to "C端#APP#切换店铺#浏览过的店铺页",
                            "view_origin" to viewOrigin)
                    }
                }
            }
        })
        // onPageSelected does not fire for the starting page, so tab 0 is set to 16sp here.
        tab.highlight(
            0,
            TAB_TEXT_SIZE_SELECTED_SP,
            TAB_TEXT_SIZE_UNSELECTED_SP
        )//第一次须手动高亮
        ivLogout.setVisible(showLogout)
        // Both icons get 10dp of padding, converted to pixels for the screen density.
        ivBack.setPadding(dpToPx(10f))
        ivLogout.setPadding(dpToPx(10f))
    }

    // Only logs tab taps; the pager binding does the actual page switch. As a nested class rather
    // than an inner one, it cannot reach the activity's fields.
    class TabSelectListener : OnTabSelectListener {
        override fun onTabSelect(position: Int) {
            when (position) {
                0 -> {
                    //按钮点击
                    trackClickButton("page_id" to "C#app#chose_shop#chose_shop_page",
                        "page_name" to "切换店铺页",
                        "page_path" to "C端#APP#切换店铺#切换店铺页",
                        "change_type" to "店铺",
                        "tab" to "已购店铺")
                }
                1 -> {
                    //按钮点击
                    trackClickButton("page_id" to "C#app#chose_shop#chose_shop_page",
                        "page_name" to "切换店铺页",
                        "page_path" to "C端#APP#切换店铺#切换店铺页",
                        "change_type" to "店铺",
                        "tab" to "浏览店铺")
                }
            }
        }

        /**
         * Tapping the tab that is already selected logs nothing.
         */
        override fun onTabReselect(position: Int) {
        }
    }
}
