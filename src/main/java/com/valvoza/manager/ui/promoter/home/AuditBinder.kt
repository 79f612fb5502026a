/*
 * Binds one pending or rejected promoter application into a list row. onBindData fills the text,
 * phone and avatar views from the AuditItem. bindStatus uses the item's state to decide whether
 * the row still offers reject and approve actions, which report the bound position to the caller.
 */
package com.valvoza.manager.ui.promoter.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.ext2.formatPrice
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setVisible
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.manager.ui.promoter.R
import com.valvoza.merchant.core.ui.widget.InfoSource
import com.valvoza.merchant.core.ui.widget.PhoneTextView
import com.valvoza.merchant.sdk.core.service.promoter.AuditListResponse.AuditItem

/**
 * 待审核的binder
 */
class AuditBinder(
    private val onRejectClick: ((Int) -> Unit)? = null,
    private val onApproveClick: ((Int) -> Unit)? = null,
) : MultiTypeBinder<AuditItem>() {

    override fun getLayoutId(): Int =
            R.layout.promoter_item_audit

    @SuppressLint("SetTextI18n")
    override fun AdapterHolder.onBindData(data: AuditItem, position: Int) {
        val itemView = itemView

        // Only state 0 counts as awaiting review. Any other value shows the rejected label in grey
        // and hides both action buttons and line2.
        itemView.bindStatus(data.state == 0)

        // The completion receives the real phone number. A non-null value is written back onto the
        // item as realApplyPhone, so binding changes the item itself. The bindPhone view below
        // does the same with realBindPhone.
        itemView.findViewById<PhoneTextView>(R.id.phone).setPhoneText(
            displayText(data.applyPhone),
            "申请手机号:",
            data.userId,
            InfoSource.APPLY.sceneId,
            data.id.toString(),
            data.phoneKey,
            false
        ) {
            it?.let { data.realApplyPhone = it }
        }

        itemView.findViewById<TextView>(R.id.tv_nickname).text =
            "邀请人:${displayText(data.inviterName)}"

        itemView.findViewById<PhoneTextView>(R.id.bindPhone).setPhoneText(
            displayText(data.bindPhone),
            "账户绑定手机号:",
            data.userId,
            InfoSource.ACCOUNT.sceneId,
            data.id.toString(),
            data.phoneKey,
            false
        ) {
            it?.let { data.realBindPhone = it }
        }

        // The level name shows only when levelType is 0. For any other levelType, displayText gets
        // an empty string, so a levelType of 1 renders as "申请推广员等级: --".
        itemView.findViewById<TextView>(R.id.tv_level).text =
            "申请推广员等级:${displayText(if (data.levelType == 0) data.levelName else "")}"

        itemView.findViewById<TextView>(R.id.tv_paid_amount).text =
            "累计消费金额:¥${formatPrice(data.totalConsumeAmount)}"

        itemView.findViewById<TextView>(R.id.tv_paid).text =
            "累计消费笔数:${data.totalConsumeCount}"

        itemView.findViewById<QMUIRadiusImageView2>(R.id.headIv).loadImage(
            data.avatar,
            R.mipmap.default_avatar
        )

        itemView.findViewById<TextView>(R.id.tv_apply_time).text =
            "申请时间:${data.applyTime}"

        itemView.findViewById<TextView>(R.id.tv_title).text =
            data.title

        // position is captured when the row is bound, so the handlers receive the row's index as
        // of its last bind.
        itemView.findViewById<ShapeTextView>(R.id.reject).onClick {
            onRejectClick?.invoke(position)
        }

        itemView.findViewById<ShapeTextView>(R.id.approve).onClick {
            onApproveClick?.invoke(position)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun View.bindStatus(isAuditing: Boolean) {
        findViewById<TextView>(R.id.tv_status).text = if (isAuditing) "待审核" else "已拒绝"
        findViewById<TextView>(R.id.tv_status).setTextColor(
            Color.parseColor(if (isAuditing) "#FF781F" else "#999999")
        )
        findViewById<ShapeTextView>(R.id.reject).setVisible(isAuditing)
        findViewById<ShapeTextView>(R.id.approve).setVisible(isAuditing)
        findViewById<View>(R.id.line2).setVisible(isAuditing)
    }

    /**
     * Null, empty or whitespace-only text becomes " --" with a leading space, which keeps labels
     * such as "邀请人:" separated from the placeholder.
     */
    private fun displayText(text: String?) = if (text.isNullOrBlank()) " --" else text

}
