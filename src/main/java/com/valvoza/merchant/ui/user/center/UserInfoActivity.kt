/*
 * Shows the signed-in account's nickname, avatar, phone row, password row and WeChat binding.
 * initView picks a phone controller by character and wires the fixed click targets. Business
 * accounts get MerchantPhoneUiController; any other account gets ConsumerPhoneUiController, whose
 * extra callback launches a phone change in the activity's lifecycle scope. initView then fills
 * the screen once through refreshUserInfo. Each onResume requests the user info again and
 * refreshes only when that request returns true, so a nickname or password change made on another
 * screen shows when the user comes back.
 */
package com.valvoza.merchant.ui.user.center

import androidx.lifecycle.lifecycleScope
import com.valvoza.merchant.ui.account.phone.change.controller.PhoneChangeController
import kotlinx.coroutines.launch
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ext2.applyStatusBarPadding
import app.ext2.gone
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.visible
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.ui.account.AccountUIApi
import com.valvoza.merchant.ui.user.center.controller.ConsumerPhoneUiController
import com.valvoza.merchant.ui.user.center.controller.MerchantPhoneUiController
import com.valvoza.merchant.ui.user.center.controller.PhoneUiController
import kotlinx.coroutines.launch

/** 个人信息: avatar and nickname, the phone row, the password row and the WeChat binding of the signed-in account. */
class UserInfoActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.uci_activity_user_info

    /**
     * Assigned in initView before refreshUserInfo first reads it. Calling refreshUserInfo any
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var phoneUi: PhoneUiController

    override fun initView() {
        applyStatusBarPadding(findViewById(R.id.uci_user_info_root))
        findViewById<TextView>(R.id.uci_user_info_back).onClick { finish() }
        val accountPhone = findViewById<TextView>(R.id.accountPhone)
        val pwdContainer = findViewById<LinearLayout>(R.id.pwdContainer)
        val phoneContainer = findViewById<LinearLayout>(R.id.phoneContainer)
        phoneUi = if (CharacterManager.isCharacterBusiness()) {
            MerchantPhoneUiController(accountPhone, pwdContainer, phoneContainer, this, findViewById(R.id.enterIcon))
        } else {
            ConsumerPhoneUiController(accountPhone, findViewById(R.id.phoneTitle), pwdContainer, phoneContainer, this) {
                lifecycleScope.launch { PhoneChangeController.changePhone(this@UserInfoActivity) }
            }
        }
        findViewById<LinearLayout>(R.id.nicknameContainer).onClick { startActivity(Intent(this, ChangeNickNameActivity::class.java)) }
        findViewById<LinearLayout>(R.id.ll_not_bind_wx).onClick { BindWxClickListener(this).onBindWxClick(it) }
        refreshUserInfo()
    }

    /** Reads the account again and shows it. */
    fun refreshUserInfo() {
        // Every call reads CharacterManager and ConsumerAccountManager afresh, so repeated
        // refreshes always show the latest stored values.
        findViewById<TextView>(R.id.nickname).text = CharacterManager.getNickname()
        findViewById<ImageView>(R.id.avatar).loadImage(ConsumerAccountManager.getDisplayAvatar(), R.mipmap.appui_def_avatar_round)
        phoneUi.bindPhone()
        val passwordSet = CharacterManager.isAlreadySetPassword()
        findViewById<TextView>(R.id.pwdState).text = if (passwordSet) "修改密码" else "设置密码"
        // The listener is replaced on each refresh so that its flag follows the current password
        // state. true makes the row change the password, and false makes it set one.
        findViewById<LinearLayout>(R.id.pwdContainer).setOnClickListener(SetPasswordClickAction(this, passwordSet))
        // An account that is not phone-only counts as WeChat-bound. After this branch, exactly one
        // of the two WeChat rows is visible.
        val wxBound = !CharacterManager.isOnlyPhoneNum()
        if (wxBound) {
            findViewById<LinearLayout>(R.id.ll_not_bind_wx).gone()
            findViewById<LinearLayout>(R.id.ll_bind_wx).visible()
        } else {
            findViewById<LinearLayout>(R.id.ll_bind_wx).gone()
            findViewById<LinearLayout>(R.id.ll_not_bind_wx).visible()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so the screen is filled a second time right
        // after initView whenever the request returns true.
        lifecycleScope.launch { if (AccountUIApi.requestUserInfo()) refreshUserInfo() }
    }

    /** After a password change: signs out into a new login. */
    fun reLogin() = CharacterManager.logout()
}
