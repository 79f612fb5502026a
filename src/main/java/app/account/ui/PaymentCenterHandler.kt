package app.account.ui

import com.valvoza.merchant.ui.payment.center.PayMerchantActivity
import com.valvoza.merchant.ui.payment.center.PaymentNewActivity
import com.valvoza.merchant.ui.payment.center.WithdrawActivity
import component.bridge.callWithCallback
import component.bridge.jump
import component.bridge.jumpWithExtras
import androidx.core.os.bundleOf
import i.f.b.a.a.c
import i.f.b.a.a.l_2

class PaymentCenterHandler : l_2 {

    override fun a(cc: c): Boolean {
        when (cc.w()) {
            "jumpPayment" -> {
                //收款
                cc.jump(PaymentNewActivity::class)
                // Only the payment action calls callWithCallback after jumping; the other actions
                // return without it.
                cc.callWithCallback()
            }
            "jumpWithdrawActivity" -> {
                //提现
                cc.jump(WithdrawActivity::class)
            }
            "jumpServiceWithDrawActivity" -> {
                //微信服务商提现
                val mchID = cc.D("sub_mchid")
                // The value is forwarded under the same "sub_mchid" key it was read from.
                cc.jumpWithExtras(
                    PayMerchantActivity::class,
                    bundleOf("sub_mchid" to mchID)
                )
            }
        }
        // Returns true for every action, including unrecognized ones, which do nothing.
        return true
    }

    override fun getName(): String {
        return "payment-center-ui"
    }
}
