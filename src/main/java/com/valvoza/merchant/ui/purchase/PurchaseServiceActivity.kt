package com.valvoza.merchant.ui.purchase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.checkout.model.VersionCardItem
import app.purchase.ui.PurchaseDataStore
import app.ext2.RecyclerUtils
import app.ext2.StatusBarUtils
import com.kunminx.linkage.LinkageRecyclerView
import com.kunminx.linkage.bean.BaseGroupedItem
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.purchase.model.ActionType
import com.valvoza.merchant.ui.purchase.model.ServiceItem
import me.drakeet.multitype.ItemViewBinder
import q.rorbin.badgeview.QBadgeView
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The service market: the shop, its version cards and the service packages on sale, grouped by tool type
 * ("title" names the page). The version state (cards, selection, total) is shared with the version detail page.
 */
class PurchaseServiceActivity : BaseActivity() {

    companion object {
        var totalPrice = 0.0
            private set

        val versionCards: List<VersionCardItem> get() = PurchaseDataStore.services

        fun setTotalPrice(price: Double) {
            totalPrice = price
        }

        /** The card of the shop's own version, or the first. */
        fun currentVersionIndex(): Int = PurchaseDataStore.headers.indexOfFirst { it.isSelected }.coerceAtLeast(0)

        /** A card whose action is hidden or not selectable can't be bought; checkCorp also stops a card already selected. */
        fun interceptPurchase(card: VersionCardItem, checkCorp: Boolean = true): Boolean {
            val blocked = listOf(ShopInfoManager.SHOPTEXT.Hide.text, ShopInfoManager.SHOPTEXT.NotOption.text)
            return card.originActionDetail.isEmpty() || card.originActionDetail in blocked || (checkCorp && card.isSelect)
        }

        /** Makes sure the version list is loaded, then calls success. */
        fun requestServiceItem(card: VersionCardItem, success: () -> Unit) {
            PurchaseServicePresenter().getVersionListIfAbsentRequest(success)
        }

        fun setSelectedVersion(card: VersionCardItem, twoYears: Boolean) {
            versionCards.forEach { it.isSelect = it === card }
            card.resolveActionType()
            if (twoYears) card.selectTwoYearItems() else card.selectOneYearItems()
        }

        /** Selects [card] as it stands (its action type is kept) with its one- or two-year options. */
        fun handleVersionCard(card: VersionCardItem, twoYears: Boolean) {
            versionCards.forEach { it.isSelect = it === card }
            if (twoYears) card.selectTwoYearItems() else card.selectOneYearItems()
        }

        fun clearVersionData() {
            PurchaseDataStore.refreshServices()
        }

        /** The cart: the version chosen on the detail page, as a package of its selected term. */
        fun allItems(): List<ServiceItem> = versionCards.filter { it.isSelect }.map { card ->
            ServiceItem(card.id, ServiceItem.ServiceGroup(card.id, false, PurchaseServicePresenter.levelIcons[card.id.toString()],
                card.name, "", card.money, "", true, true, false))
        }

        /** Takes [item]'s version out of the cart. */
        fun removeItem(item: BaseGroupedItem<*>) {
            versionCards.find { it.id == (item.info as? ServiceItem.ServiceGroup)?.index }?.isSelect = false
        }
    }

    class VersionBinder : ItemViewBinder<VersionCardItem, ServiceBinder.Holder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
            ServiceBinder.Holder(inflater.inflate(R.layout.pch_item_service_package, parent, false))

        override fun onBindViewHolder(holder: ServiceBinder.Holder, item: VersionCardItem) {
            holder.name.text = item.name
            holder.desc.text = item.actionForMarket.takeIf { it != ShopInfoManager.SHOPTEXT.Hide.text }.orEmpty()
            holder.money.text = "¥ ${item.getSelectedItem()?.name.orEmpty()}"
        }
    }

    class ServiceBinder : ItemViewBinder<ServiceItem, ServiceBinder.Holder>() {
        class Holder(v: View) : RecyclerView.ViewHolder(v) {
            val name: TextView = v.findViewById(R.id.name)
            val desc: TextView = v.findViewById(R.id.time)
            val money: TextView = v.findViewById(R.id.money)
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
            Holder(inflater.inflate(R.layout.pch_item_service_package, parent, false))

        override fun onBindViewHolder(holder: Holder, item: ServiceItem) {
            holder.name.text = if (item.isHeader) item.header else item.info.title
            holder.desc.text = if (item.isHeader) "" else item.info.summary
            holder.money.text = if (item.isHeader) "" else "¥ ${item.info.defaultOption?.name.orEmpty()}"
        }
    }

    private val presenter by lazy { getPresenter(PurchaseServicePresenter::class.java) }

    override fun getLayoutId(): Int = R.layout.pch_activity_purchase_service

    override fun initData() {
        StatusBarUtils.setup(this)
        title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.shopName).text = ShopInfoManager.shopInfo.shopName
        findViewById<TextView>(R.id.versionName).text = ShopInfoManager.shopInfo.shopTypeName
        findViewById<TextView>(R.id.limitTime).text = ShopInfoManager.shopInfo.limitTime
        findViewById<TextView>(R.id.checkDetalTv).setOnClickListener { PurchaseUIApi.jumpServiceDetailPage() }
        val adapter = MultiTypeAdapter().apply {
            register(VersionCardItem::class.java, VersionBinder())
            register(ServiceItem::class.java, ServiceBinder())
        }
        findViewById<RecyclerView>(R.id.versionRv).let {
            RecyclerUtils.setLinearLayoutManager(it)
            it.adapter = adapter
        }
        loadVersionCards = {
            presenter.getPackageListIfAbsent().observe(this, Observer {
                it.exceptionOrNull()?.let { e -> return@Observer stateViewError(e, e.message.orEmpty()) }
                adapter.items = versionCards + PurchaseDataStore.groupedServices
                adapter.notifyDataSetChanged()
                if (adapter.items.isEmpty()) stateViewEmpty() else stateViewContent()
            })
        }
        loadVersionCards()
        needUpdate = card() != null
        PurchaseInitDataAction(this).invoke()
        updateSelectionState()
    }

    /** The floating cart's content action while a version is in the cart: the order's confirm screen. */
    fun onUpgradeClick() {
        selectedItems().takeIf { it.isNotEmpty() }?.let { PurchaseServiceConfirmActivity.open(this, it, card()?.actionType == ActionType.Upgrade) }
    }

    /** A version waits in the cart (picked on the detail page): the cart shows its update layout and goes to the confirm screen. */
    var needUpdate = false
    var badgeView: QBadgeView? = null
    lateinit var badgeLiveData: MutableLiveData<Int>
    lateinit var badgeState: MutableLiveData<Boolean>
    lateinit var moneyLiveData: MutableLiveData<Float>

    fun getStatusBarHeight(): Int = ui.getStatusBarHeight()

    private fun card() = versionCards.find { it.isSelect }

    fun selectedItems(): ArrayList<ServiceItem> = ArrayList(allItems())

    /** The cart's list popup (BottomPurchaseDialog), built on the first cart click; its open state and dismissal. */
    var popup: BasePopupView? = null
    val dialogShowing = MutableLiveData<Boolean>()
    val dismissState = MutableLiveData<Boolean>()

    /** The linked lists' secondary rows, which a package dropped from the cart collapses. */
    val linkageRecyclerView by lazy { LinkageRecyclerView(this) }

    /** A row's package, or null for a header row. */
    fun getAvaiableItem(item: BaseGroupedItem<*>): ServiceItem.ServiceGroup? = item.info as? ServiceItem.ServiceGroup

    fun clearCart() {
        versionCards.forEach { it.isSelect = false }
        updateSelectionState()
    }

    /** The badge, the cart bar and the total after the cart changed. */
    fun updateSelectionState() {
        val items = selectedItems()
        badgeView?.setBadgeNumber(items.size)
        badgeState.value = items.isNotEmpty()
        updateSummary()
    }

    fun updateSummary() {
        moneyLiveData.value = card()?.getSelectedItem()?.name?.toFloatOrNull() ?: 0f
    }

    var loadVersionCards: () -> Unit = {}

    override fun onStateViewRetryListener() {
        loadVersionCards()
    }
}
