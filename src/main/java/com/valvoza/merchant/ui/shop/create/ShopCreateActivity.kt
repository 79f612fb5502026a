/*
 * Screen where the user enters a new shop's name before moving on to ShopTypeSecActivity. Each
 * text change on the name field updates a length counter and the next button's colour and enabled
 * state. Tapping next, or the keyboard action while next is enabled, checks the name against a
 * character whitelist and passes it on as the "shopName" extra. The screen listens for events and
 * closes itself when one carrying either of two ActivityIds codes arrives.
 */
package com.valvoza.merchant.ui.shop.create

import android.annotation.SuppressLint
import android.widget.EditText
import android.widget.TextView
import app.ext2.Event
import app.ext2.StatusBarUtils
import app.ext2.applyStatusBarPadding
import app.ext2.bindToLifecycleOwner
import app.ext2.contextColor
import com.valvoza.base.tools.ext.hideSoftKeyboard
import app.ext2.setOnClick
import com.valvoza.base.tools.ext.setupKeyboardNavigation
import com.valvoza.base.tools.ext.showSoftKeyboard
import app.ext2.toastText
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.shop.R
import app.shop.create.ActivityIds
import com.jakewharton.rxbinding3.widget.textChanges
import java.util.regex.Pattern
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.startActivity

/**
 * 新建店铺请输入店铺名称
 */
class ShopCreateActivity : BaseActivity() {

    /**
     * 校验标记是否合法
     */
    fun checkAccountMark(account: String): Boolean {
        val regExp = Pattern.compile("^[-_a-zA-Z0-9\\u4e00-\\u9fa5]+$")
        return regExp.matcher(account).find()
    }

    /**
     * A blank name, meaning empty or whitespace only such as "   ", greys out and disables next,
     * so neither a tap nor the keyboard action can submit it.
     */
    fun checkSubmitStatus() {
        val count = findViewById<EditText>(R.id.shopNameInput).text
        val color = contextColor(if (count.isNotBlank()) R.color.shu_blue_10 else R.color.shu_gray_e5)
        findViewById<ShapeTextView>(R.id.next).setSolidColor(color)
        findViewById<ShapeTextView>(R.id.next).isEnabled = count.isNotBlank()
    }

    /**
     * Both event codes lead to the same result: this screen finishes instead of staying behind the
     * later screens.
     */
    override fun <T : Any?> onEvent(event: Event<T>) {
        super.onEvent(event)
        when (event.code) {
            ActivityIds.shopTypeSecHash -> {
                finish()
            }
            ActivityIds.shopInfoHash -> {
                finish()
            }
        }
    }

    /**
     * Returning true opts into the base class's event bus registration, which onEvent above
     * depends on.
     */
    override fun isRegisterEventBus() = true

    override fun getLayoutId() = R.layout.shu_activity_create_shop

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initData() {
        StatusBarUtils.setup(this)
        applyStatusBarPadding(findViewById<TitleBar>(R.id.titleBar))
        // shopCount is read once, when the screen starts, so this hint does not change while the
        // screen stays open.
        findViewById<TextView>(R.id.shopDes).text = "最多可拥有3个试用期店铺，您还可以创建${ShopListActivity.shopCount}个"
        // 监听输入内容变化，刷新字数和提交按钮状态
        findViewById<EditText>(R.id.shopNameInput).also { editText ->
            editText.textChanges()
                .bindToLifecycleOwner(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The counter shows the raw length against 14, so spaces and other characters
                    // count as well.
                    findViewById<TextView>(R.id.etLength).text = "${it.length}/14"
                    checkSubmitStatus()
                }
        }

        findViewById<ShapeTextView>(R.id.next).setOnClick {
            hideSoftKeyboard()
            // Validation runs only on submit. A name with a leading or inner space passes the
            // blank check but fails here and shows the toast.
            if (checkAccountMark(findViewById<EditText>(R.id.shopNameInput).text.toString())) {
                startActivity<ShopTypeSecActivity>(
                    "shopName" to findViewById<EditText>(R.id.shopNameInput).text.toString()
                )
            } else {
                toastText("店铺名称不能含有特殊字符!")
            }
        }

        findViewById<EditText>(R.id.shopNameInput).run {
            showSoftKeyboard()
            // The keyboard action performs a click only when next is enabled, so keyboard
            // submission follows the same blank check and validation as a tap.
            this@ShopCreateActivity.setupKeyboardNavigation(listOf(this)) {
                if (findViewById<ShapeTextView>(R.id.next).isEnabled) {
                    findViewById<ShapeTextView>(R.id.next).performClick()
                }
            }
        }

    }

}
