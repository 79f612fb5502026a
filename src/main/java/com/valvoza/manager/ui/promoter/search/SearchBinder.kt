/*
 * Binds one PromoterCustomer record into a list row: change time, customer nickname, avatar and
 * phone, promoter label, nickname, avatar, bound phone and applied phone, plus a colored
 * bind-status text. Each phone goes through PhoneTextView.setPhoneText with an InfoSource scene id
 * and a callback that writes any non-null value it receives back into the record, so a later
 * rebind of the same item shows that value. status and keyword are set from outside by
 * SearchResultFragment before data is pushed, and bindData never reads them.
 */
package com.valvoza.manager.ui.promoter.search

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.ext2.loadImage
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.manager.ui.promoter.R
import com.valvoza.merchant.core.ui.widget.InfoSource
import com.valvoza.merchant.core.ui.widget.PhoneTextView
import com.valvoza.merchant.sdk.core.service.promoter.SearchListResponse.PromoterCustomer

class SearchBinder : MultiTypeBinder<PromoterCustomer>() {

    /**
     * Assigned from the view model's page and keyword each time results arrive; nothing in this
     * class reads them.
     */
    var status: Int? = null
    var keyword: String? = null

    override fun getLayoutId() = R.layout.c4

    @SuppressLint("SetTextI18n")
    override fun bindData(holder: AdapterHolder, data: PromoterCustomer, position: Int) {
        // 时间文本
        holder.containerView!!.findViewById<TextView>(R.id.Lj).text = "关系变更时间:${data.changeTime}"
        // The displayed value is passed through valueOrDashed, together with the customer's userId
        // and the USER scene id.
        holder.containerView!!.findViewById<PhoneTextView>(R.id.Z3).setPhoneText(
            data.phone.valueOrDashed(),
            "客户手机号:",
            data.userId,
            InfoSource.USER.sceneId,
            null,
            null,
            false
        ) {
                // Only a non-null result overwrites data.phone; null keeps the existing value.
                it?.let { data.phone = it }
            }
        // 客户昵称
        holder.containerView!!.findViewById<TextView>(R.id.Pc).text = data.nickname
        // 客户头像
        holder.containerView!!.findViewById<QMUIRadiusImageView2>(R.id.x8).apply {
            this@apply.loadImage(data.avatar, R.mipmap.w)
        }
        // 渠道标签
        holder.containerView!!.findViewById<ShapeTextView>(R.id.B1).text = data.promoter.label
        // 渠道昵称
        holder.containerView!!.findViewById<TextView>(R.id.z1).text = data.promoter.nickname
        // 渠道头像
        holder.containerView!!.findViewById<QMUIRadiusImageView2>(R.id.y1).loadImage(data.promoter.avatar)
        // 渠道手机号
        holder.containerView!!.findViewById<PhoneTextView>(R.id.Gf).setPhoneText(
            data.promoter.phone.valueOrDashed(),
            "账户绑定手机号:",
            data.promoter.userId,
            InfoSource.ACCOUNT.sceneId,
            null,
            null,
            false
        ) {
                // Same write-back rule as the customer phone, but into promoter.phone, with the
                // ACCOUNT scene id.
                it?.let { data.promoter.phone = it }
            }
        // 申请手机号
        holder.containerView!!.findViewById<PhoneTextView>(R.id.o1).setPhoneText(
            data.promoter.applyPhone.valueOrDashed(),
            "申请手机号:",
            data.promoter.userId,
            InfoSource.APPLY.sceneId,
            null,
            null,
            false
        ) {
                // Uses the same promoter userId as the bound phone but the APPLY scene id, and
                // writes back into applyPhone.
                it?.let { data.promoter.applyPhone = it }
            }
        // 绑定状态
        updateBindStatus(holder.itemView, data.bindStatus == 0)
    }

    /**
     * bindStatus 0 arrives here as isBind true and shows "已解绑" in #FF4747; any other value shows
     * "绑定中" in #1472FF. The lookup uses holder.itemView rather than containerView.
     */
    private fun updateBindStatus(view: View, isBind: Boolean) {
        view.findViewById<TextView>(R.id.Gi).text = if (isBind) "已解绑" else "绑定中"
        val color = Color.parseColor(if (isBind) "#FF4747" else "#1472FF")
        view.findViewById<TextView>(R.id.Gi).setTextColor(color)
    }

    /**
     * Null, empty or whitespace-only input becomes " --" (with a leading space); for example "   "
     * gives " --", while any other text is returned unchanged.
     */
    private fun String?.valueOrDashed(): String {
        return if (this.isNullOrBlank()) " --" else this
    }
}
