/*
 * Binds one ServiceItemModel into a pay-service card. The card shows the account name and merchant
 * id, a tag and an account-type label shown only for accountType or subAccountType 1, and a
 * withdraw-status tip. It also shows four balances converted from cents to yuan. The owner assigns
 * onWithDrawClick, and both the withdraw button and the tip forward the bound item to it. Whether
 * the withdraw button shows is read from ShopInfoManager's shared shop auth info each time a card
 * is bound.
 */
package com.valvoza.merchant.ui.payment.center.binder

import android.annotation.SuppressLint
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import ui.dp2px
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.ext2.hide
import app.ext2.holderColor
import app.ext2.onClick
import app.ext2.setVisible
import app.ext2.show
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.payment.center.R
import com.valvoza.merchant.ui.payment.center.model.ServiceItemModel
import java.text.DecimalFormat

@SuppressLint("SetTextI18n")
class PayServiceBinder : BaseBindingAdapter<ServiceItemModel>() {

    /**
     * Read when a click happens, not when the card is bound, so assigning it after binding still
     * takes effect; while null, clicks do nothing.
     */
    var onWithDrawClick: ((ServiceItemModel) -> Unit)? = null

    /**
     * Multiplies by 0.01 and formats with grouping and two decimals, e.g. 123456.0 cents becomes
     * "1,234.56".
     */
    private fun Double.centToYuan(): String {
        return DecimalFormat(",##0.00").format(this * 0.01)
    }

    override val layoutId: Int = R.layout.pay_service_card_item

    override fun LayoutContainerViewHolder.onBindData(data: ServiceItemModel, position: Int) {
        //设置微信商户号名称
        containerView.findViewById<TextView>(R.id.pay_account_name_tv).let { it.text = data.info.accountName }
        //设置商户号id
        containerView.findViewById<TextView>(R.id.pay_service_id_tv).let { it.text = "微信商户号：${data.info.merchantId}" }

        //服务商账号标志
        containerView.findViewById<TextView>(R.id.pay_service_tag_tv).let {
            it.setVisible(data.info.accountType == 1 || data.info.subAccountType == 1)
        }

        containerView.findViewById<ShapeTextView>(R.id.pay_service_account_type).let {
            it.setVisible(data.info.accountType == 1 || data.info.subAccountType == 1)
        }

        //微信商户号显示优化
        if (data.info.accountType == 1 || data.info.subAccountType == 1) {
            // When the tag and type label are visible, the name is capped at 186dp; otherwise it
            // may span the screen width minus 64dp.
            containerView.findViewById<TextView>(R.id.pay_account_name_tv).let { it.maxWidth = dp2px(186f) }
        } else {
            containerView.findViewById<TextView>(R.id.pay_account_name_tv).let { it.maxWidth = ScreenUtils.getScreenWidth() - dp2px(64f) }
        }

        containerView.findViewById<ShapeTextView>(R.id.pay_service_account_type).let {
            // The label depends only on accountType, so an account with subAccountType 1 and any
            // other accountType gets the second label.
            it.text = when (data.info.accountType) {
                1 -> "默认收款账户"
                else -> "小程序收款账户"
            }
        }

        // Status 0 hides the tip. Statuses 1 and 2 each set visibility, text, colour and end icon,
        // so nothing from a previously bound status carries over among these three cases.
        when (data.info.withdrawStatus) {
            0 -> {
                containerView.findViewById<TextView>(R.id.pay_service_withdraw_tip).let { it.hide() }
            }
            1 -> {
                containerView.findViewById<TextView>(R.id.pay_service_withdraw_tip).let { withdrawTipTv ->
                    withdrawTipTv.show()
                    withdrawTipTv.text = "微信汇款验证中，请等待"
                    withdrawTipTv.setTextColor(this.holderColor(R.color.pay_blue))
                    withdrawTipTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.pay_service_problem_icon, 0)
                }
            }
            2 -> {
                containerView.findViewById<TextView>(R.id.pay_service_withdraw_tip).let { withdrawTipTv ->
                    withdrawTipTv.show()
                    withdrawTipTv.text = "微信汇款验证失败，请更换账户"
                    withdrawTipTv.setTextColor(this.holderColor(R.color.pay_red2))
                    withdrawTipTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.pay_service_problem_red_icon, 0)
                }
            }
        }


        //服务商可用余额
        containerView.findViewById<TextView>(R.id.pay_service_usable_tv).let { it.text = data.summary.available.centToYuan() }
        //服务商总余额余额
        containerView.findViewById<TextView>(R.id.pay_service_total_tv).let { it.text = data.summary.total.centToYuan() }
        //服务商已到账未结算
        containerView.findViewById<TextView>(R.id.pay_service_wait_tv).let { it.text = data.summary.waiting.centToYuan() }
        //服务商冻结余额
        containerView.findViewById<TextView>(R.id.pay_service_freeze_tv).let { it.text = data.summary.frozen.centToYuan() }

        //点击提现按钮。如果已经开启了提现权限，则显示【提现按钮】
        containerView.findViewById<TextView>(R.id.pay_service_withdraw_btn).let {
            // Null auth info, or any value other than 1, hides the button.
            it.setVisible(ShopInfoManager.shopAuthInfo?.had_shop_withdraw_auth == 1)
            it.onClick {
                onWithDrawClick?.invoke(data)
            }
        }
        // Tapping the status tip goes to the same withdraw handler with this item, so the owner
        // decides what to do for each withdrawStatus.
        containerView.findViewById<TextView>(R.id.pay_service_withdraw_tip).let {
            it.onClick {
                onWithDrawClick?.invoke(data)
            }
        }
    }
}
