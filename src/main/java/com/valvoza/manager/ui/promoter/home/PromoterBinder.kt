/*
 * Fills one promoter row from a DistributorListResponse.Item: the avatar is loaded from the item's
 * URL with R.mipmap.default_avatar as its default image, and the nickname, level name, phone and
 * customer count go into their text views. The binder keeps no state, and each bind looks the
 * views up again by id.
 */
package com.valvoza.manager.ui.promoter.home

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import app.ext2.loadImage
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.manager.ui.promoter.R
import com.valvoza.merchant.sdk.core.service.promoter.DistributorListResponse

/**
 * 推广员列表项
 */
class PromoterBinder : MultiTypeBinder<DistributorListResponse.Item>() {
    override fun getLayoutId(): Int = R.layout.manager_promoter_item

    /**
     * The lint check is suppressed because the phone and customer texts are built by joining a
     * fixed label to the value.
     */
    @SuppressLint("SetTextI18n")
    override fun AdapterHolder.onBindData(item: DistributorListResponse.Item, position: Int) {
        itemView.findViewById<ImageView>(R.id.iv_avatar).loadImage(item.avatar, R.mipmap.default_avatar)
        itemView.findViewById<TextView>(R.id.tv_nickname).text = item.nickname
        itemView.findViewById<TextView>(R.id.tv_level).text = item.levelName
        // A blank phone, including one of only spaces, shows as "手机号: --"; any other number is
        // shown as it is.
        itemView.findViewById<TextView>(R.id.tv_phone).text = "手机号:${item.phone.ifBlank { " --" }}"
        itemView.findViewById<TextView>(R.id.tv_customers).text = "客户数:${item.customerCount}"
    }
}
