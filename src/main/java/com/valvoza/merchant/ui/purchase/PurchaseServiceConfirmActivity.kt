/*
 * Opening goes through open(), which posts the chosen packages as a sticky bus event and then
 * starts the screen. Because the event is sticky, it is still there after the new screen registers
 * on the bus, and it arrives in onEventSticky. onEventSticky removes the event, rebuilds the
 * package/month JSON and requests the price with the current activityId, couponId and the two
 * expanded flags. OnEventStickyObserver receives the answer together with that same JSON. The
 * companion's orderSuccess flag is shared by every instance, and only setOrderSuccess writes it.
 */
package com.valvoza.merchant.ui.purchase

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checkout.model.OrderSummary
import app.ext2.Event
import app.ext2.StatusBarUtils
import com.kunminx.linkage.bean.BaseGroupedItem
import com.valvoza.base.tools.easyadapter.ItemViewDelegate
import com.valvoza.base.tools.easyadapter.MultiItemTypeAdapter
import com.valvoza.base.tools.easyadapter.ViewHolder
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.purchase.model.ServiceItem
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * The service order's confirm screen: the chosen packages arrive as a sticky event (eventType); each arrival asks the
 * server for the order price with the chosen coupon, points and full-reduction, and OnEventStickyObserver draws it.
 * It closes when the payment screens opened after it end (finishCode).
 */
class PurchaseServiceConfirmActivity : BaseActivity() {

    companion object {
        /** 收到该事件码时关闭本页面 */
        val finishCode = -1338594151

        var orderSuccess = false
            private set

        fun setOrderSuccess(success: Boolean) {
            orderSuccess = success
        }

        /** The code of the chosen-packages event the screen prices. */
        fun eventType() = -1338594152

        /**
         * Returns the same code as eventType(), so both names refer to the one sticky
         * chosen-packages event.
         */
        fun pendingOrderCode() = eventType()

        /** Opens the screen for the chosen packages; isUpgrade prices a version upgrade. */
        fun open(context: Context, items: ArrayList<ServiceItem>, isUpgrade: Boolean = false) {
            // Posted before startActivity so the items are already waiting on the bus when the new
            // screen registers.
            EventBus.getDefault().postSticky(Event.create(eventType(), items))
            // Only the upgrade flag travels in the intent. The items travel through the bus.
            context.startActivity(Intent(context, PurchaseServiceConfirmActivity::class.java).putExtra("isUpgrade", isUpgrade))
        }
    }

    val presenter by lazy { getPresenter(PurchaseServicePresenter::class.java) }
    val viewModel get() = presenter

    /**
     * False when the screen was started without the extra.
     */
    val isUpgrade by lazy { intent.getBooleanExtra("isUpgrade", false) }
    var selectedItems: ArrayList<ServiceItem>? = null
    var itemList: ArrayList<ServiceItem>? = null
    var orderSummary: OrderSummary? = null
    /**
     * True only for an upgrade, and only after orderSummary has been set.
     */
    val useOrderSummary get() = isUpgrade && orderSummary != null
    var validFullReduction = false
    var validValvozaPoint = false
    var validCouponCount = 0
    /**
     * couponId and activityId start empty and are sent as they stand with every price request.
     */
    var couponId = ""
    var activityId = ""
    var lastCouponId = ""
    var lastActivityId = ""
    /** Use the full reduction / the points; both start on and come back on when the server answers code 30. */
    var isDiscountExpanded = true
    var isSummaryExpanded = true
    /**
     * Rebuilt from the items on each sticky arrival and handed to the observer together with the
     * request.
     */
    var dataJson = JSONArray()

    /**
     * Null for a null item or one whose info is not a ServiceGroup. The JSON build drops those
     * items.
     */
    fun getAvaiableItem(item: BaseGroupedItem<*>?): ServiceItem.ServiceGroup? = item?.info as? ServiceItem.ServiceGroup

    override fun getLayoutId(): Int = R.layout.pch_activity_purchase_confirm_service

    override fun isRegisterEventBus(): Boolean = true

    override fun initData() {
        StatusBarUtils.setup(this)
        findViewById<TextView>(R.id.shopName).text = ShopInfoManager.shopInfo.shopName
        val binder = ServiceItemBinder(findViewById(R.id.commodityList), this)
        findViewById<RecyclerView>(R.id.commodityList).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = MultiItemTypeAdapter<BaseGroupedItem<*>>(arrayListOf(), listOf(object : ItemViewDelegate<BaseGroupedItem<*>> {
                override val layoutId = R.layout.pch_item_purchase_confirm_service
                // One delegate that accepts every row, so all rows use the same layout and binder.
                override fun isThisType(item: BaseGroupedItem<*>, position: Int) = true
                @Suppress("UNCHECKED_CAST")
                override fun bind(holder: ViewHolder, t: BaseGroupedItem<*>, position: Int) =
                    binder(holder, t as BaseGroupedItem<BaseGroupedItem.ItemInfo>, position)
            }))
        }
        // one way to pay: WeChat first
        val wechat = findViewById<ShapeRelativeLayout>(R.id.pay_wechat)
        val offline = findViewById<ShapeRelativeLayout>(R.id.pay_offline)
        // WeChat starts selected. Each tap selects its own option and clears the other, so exactly
        // one stays selected.
        wechat.isSelected = true
        wechat.setOnClickListener { wechat.isSelected = true; offline.isSelected = false }
        offline.setOnClickListener { offline.isSelected = true; wechat.isSelected = false }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> onEventSticky(event: Event<T>) {
        super.onEventSticky(event)
        // Events with other codes are left to the base class only.
        if (event.code != eventType()) return
        // The cast checks only that the payload is an ArrayList. Any other payload returns early,
        // leaving the event sticky and nothing loaded.
        val items = event.data as? ArrayList<ServiceItem> ?: return
        // Removed so that no later subscriber receives the same items again.
        EventBus.getDefault().removeStickyEvent(event)
        selectedItems = items
        // A separate copy, so changes to itemList leave selectedItems as it is.
        itemList = ArrayList(items)
        dataJson = JSONArray().apply {
            items.mapNotNull { getAvaiableItem(it) }.forEach {
                // For example, a group with index 3 whose selected option type is 12 adds
                // {"package_id":3,"month":12}.
                put(JSONObject().put("package_id", it.index).put("month", it.getSelectedOption().type))
            }
        }
        stateViewLoading()
        // The callback stores the valid coupon count. The LiveData is observed with this screen's
        // lifecycle, so updates stop once the screen is destroyed.
        presenter.get_order_price(dataJson, activityId, couponId, isSummaryExpanded, isDiscountExpanded) { validCouponCount = it }
            .observe(this, OnEventStickyObserver(this, dataJson))
    }

    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        if (event.code == finishCode) finish()
    }
}
