/*
 * Fills the phone row of the consumer user center from CharacterManager.phone. With a phone on
 * record it shows the number formatted for its region, switches to the bound title, reveals the
 * password row and routes taps to the caller's callback. Without one it hides the number, uses the
 * unbound title and starts the bind-phone flow on tap.
 */
package com.valvoza.merchant.ui.user.center.controller

import android.widget.TextView
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.ext2.gone
import app.ext2.getStringRes
import app.ext2.onClick
import app.ext2.visible
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.ui.account.AccountUIApi
import com.valvoza.merchant.ui.user.center.UserCenterResources
import kotlinx.coroutines.launch

/**
 *  @description: 电话绑定
 */
class ConsumerPhoneUiController(
    private val accountPhone: TextView,
    private val phoneTitle: TextView,
    private val pwdContainer: ViewGroup,
    private val phoneContainer: ViewGroup,
    private val activity: BaseActivity,
    private val phoneClickCallBack: () -> Unit
) : PhoneUiController {

    override fun bindPhone() {
        // isBlank counts an empty or whitespace-only phone as no phone.
        if (!CharacterManager.phone.isBlank()) {
            // 有手机号
            accountPhone.visible()
            accountPhone.text = CharacterManager.phone
            phoneTitle.text = getStringRes(activity, UserCenterResources.string.user_phone_bound_title)
            pwdContainer.visible()
            // Replaces the raw number set above; formatPhone's flag is true only when the
            // account's nation_code is exactly "86".
            accountPhone.text = StringUtils.formatPhone(CharacterManager.phone, ConsumerAccountManager.getInstance().nation_code == "86")
            // The tap action is fixed by the phone state when bindPhone ran, not when the tap
            // happens.
            phoneContainer.onClick {
                phoneClickCallBack()
            }
        } else {
            // 无手机号
            phoneTitle.text = getStringRes(activity, UserCenterResources.string.user_phone_unbound_title)
            accountPhone.gone()
            phoneContainer.onClick {
                // Launched in the activity's lifecycleScope, so the coroutine is cancelled if the
                // activity is destroyed.
                activity.lifecycleScope.launch {
                    AccountUIApi.startBindPhone()
                }
            }
        }
    }
}
