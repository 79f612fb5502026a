/*
 * Lets a merchant choose a business category for a new shop or change the category of an existing
 * one. initData reads the shop name, id and current category from the intent, then wires presenter
 * LiveData observers for the category list, shop creation and category update. A blank shop id
 * means create mode: the list loads at once. Otherwise the list loads only after the presenter's
 * new-shop check succeeds. matchCategory records the selection that the next button submits, and
 * an event posted after a category update is one of two codes that make onEvent finish the screen.
 */
package com.valvoza.merchant.ui.shop.create

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.trackGlobalEvent
import com.valvoza.base.tools.easyadapter.MultiItemTypeAdapter
import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.StatusBarUtils
import app.ext2.applyStatusBarPadding
import app.ext2.contextColor
import com.valvoza.base.tools.ext.divider
import ui.dp2px
import com.valvoza.base.tools.ext.linear
import com.valvoza.base.tools.ext.multiAdapter
import app.ext2.onClick
import app.ext2.setFakeBold as setBold
import app.ext2.setClickableText
import com.valvoza.base.tools.ext.setup
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.shop.ShopInfoManager
import app.analytics.trackEvent
import app.shop.create.ActivityIds
import com.valvoza.merchant.ui.shop.R
import com.valvoza.merchant.ui.shop.model.ShopTypeItem
import org.jetbrains.anko.startActivity

class ShopTypeSecActivity : BaseActivity() {
    /**
     * Created on first access through BaseActivity.getPresenter; every LiveData observed in
     * initData comes from this single instance.
     */
    val mPresenter: ShopPresenter by lazy {
        getPresenter(ShopPresenter::class.java)
    }

    lateinit var shopItemList: MutableList<ShopTypeItem>
    var shopName: String = ""
    /**
     * matchCategory sets category_id from the checked item's itemTitle and category_name from its
     * itemUrl; the next button submits category_id.
     */
    var category_id: String = ""
    var category_name: String = ""
    var shopId: String = ""
    var currentShopCategory: String = ""

    companion object {
        const val close = "ShopTypeSecActivityClose"
    }

    // Checks the item whose name equals the given category and enables the next button on a match
    fun matchCategory(list: ArrayList<RecyclerView>, category: String) {
        val rv: RecyclerView = findViewById(R.id.rv)
        val adapter = rv.adapter as MultiItemTypeAdapter<*>
        // The guard keeps flag true once any item matches. For items with itemUrl A, B, C and
        // category B, flag goes false, true, true.
        var flag = false
        adapter.datas.forEach {
            val data = it as ShopTypeItem
            data.groupItems.forEach { itData ->
                if (!flag) {
                    flag = itData.itemUrl == category
                }
                // Every item is overwritten, which clears any earlier check. If two items share
                // the itemUrl, the later one's title ends up in category_id.
                itData.isChecked = itData.itemUrl == category
                if (itData.isChecked) {
                    category_id = itData.itemTitle
                    category_name = itData.itemUrl
                }
            }
        }
        // Refreshes each RecyclerView collected in the list given to ShopTypeItemBinder, so their
        // check marks follow the new isChecked values.
        list.forEach {
            it.adapter?.notifyDataSetChanged()
        }
        // The button is only ever enabled here. A category with no match leaves it as it was.
        if (flag) {
            findViewById<ShapeTextView>(R.id.next)
                .setSolidColor(contextColor(R.color.shu_blue_10))
                .setEnabled(true)
        }
    }

    override fun <T : Any?> onEvent(event: Event<T>) {
        super.onEvent(event)
        val i = event.code

        val action1 = {
            finish()
        }
        val tListId = ActivityIds.shopTypeSecHash
        // Finishes on this screen's own code, which is posted after a category update, or on the
        // shop-info code; a null code does nothing.
        if (i != null && i == tListId) {
            action1()
        } else {
            val typeId = ActivityIds.shopInfoHash
            if (i != null && i == typeId) {
                action1()
            }
        }
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // A retry reloads only the category list and skips the new-shop check.
        mPresenter.getShopTypeList()
    }

    override fun getLayoutId() = R.layout.shu_activity_shop_type_list

    @SuppressLint("SetTextI18n")
    override fun initData() {
        StatusBarUtils.setup(this)
        val titleBar: TitleBar = findViewById(R.id.titleBar)
        applyStatusBarPadding(titleBar)
        // Missing extras become empty strings. A blank shopId selects create mode for the button
        // text, the loading path and the next action.
        shopName = intent.getStringExtra("shopName") ?: ""
        shopId = intent.getStringExtra("shopId") ?: ""
        currentShopCategory = intent.getStringExtra("currentShopCategory") ?: ""
        // 设置标题
        val tvTitle: TextView = findViewById(R.id.tv_shop_type_title)
        tvTitle.setBold()
        // 设置确定按钮文案
        val submitButton: ShapeTextView = findViewById(R.id.next)
        submitButton.text = if (shopId.isBlank()) "确认创建" else "确认修改"
        val submit: TextView = findViewById(R.id.submit)
        submit.setBold()
        // "以上都不是？"文案
        findViewById<TextView>(R.id.submit).setClickableText(
            "以上都不是？提交你的主营信息",
            6..14,
            contextColor(R.color.shu_blue_04)
        ) {
            // Passes the presenter's isNewShop flag, which is set directly in create mode or by
            // the isNewShop request in edit mode.
            startActivity<ShopTypeOtherActivity>(
                "isNewShop" to mPresenter.isNewShop,
                "shopName" to shopName,
                "shopId" to shopId
            )
        }

        if (shopId.isBlank()) {
            mPresenter.isNewShop = true
            mPresenter.getShopTypeList()
        } else {
            // 修改：判断是否新商户
            mPresenter.isNewShop(currentShopCategory)

            // In edit mode the list request waits for this success, so the new-shop result is
            // known before items appear.
            mPresenter.isNewShopSuccessLA.observe(
                this,
                {
                    mPresenter.getShopTypeList()
                }
            )
            mPresenter.isNewShopExceptionLA.observe(
                this,
                {
                    stateViewError(it.code, it.errorMessage)
                }
            )
        }

        // Starts empty. The item binder and matchCategory share this same list.
        val list: ArrayList<RecyclerView> = ArrayList()

        // 行业列表内容
        mPresenter.getTypeListSuccessLA.observe(this, { c ->
            val action = {
                val rv: RecyclerView = findViewById(R.id.rv)
                rv.multiAdapter().addData(c.data)
                if (currentShopCategory.isNotBlank()) {
                    // In edit mode, preselects the shop's current category once the fetched items
                    // are added.
                    matchCategory(list, currentShopCategory)
                }
            }
            action()
        })
        mPresenter.getTypeListExceptionLA.observe(this, {
            stateViewError(it.code, it.errorMessage)
        })

        mPresenter.getCurrentCategorySuccessLA.observe(this, {
            // Re-applies the selection using category_name, the itemUrl from the last match.
            matchCategory(list, category_name)
        })
        mPresenter.getCurrentCategoryExceptionLA.observe(this, {
            stateViewError(it.code, it.errorMessage)
        })

        // 列表
        val rv: RecyclerView = findViewById(R.id.rv)
        val itemCallback =
            ShopTypeItemBinder(this, list)
        rv.linear()
            .divider(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(32F)
            )
            .setup(
                layoutId = R.layout.shu_item_type_list,
                bind = itemCallback
            )

        // 下一步
        val next: ShapeTextView = findViewById(R.id.next)
        next.onClick {
            stateViewLoading()

            // shopName is checked first, so when both a name and an id are present, the shop is
            // created rather than updated.
            if (shopName.isNotBlank() && category_id.isNotBlank()) {
                // 创建店铺、设置行业
                mPresenter.createShop(shopName, category_id)
            } else if (shopId.isNotBlank() && category_id.isNotBlank()) {
                // 修改店铺主营
                mPresenter.setshopcategory(category_id)
            }
        }

        // 创建店铺
        mPresenter.createShopSuccessLA.observe(this, {
            trackGlobalEvent("choosetype_suc")
            this.trackEvent("APP00001_choosetype_suc")
            val id = it.data
            // Opens the main page of the shop using the id returned by the create call.
            mPresenter.goShopMainPage(this, id, ShopInfoManager.basicVersion)
        })
        mPresenter.createShopExceptionLA.observe(this, {
            trackGlobalEvent("choosetype_fail")
            this.trackEvent("APP00001_choosetype_fail")
            stateViewShowMessage(it.errorMessage)
        })

        // 关闭多余页面 - EventBus
        mPresenter.setshopcategorySuccessLA.observe(
            this,
            {
                stateViewContent()
                // The posted code is shopTypeSecHash. onEvent treats it as a signal to finish.
                EventPoster.post(
                    this,
                    Event.create(ActivityIds.shopTypeSecHash, category_name)
                )
            }
        )
    }

    override fun isRegisterEventBus() = true
}
