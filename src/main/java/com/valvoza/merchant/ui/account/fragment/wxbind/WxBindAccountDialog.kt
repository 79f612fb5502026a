/*
 * Bottom popup that hosts the three WeChat bind pages (phone, code and merge) in a ViewPager2 that
 * the user cannot swipe. Page changes are driven from outside by WxBindAccountController, which
 * the pager is bound to at the end of onCreate. Each time a page is selected, that page is told
 * about it if it implements PageSelectListener.
 */
package com.valvoza.merchant.ui.account.fragment.wxbind

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.merchant.ui.account.R

class WxBindAccountDialog(
    val activity: FragmentActivity,
) : BottomPopupView(activity) {

    private val fragments: Array<BaseBindingFragment<out ViewBinding>> = arrayOf(
        WxBindPhoneFragment(),
        WxBindCodeFragment(),
        WxBindMergeFragment()
    )

    override fun getImplLayoutId(): Int = R.layout.acu_dialog_wx_bind

    override fun onCreate() {
        super.onCreate()
        val vp2 = findViewById<ViewPager2>(R.id.view_pager)
        // Looks up the preconstructed fragment at the selected position and forwards the position
        // only to pages that implement the listener.
        vp2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val curr: Fragment = fragments[position]
                if (curr is PageSelectListener) {
                    (curr as PageSelectListener).onPageSelected(position)
                }
            }
        })
        // Set to 3, so that all pages are kept alive and each keeps its state while the controller
        // moves between them.
        vp2.offscreenPageLimit = fragments.size
        // 禁止滑动
        vp2.isUserInputEnabled = false
        vp2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The adapter hands back the same instances from the array, so the position matches the
        // array order, and the controller's indexes 0, 1 and 2 mean phone, code and merge.
        vp2.adapter = object : FragmentStateAdapter(activity) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }
        // This comes after the adapter is set, so that setCurrentItem calls from the controller
        // find pages to move to.
        WxBindAccountController.bindViewPager(vp2)
    }

    /**
     * Pages implement this interface to be notified with their own position when the pager lands
     * on them.
     */
    interface PageSelectListener {
        /**
         * 页面被选中时回调
         * @param position
         */
        fun onPageSelected(position: Int)
    }

}
