/*
 * Shows the purchasable versions as a swipeable card pager, with a tier list and a purchase button
 * beneath it. After the presenter finishes loading version info, initBanner builds everything from
 * PurchaseDataStore.headers. Each page change posts the page index into two LiveData values. One
 * drives the tier list, indicator and header background, and the other drives the confirm button.
 * The button code looks up PurchaseServiceActivity.versionCards by that same page index, so both
 * lists must share one order. Destroying the activity clears the version data held by
 * PurchaseServiceActivity.
 */
package com.valvoza.merchant.ui.purchase

import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.RecyclerView
import ui.dpToPx
import app.analytics.trackGlobalEvent
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar
import app.ext2.StatusBarUtils
import app.ext2.contextDrawable
import app.ext2.contextString
import app.ext2.formatMoney
import app.ext2.gone
import app.ext2.observe
import com.valvoza.base.tools.ext.setLinearLayoutManager
import app.ext2.setOnClick
import app.ext2.visible
import app.tracking.sensors.SensorScreenTracker
import app.web.nav.goWebView
import app.checkout.model.ProductConfig
import app.purchase.ui.PurchaseDataStore
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.purchase.binder.PurchaseMainItemBinder
import com.blankj.utilcode.util.TimeUtils
import kotlinx.android.synthetic.main.purchase_select_version_activity.*
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Locale

class PchSelectActivity : BaseActivity(), SensorScreenTracker {

    /**
     * Created in initBanner and null before it, which is why later uses assert non-null.
     */
    private var adapter: MultiTypeAdapter? = null
    /**
     * Replaced in initBanner by the LiveData returned from observe(...).toLiveData(0). The page
     * listener reads this field when it fires, so it posts into the replacement and not into this
     * initial instance.
     */
    private var detailRvLiveData = MutableLiveData<Int>()
    private var buttonLiveData = MutableLiveData<Int>()

    /**
     * Fetched lazily through ViewModelProviders, so the instance is scoped to this activity.
     */
    private val mPresenter by lazy { ViewModelProviders.of(this)[PurchaseServicePresenter::class.java] }

    override fun sensorScreenViewTrackProperties(): Array<Pair<String, Any?>> {
        return arrayOf(
            "page_submodule" to "我",
            "page_name" to "服务市场_版本套餐详情"
        )
    }

    override fun getLayoutId() = R.layout.purchase_select_version_activity

    override fun initData() {
        StatusBarUtils.setTransparentStatusBar(this)
        StatusBarUtils.setupPadding(this, titleBar)
        titleBar.setOnTitleBarListener(object : TitleBar.OnTitleBarListener {
            override fun onRightClick() {
                // The title bar's right action opens the dialer on a fixed number instead of
                // calling it directly.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100")).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
        })
        // The pager is built only inside this callback, after version info is available.
        mPresenter.loadVersionInfo {
            initBanner()
        }
    }

    private fun checkSelect() {
        // Smooth-scrolls to the index PurchaseServiceActivity reports as current. It runs at the
        // end of initBanner and again in onNewIntent, so a reused activity lands on the right
        // card.
        pch_slide_view_pager.setCurrentItem(PurchaseServiceActivity.currentVersionIndex(), true)
    }

    private fun initBanner() {
        val products = PurchaseDataStore.headers
        // With no headers, nothing is built: no pager adapter, no listeners, no button handler.
        if (products.isEmpty()) {
            return
        }
        // Keeps up to three pages on each side alive, so neighbouring cards are not re-inflated
        // while swiping.
        pch_slide_view_pager.offscreenPageLimit = 3

        pch_slide_view_pager.pageMargin = dpToPx(8f)
        pch_slide_view_pager.adapter = object : PagerAdapter() {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough here.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

            override fun getCount(): Int = products.size

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

            override fun instantiateItem(container: ViewGroup, position: Int): View {
                // Inflated without a parent and added by hand below, so destroyItem can remove
                // exactly this view.
                val view = layoutInflater.inflate(R.layout.purchase_version_item_layout, null)
                // The product's stock value is used as the drawable resource for the card
                // background.
                view.background = contextDrawable(products[position].stock)
                val nameTv = view.findViewById<TextView>(R.id.pch_version_name_tv)
                val timeTv = view.findViewById<TextView>(R.id.pch_version_time_tv)
                val priceTv = view.findViewById<TextView>(R.id.pch_version_price_tv)
                val tipTv = view.findViewById<TextView>(R.id.pch_version_tip_tv)
                nameTv.text = products[position].title
                // Only the selected product shows an end date. The shop's limitTime is parsed,
                // reformatted as year-month-day, and followed by the expiry tip string.
                if (products[position].isSelected) {
                    timeTv.visibility = View.VISIBLE
                    val date = TimeUtils.string2Date(ShopInfoManager.shopInfo.limitTime)
                    val spnText = SpannableStringBuilder()
                        .append(TimeUtils.date2String(date, SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())))
                        .append(contextString(R.string.pch_version_time_over_tip))
                    timeTv.text = spnText
                } else {
                    timeTv.visibility = View.GONE
                }
                priceTv.text = products[position].price.formatMoney()
                // The coverUrl field is shown as the card's tip text.
                tipTv.text = products[position].coverUrl
                container.addView(view)
                return view
            }
        }
        // One indicator tab per product, in pager order, so a tab index equals a page index.
        pch_indicator_layout.setTabData(products.map { it.title }.toTypedArray())

        pch_slide_view_pager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Both observers receive the same index, posted to run later on the main thread.
                detailRvLiveData.postValue(position)
                buttonLiveData.postValue(position)
            }

        })
        val priceItemBinder = PurchaseMainItemBinder()
        adapter = MultiTypeAdapter()
        adapter!!.register(ProductConfig.SkuItem::class.java, priceItemBinder)
        pch_main_rv.setLinearLayoutManager(RecyclerView.VERTICAL)
        pch_main_rv.adapter = adapter
        // For page n, this applies products[n].sales as the header background and moves the
        // indicator to tab n. It then swaps in products[n].skus and redraws the whole list.
        detailRvLiveData = pch_main_rv
            .observe<Int> {
                pch_top_layout.background = contextDrawable(products[it].sales)
                pch_indicator_layout.currentTab = it
                adapter!!.items = products[it].skus
                adapter!!.notifyDataSetChanged()
            }
            .toLiveData(0)
        // Every tier row opens the same course page, whichever item or position was clicked.
        priceItemBinder.setOnItemClickListener { item, position ->
            trackGlobalEvent("vdetail-offlineclass")
            goWebView(
                "https://static-resource.shop.example/dist/app_page/face_page/index.html",
                "面授课程简介"
            )
        }
        // The button follows the card's actionForDetail. NotOption hides it, and each of the three
        // action texts shows it with that text as its label. Any other value leaves the button as
        // it was.
        buttonLiveData = pch_order_pice_layout
            .observe<Int> {
                val versionCord = PurchaseServiceActivity.versionCards[it]
                when (versionCord.actionForDetail) {
                    ShopInfoManager.SHOPTEXT.NotOption.text -> {
                        confirmBtn.gone()
                    }
                    ShopInfoManager.SHOPTEXT.PurchaseImmediately.text -> {
                        confirmBtn.visible()
                        confirmBtn.text = versionCord.actionForDetail
                    }
                    ShopInfoManager.SHOPTEXT.UpgradeImmediately.text -> {
                        confirmBtn.visible()
                        confirmBtn.text = versionCord.actionForDetail
                    }
                    ShopInfoManager.SHOPTEXT.RenewalImmediately.text -> {
                        confirmBtn.visible()
                        confirmBtn.text = versionCord.actionForDetail
                    }
                }
            }
            .toLiveData(0)
        confirmBtn.setOnClick {
            // Track which version card the purchase was started from
            when (pch_slide_view_pager.currentItem) {
                0 -> trackGlobalEvent("vdetail-buyv1")
                1 -> trackGlobalEvent("vdetail-buyv2")
                2 -> trackGlobalEvent("vdetail-buyv3")
            }
            val versionCord = PurchaseServiceActivity.versionCards[pch_slide_view_pager.currentItem]
            // A purchase proceeds only when interceptPurchase returns false.
            if (!PurchaseServiceActivity.interceptPurchase(versionCord, checkCorp = false)) {
                PurchaseServiceActivity.requestServiceItem(versionCord) {
                    // Re-reads the current page when the request completes, so a swipe made during
                    // the request changes which version gets selected.
                    val selectVersion =
                        PurchaseServiceActivity.versionCards[pch_slide_view_pager.currentItem]
                    PurchaseServiceActivity.setSelectedVersion(selectVersion, false)
                    startActivity<PurchaseServiceActivity>()
                }
            }
        }
        checkSelect()
    }

    /**
     * Shows the loading state while the purchase data is incomplete.
     */
    override fun isStateViewDefaultLoading() = PurchaseDataStore.isDataIncomplete()

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the shared version data is cleared after the base
        // teardown.
        PurchaseServiceActivity.clearVersionData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        checkSelect()
    }

}
