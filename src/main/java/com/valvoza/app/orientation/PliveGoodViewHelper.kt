/*
 * Builds the tabbed pager of a live-room goods dialog. create decides from a MarketListData which
 * of up to three PliveGoodListFragment pages (types 1, 2 and 3) to add, binds them to the
 * ViewPager and SlidingTabLayout, and styles the tab titles. Each page's send listener records an
 * analytics event and passes only its own item to call, tagged with a CouseType. fragments and
 * titles are filled in the same order, so page index i also finds title i. Page selection uses
 * that index to choose an event and to enlarge and bold the chosen title.
 */
package com.valvoza.app.orientation

import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import app.account.store.AccountManager
import com.valvoza.app.bean.MarketListData
import com.valvoza.app.bean.PliveCardItem
import com.valvoza.app.bean.PliveCouponItem
import com.valvoza.app.bean.PliveGoodItem
import com.valvoza.app.dialog.PliveGoodListFragment
import com.valvoza.base.resource.getString2
import com.valvoza.base.widget.pager.bind
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.stats.GalmeNixAnalytics

//直播间商品弹窗相关
class PliveGoodViewHelper(
    private val appId: String,
    private val goodMainLayout: View,
    private val context: Context,
    private val call: (CouseType, reco: PliveGoodItem?, coupon: PliveCouponItem?, card: PliveCardItem?) -> Unit
) {

    /**
     * Pages in tab order, kept parallel with titles; create only appends, so each call adds to
     * what earlier calls added.
     */
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    /**
     * Every event carries the current account's user id, the constructor's appId (not create's
     * appId parameter) and type 3.
     */
    private fun sensorTrack(event: String) {
        GalmeNixAnalytics.track(
            event, "c_user_id" to AccountManager.getAccountInfo().userId,
            "app_id" to appId, "type" to 3
        )
    }

    fun create(
        appId: String,
        aliveId: String,
        roomId: String,
        marketListData: MarketListData
    ) {

        when {
            // Adds the recommend page when goodsCount is 1 or goods is non-empty, so goodsCount 0
            // with two goods still adds it.
            marketListData.goodsCount == 1 || marketListData.goods.isEmpty().not() -> {
                val pliveGoodListFragment =
                    PliveGoodListFragment.newInstance(appId,aliveId, roomId, 1)
                // The listener gets all three items, but only reco goes on, with the others null,
                // so the callback can switch on CouseType alone.
                pliveGoodListFragment.setOnSendListener { reco, coupon, card ->
                    sensorTrack("课程-发送")
                    call(CouseType.RECOMMEND, reco, null, null)
                }
                // The fragment and its title are added together to keep both lists aligned.
                fragments.add(pliveGoodListFragment)
                titles.add(R.string.plive_tab_recommend_good.getString2())
            }
        }

        when {
            marketListData.cardCount == 1 || marketListData.coupons.isEmpty().not() -> {
                val pliveCouponListFragment =
                    PliveGoodListFragment.newInstance(appId,aliveId, roomId, 2)
                // Only coupon is forwarded, tagged COUPON.
                pliveCouponListFragment.setOnSendListener { reco, coupon, card ->
                    sensorTrack("优惠券-发送")
                    call(CouseType.COUPON, null, coupon, null)
                }
                fragments.add(pliveCouponListFragment)
                titles.add(R.string.plive_tab_coupon_good.getString2())
            }
        }

        when {
            marketListData.cardCount == 1 || marketListData.cards.isEmpty().not() -> {
                val pliveCardListFragment =
                    PliveGoodListFragment.newInstance(appId,aliveId, roomId, 3)
                // Only card is forwarded, tagged CARD.
                pliveCardListFragment.setOnSendListener { reco, coupon, card ->
                    sensorTrack("卡片-发送")
                    call(CouseType.CARD, null, null, card)
                }
                fragments.add(pliveCardListFragment)
                titles.add(R.string.plive_tab_card_good.getString2())
            }
        }
        // Throws ClassCastException if context is not an AppCompatActivity.
        val fragmentManager = (context as AppCompatActivity).supportFragmentManager
        // Pages are bound in the order they were added, so with only coupons and cards, page 0 is
        // the coupon page.
        goodMainLayout.findViewById<ViewPager>(R.id.plive_dialog_good_vp)
            .bind(fragmentManager, *fragments.toTypedArray())

        goodMainLayout.findViewById<ViewPager>(R.id.plive_dialog_good_vp).apply {
            // The pager does not save or restore its state along with its parent's, so it shows
            // the pages bound here.
            isSaveFromParentEnabled = false
        }
        // Tab titles come from titles, in the same order as the pages.
        goodMainLayout.findViewById<SlidingTabLayout>(R.id.plive_dialog_tab_layout)
            .setViewPager(goodMainLayout.findViewById(R.id.plive_dialog_good_vp), titles.toTypedArray())
        goodMainLayout.findViewById<ViewPager>(R.id.plive_dialog_good_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // getOrNull means an index with no title records no event; matching compares resolved
            // string text, not resource ids.
            override fun onPageSelected(p0: Int) {
                // The event is chosen by the title of the selected page.
                when (titles.getOrNull(p0)) {
                    R.string.plive_tab_recommend_good.getString2() -> {
                        sensorTrack("课程")
                    }
                    R.string.plive_tab_coupon_good.getString2() -> {
                        sensorTrack("优惠券")
                    }
                    R.string.plive_tab_card_good.getString2() -> {
                        sensorTrack("卡片")
                    }
                }
                // Restyles every tab: the selected one at 18f bold, the rest at 16f normal.
                for (i in 0 until goodMainLayout.findViewById<SlidingTabLayout>(R.id.plive_dialog_tab_layout).tabCount) {
                    goodMainLayout.findViewById<SlidingTabLayout>(R.id.plive_dialog_tab_layout).getTitleView(i)
                        .setTextSize(
                            if (i == p0) SELECTED_TEXT_SIZE else NORMAL_TEXT_SIZE
                        )
                    goodMainLayout.findViewById<SlidingTabLayout>(R.id.plive_dialog_tab_layout).getTitleView(i).setTypeface(
                        if (i == p0) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(
                            Typeface.NORMAL
                        )
                    )
                }
            }

            override fun onPageScrollStateChanged(p0: Int) {
            }
        })
        // The listener above does not run for the page shown at start, so page 0 is styled as
        // selected here.
        for (i in 0 until goodMainLayout.findViewById<SlidingTabLayout>(R.id.plive_dialog_tab_layout).tabCount) {
            goodMainLayout.findViewById<SlidingTabLayout>(R.id.plive_dialog_tab_layout).getTitleView(i)
                .setTextSize(
                    if (i == 0) SELECTED_TEXT_SIZE else NORMAL_TEXT_SIZE
                )
            goodMainLayout.findViewById<SlidingTabLayout>(R.id.plive_dialog_tab_layout).getTitleView(i).setTypeface(
                if (i == 0) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(
                    Typeface.NORMAL
                )
            )
        }
        // One opening event per create, the same one the recommend tab records, whichever page
        // comes first.
        sensorTrack("课程")
    }

    /**
     * Returns the same list create appends to, not a copy.
     */
    fun getFragments(): List<Fragment> = fragments

    /**
     * Sizes go to TextView.setTextSize(float), so they are in sp.
     */
    companion object {
        //标签标题选中/未选中时的字号
        const val SELECTED_TEXT_SIZE = 18f
        const val NORMAL_TEXT_SIZE = 16f
    }
}
