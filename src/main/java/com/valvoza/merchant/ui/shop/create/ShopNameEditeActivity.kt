/*
 * Edits the shop name and saves it. initData sets up the status bar, click tracking, the title
 * bar's save listener and a live length counter under the input. Pressing the title bar's right
 * button checks the input, then asks the presenter to update the name and observes the result. On
 * success the name goes into ShopInfoManager's shop info, which is saved; an event is posted and
 * the screen closes. Each step reads the name again from the input field rather than passing it
 * along.
 */
package com.valvoza.merchant.ui.shop.create

import android.annotation.SuppressLint
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.StatusBarUtils
import app.ext2.contextColor
import app.ext2.longToast
import app.data.model.ShopInfoResponse
import app.analytics.trackAppClick
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.ui.search.ClearableEditText
import app.ext2.applyStatusBarPadding
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.shop.R
import com.jakewharton.rxbinding3.widget.textChanges
import java.util.regex.Pattern

class ShopNameEditeActivity : BaseActivity() {

    /**
     * Created lazily, so the presenter is first fetched on the first save that passes both checks.
     */
    val mPresenter: ShopPresenter by lazy {
        getPresenter(ShopPresenter::class.java)
    }

    companion object {
        var listener: ShopInfoResponse.Data? = null
    }

    override fun getLayoutId(): Int {
        return R.layout.shu_activity_shop_edite
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initData() {
        StatusBarUtils.setup(this)
        val contentLayout = findViewById<LinearLayout>(R.id.contentLayout)
        applyStatusBarPadding(contentLayout)
        findViewById<TitleBar>(R.id.titleBar).trackAppClick(
            "page_submodule" to "店铺信息页",
            "page_name" to "店铺信息页",
            "page_button" to "点击店铺名称修改"
        )
        findViewById<TitleBar>(R.id.titleBar).onTitleBarListener = TitleSaveListener(this)
        // Shows the current name length out of the 14 allowed characters
        findViewById<ClearableEditText>(R.id.nameInput).textChanges().subscribe {
            // Counts characters of the current text, e.g. "Shop_1" shows "6/14"; only a length of
            // exactly 14 turns the label red.
            findViewById<TextView>(R.id.tipLabel).text = "${it.length}/14"
            findViewById<TextView>(R.id.tipLabel).setTextColor(
                contextColor(
                    if (it.length == 14) R.color.shu_red_ff else R.color.shu_gray_88
                )
            )
        }
    }

    fun checkAccountMark(account: String): Boolean {
        // Anchored at both ends, so find() succeeds only if every character is a hyphen,
        // underscore, ASCII letter or digit, or in U+4E00–U+9FA5; "+" makes an empty string fail.
        val regEx = "^[-_a-zA-Z0-9\\u4e00-\\u9fa5]+\$"
        val p = Pattern.compile(regEx)
        val m = p.matcher(account)
        return m.find()
    }


    class TitleSaveListener(val activity: ShopNameEditeActivity) : TitleBar.OnTitleBarListener {

        override fun onRightClick() {
            // Checked before the character rule so blank input gets its own message.
            if (activity.findViewById<ClearableEditText>(R.id.nameInput).text.toString().isBlank()) {
                longToast("店铺名称不能为空")
                return
            }
            // For example "Shop 1" is rejected here because the space is outside the allowed set.
            if (!activity.checkAccountMark(activity.findViewById<ClearableEditText>(R.id.nameInput).text.toString())) {
                longToast("店铺名称存在特殊字符")
                return
            }
            activity.mPresenter.shopNameUpdate(activity.findViewById<ClearableEditText>(R.id.nameInput).text.toString())
                .observe(activity, SaveResultObserver(this))
        }

        class SaveResultObserver(val titleSaveListener: TitleSaveListener) : Observer<Result<Any>> {
            override fun onChanged(response: Result<Any>) {
                // On success the name is read from the input again, not taken from the response,
                // then written into the shop info, saved, announced with an event and the activity
                // finished.
                response.fold(onSuccess = {
                    val shopInfoManagerInstance =
                        ShopInfoManager.shopInfo
                    shopInfoManagerInstance.shopName =
                        titleSaveListener.activity.findViewById<ClearableEditText>(R.id.nameInput).text.toString()
                    ShopInfoManager.saveShopInfo(shopInfoManagerInstance)
                    EventPoster.post(
                        titleSaveListener,
                        Event.create(4083)
                    )
                    titleSaveListener.activity.finish()
                }, onFailure = { _errorResponse ->
                    val errorResponse = _errorResponse as? BaseViewModel.Failure
                    val message = errorResponse?.errorMessage ?: ""
                    longToast(message)
                })
            }
        }
    }
}
