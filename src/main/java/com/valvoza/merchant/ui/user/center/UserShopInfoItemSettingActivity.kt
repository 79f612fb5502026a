/*
 * Shows an editor for one shop-info field and saves the new value through UserCenterPresenter.
 * onInitData reads the field's type code and current value from the launch arguments, then builds
 * the title and prefilled input, then registers the presenter observers. The title bar's right
 * action sends the edited text to updateShopInfo. A success result shows a toast, closes the
 * screen and posts EVENT_SHOP_INFO_UPDATE with the returned data; a failure shows its content as a
 * toast.
 */
package com.valvoza.merchant.ui.user.center

import android.widget.EditText
import android.widget.LinearLayout
import app.ext2.getArgument
import app.ext2.Event
import app.ext2.fitStatusBarPadding
import app.ext2.getResString
import app.ext2.observeValue
import com.valvoza.base.tools.ext.postEvent
import app.ext2.setImmersiveStatusBar
import app.ext2.showToast
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.merchant.ui.user.center.presenter.UserCenterPresenter

class UserShopInfoItemSettingActivity : BaseActivity() {

    private val presenter by lazy { getPresenter(UserCenterPresenter::class.java) }
    /**
     * Stays -1 if the argument cannot be read, so the when in initViews falls to its else branch.
     */
    private var sourceType = -1
    /**
     * Both prefills the input and is the value a save is compared against.
     */
    private var originalValue = ""

    override fun getLayoutId() = R.layout.activity_user_shop_info_item_setting

    override fun onInitData() {
        super.onInitData()
        setImmersiveStatusBar(this)

        // 设置内容view顶部间隔高度
        fitStatusBarPadding(this, findViewById<LinearLayout>(R.id.shopInfoSettingContainer))

        // runCatching swallows a missing argument or failed cast. If the type cast fails, the
        // value is never read, and both fields keep their defaults.
        kotlin.runCatching {
            UserShopInfoActivity.Companion.let {
                sourceType = getArgument(this, it.EXTRA_SETTING_PARAMS) as Int
                originalValue = getArgument(this, it.EXTRA_VALUE) as String
            }
        }

        // Must follow argument reading, since initViews uses sourceType for the title and
        // originalValue for the prefill.
        initViews()
        initObservers()
    }

    private fun initObservers() {
        presenter.updateInfoSuccess.observeValue(this) {
            val result = it.data
            showToast("保存成功")
            finish()
            // Posted after finish(), so a listener receives the saved result even though this
            // screen is already closing.
            this.postEvent(Event.create(UserShopInfoActivity.EVENT_SHOP_INFO_UPDATE, result))
        }
        presenter.updateInfoFailure.observeValue(this) {
            showToast(it.content)
        }
    }

    private fun initViews() {
        val titleBar = findViewById<TitleBar>(R.id.tb_bar)
        UserShopInfoActivity.Companion.run {
            // An unknown code gives an empty title, so the bar reads just "编辑".
            val title = when (sourceType) {
                TYPE_NICKNAME -> getResString(this@UserShopInfoItemSettingActivity, R.string.shop_info_nickname)
                TYPE_NAME -> getResString(this@UserShopInfoItemSettingActivity, R.string.shop_info_name)
                TYPE_ADDRESS -> getResString(this@UserShopInfoItemSettingActivity, R.string.shop_info_address)
                TYPE_COMPANY -> getResString(this@UserShopInfoItemSettingActivity, R.string.shop_info_company)
                TYPE_POSITION -> getResString(this@UserShopInfoItemSettingActivity, R.string.shop_info_position)
                else -> ""
            }
            titleBar.setTitleText("编辑$title")
        }
        titleBar.setOnTitleBarListener(object : TitleBar.OnTitleBarListener {
            override fun onBackClick() {
                finish()
            }

            override fun onRightClick() {
                // 更新
                val inputText = findViewById<EditText>(R.id.shopInfoSettingInput).text.toString()
                // The comparison is exact, so added spaces count as a change and the request is
                // sent.
                if (inputText == originalValue) {
                    showToast("不能与原值相同！")
                    return
                }

                presenter.updateShopInfo(sourceType, inputText)
            }
        })

        // The prefill happens after the listener is set, but a save only happens when the right
        // action is tapped.
        findViewById<EditText>(R.id.shopInfoSettingInput).setText(originalValue)
    }

}
