/*
 * Registers the "payment-center-ui" component, which opens payment-center screens by action name:
 * collection, withdrawal, and service-provider withdrawal with a sub_mchid parameter.
 */
package app.account.ui

import com.valvoza.merchant.ui.payment.center.PayMerchantActivity
import com.valvoza.merchant.ui.payment.center.PaymentNewActivity
import com.valvoza.merchant.ui.payment.center.WithdrawActivity
import component.bridge.callWithCallback
import component.bridge.jump
import component.bridge.jumpWithExtras
import androidx.core.os.bundleOf
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent

class PaymentCenterHandler : IComponent {

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "jumpPayment" -> {
                //收款
                cc.jump(PaymentNewActivity::class)
                // This is the only action that also calls callWithCallback after the jump.
                cc.callWithCallback()
            }
            "jumpWithdrawActivity" -> {
                //提现
                cc.jump(WithdrawActivity::class)
            }
            "jumpServiceWithDrawActivity" -> {
                //微信服务商提现
                val mchID = cc.getParamItem<Any?>("sub_mchid")
                // The sub_mchid value is read untyped and forwarded under the same key. bundleOf
                // accepts null but throws for value types a Bundle can't hold.
                cc.jumpWithExtras(
                    PayMerchantActivity::class,
                    bundleOf("sub_mchid" to mchID)
                )
            }
        }
        // Returns true for every action name, even one that matches no branch and opens nothing.
        return true
    }

    override fun getName(): String {
        return "payment-center-ui"
    }
}
