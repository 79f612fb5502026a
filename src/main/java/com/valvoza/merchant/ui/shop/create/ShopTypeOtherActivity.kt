/*
 * A screen where the user types a custom category name and an optional description for a shop,
 * with live character counters and a submit button that is enabled only while the name has
 * non-whitespace text. Tapping the button reads both inputs and asks the presenter either to
 * create a shop with that category, when a shop name was passed in, or to set the category on an
 * existing shop, when only a shop id was. The presenter reports back through three LiveData
 * streams, which log analytics and navigate, show an error, or post a shopTypeSecHash event that
 * this screen itself listens for.
 */
package com.valvoza.merchant.ui.shop.create

import android.annotation.SuppressLint
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.analytics.trackGlobalEvent
import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.StatusBarUtils
import app.ext2.applyStatusBarPadding
import app.ext2.bindToLifecycleOwner
import app.ext2.contextColor
import com.valvoza.base.tools.ext.hideSoftKeyboard
import app.ext2.onClick
import app.ext2.setFakeBold
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.shop.create.ActivityIds
import app.analytics.trackEvent
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.shop.R
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers

class ShopTypeOtherActivity : BaseActivity() {

    /**
     * Created on first access, which happens in initData when the new-shop flag is copied onto it.
     */
    val mPresenter by lazy { getPresenter(ShopPresenter::class.java) }

    /**
     * Filled from the name input on each click, then sent as the payload of the shopTypeSecHash
     * event after the category is set.
     */
    var custom_category_name: String = ""
    var custom_category_desc: String = ""
    var shopName: String = ""
    var shopId : String = ""
    var isNewShop: Boolean = false

    override fun <T : Any?> onEvent(event: Event<T>) {
        super.onEvent(event)
        // Either of these events closes this screen
        when (event.code) {
            ActivityIds.shopTypeSecHash -> {
                finish()
            }
            ActivityIds.shopInfoHash -> {
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.shu_activity_other_type_add
    }

    override fun isStateViewDefaultLoading(): Boolean {
        return false
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initData() {
        StatusBarUtils.setup(this)
        applyStatusBarPadding(findViewById<TitleBar>(R.id.titleBar))
        shopName = intent.getStringExtra("shopName") ?: ""
        shopId = intent.getStringExtra("shopId") ?: ""

        isNewShop = intent.getBooleanExtra("isNewShop", false)

        // Copied onto the presenter before any request can be made, so the presenter works from
        // the same flag as this screen.
        mPresenter.isNewShop = isNewShop

        findViewById<TextView>(R.id.tv_shop_type_add_title).setFakeBold()
        findViewById<TextView>(R.id.shopDes).setFakeBold()
        findViewById<TextView>(R.id.tv_shop_desc).setFakeBold()
        // The label depends only on whether shopId is blank, while the click handler checks
        // shopName first, so when both extras are present the create path runs.
        findViewById<ShapeTextView>(R.id.next).text = if (shopId.isBlank()) "确认创建" else "确认修改"

        // RxBinding's textChanges emits the current text on subscribe, so the counter and the
        // button state are set right away, before any typing.
        findViewById<EditText>(R.id.shopNameInput).textChanges()
            .bindToLifecycleOwner(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{
                // For example, a name of "abc" shows 3/6.
                findViewById<TextView>(R.id.etLength).text = "${it.length}/6"
                checkSubmitStatus()
            }
        // The description counter only updates its label and never changes the button state.
        findViewById<EditText>(R.id.desInputEt).textChanges()
            .bindToLifecycleOwner(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { findViewById<TextView>(R.id.desEtLength).text = "${it.length}/100" }

        // it.data is the payload handed to the presenter's navigation to the shop main page.
        mPresenter.createShopSuccessLA.observe(this) {
            trackGlobalEvent("addtype_suc")
            this.trackEvent("APP00001_addtype_suc")
            mPresenter.goShopMainPage(this, it.data, ShopInfoManager.basicVersion)
        }
        mPresenter.createShopExceptionLA.observe(this) {
            trackGlobalEvent("addtype_fail")
            this.trackEvent("APP00001_addtype_fail")
            // Replaces the loading state that the click handler set.
            stateViewShowMessage(it.errorMessage)
        }
        mPresenter.setshopcategorySuccessLA.observe(this){
            stateViewContent()

            // Posting shopTypeSecHash also reaches this screen's onEvent, which finishes it.
            EventPoster.post(
                this,
                Event.create(ActivityIds.shopTypeSecHash, custom_category_name)
            )
        }
        findViewById<EditText>(R.id.shopNameInput).imeOptions = EditorInfo.IME_ACTION_NEXT
        // The keyboard's Next action on the name field moves focus to the description field.
        findViewById<EditText>(R.id.shopNameInput).nextFocusForwardId = findViewById<EditText>(R.id.desInputEt).id

        findViewById<ShapeTextView>(R.id.next).onClick {
            hideSoftKeyboard()
            stateViewLoading()
            custom_category_name = findViewById<EditText>(R.id.shopNameInput).text.toString()
            custom_category_desc = findViewById<EditText>(R.id.desInputEt).text.toString()
            // Both branches require a non-blank name, which matches the rule checkSubmitStatus
            // uses to enable this button.
            if (shopName.isNotBlank() && custom_category_name.isNotBlank()) {
                mPresenter.createShop(shopName,"",custom_category_name,custom_category_desc)
            } else if (shopId.isNotBlank() && custom_category_name.isNotBlank()){
                mPresenter.setshopcategory("",custom_category_name,custom_category_desc)
            }
        }
    }

    fun checkSubmitStatus() {
        // A whitespace-only name such as "  " counts as blank, which disables the button and gives
        // it the translucent colour.
        val result = findViewById<EditText>(R.id.shopNameInput).text.isNotBlank()

        findViewById<ShapeTextView>(R.id.next)
            .setSolidColor(
                this.contextColor(
                    if (result) R.color.shu_blue_10 else R.color.shu_blue_10_alpha
                )
            )
        findViewById<ShapeTextView>(R.id.next).isEnabled = result
    }
}
