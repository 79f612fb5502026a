/*
 * Fills the phone row of the merchant user center. With a phone on record it shows the formatted
 * number, hides enterIcon and reveals the password row; without one it hides the number and shows
 * enterIcon. A single tap handler then reads enterIcon's visibility as the state, so only the
 * unbound case starts the bind-phone flow.
 */
package com.valvoza.merchant.ui.user.center.controller

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ext2.gone
import app.ext2.onClick
import app.ext2.visible
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.ui.account.AccountUIApi
import kotlinx.coroutines.launch

/**
 *  @description: 电话绑定
 */
class MerchantPhoneUiController(
    private val accountPhone: TextView,
    private val pwdContainer: ViewGroup,
    private val phoneContainer: ViewGroup,
    private val activity: BaseActivity,
    private val enterIcon: View
) : PhoneUiController {

    override fun bindPhone() {
        if (!CharacterManager.phone.isBlank()) {
            // 有手机号
            accountPhone.visible()
            accountPhone.text = CharacterManager.phone
            enterIcon.gone()
            pwdContainer.visible()
            // Overwrites the raw number set above with the formatted one; the "86" check works as
            // in the consumer controller.
            accountPhone.text = StringUtils.formatPhone(CharacterManager.phone, ConsumerAccountManager.getInstance().nation_code == "86")
        } else {
            // 无手机号
            accountPhone.gone()
            enterIcon.visible()
        }
        phoneContainer.onClick {
            // Visibility is read at tap time, so the check follows whichever branch ran last; a
            // tap while a phone is bound does nothing.
            if (enterIcon.visibility == View.VISIBLE) {
                activity.lifecycleScope.launch {
                   AccountUIApi.startBindPhone()
                }
            }
        }
    }
}
