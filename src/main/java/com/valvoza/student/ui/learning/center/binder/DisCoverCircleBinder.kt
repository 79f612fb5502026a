/*
 * Binds a discover circle card from CircleItem2.discover. The same image is loaded twice, once
 * blurred and once as a normal cover, followed by a title, an avatar, and an info line built from
 * the author and an optional joined-user count. When discover is null no view is rebound, yet a
 * click listener is still set and does nothing. Each tap hands the Discover item to
 * onDiscoverClick, which callers assign on the binder.
 */
package com.valvoza.student.ui.learning.center.binder

import android.widget.ImageView
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.DiscoverResponse
import com.valvoza.base.theme.ThemeColors
import com.valvoza.base.tools.ext.clear
import app.ext2.loadImage
import app.ext2.setOnClick
import com.valvoza.base.tools.ext.setText
import app.ext2.loadImageBlur
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.merchant.ui.user.center.UserCenterResources
import com.valvoza.student.ui.learning.center.AppRes
import com.valvoza.student.ui.learning.center.model.CircleItem2

class DisCoverCircleBinder : MultiTypeBinder<CircleItem2>() {
    private val layoutRes = AppRes.IntRes.item_discover_circle
    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun AdapterHolder.onBindData(data: CircleItem2, position: Int) {
        data.discover?.also {
            // Each image view is cleared and then loaded from the same imgUrl, one through
            // loadImageBlur and one with the default cover as placeholder.
            containerView.findViewById<ImageView>(AppRes.ViewIds.coverBlue).clear()
            containerView.findViewById<ImageView>(AppRes.ViewIds.coverBlue).loadImageBlur(data.discover?.imgUrl)

            containerView.findViewById<ImageView>(AppRes.ViewIds.ivCover).clear()
            containerView.findViewById<ImageView>(AppRes.ViewIds.ivCover).loadImage(data.discover?.imgUrl, AppRes.DrawableRes.default_cover)

            containerView.findViewById<TextView>(AppRes.ViewIds.tv_name).text = data.discover?.resourceTitle

            containerView.findViewById<QMUIRadiusImageView2>(AppRes.ViewIds.shopLogo).loadImage(
                    data.discover?.avatar,
                    UserCenterResources.DrawableRes.default_avatar,
                    UserCenterResources.DrawableRes.default_avatar,
                    true
            )
            // The info text is reset first. Then the author, a divider and the join count are
            // written in that order, each with its own color.
            containerView.findViewById<TextView>(AppRes.ViewIds.tv_info).text = ""
            if (!data.discover?.author.isNullOrEmpty()) {
                containerView.findViewById<TextView>(AppRes.ViewIds.tv_info).setText(data.discover?.author.toString(), color = ThemeColors.getColor(AppRes.ColorRes.theme_color))
            }
            // The divider is written only when an author is present and isShowUsers is 1, so that
            // it separates the two parts.
            if (!data.discover?.author.isNullOrEmpty()) {
                if (data.discover?.isShowUsers == 1) {
                    containerView.findViewById<TextView>(AppRes.ViewIds.tv_info).setText("丨", color = ThemeColors.getColor(AppRes.ColorRes.divider_color))
                }
            }
            if (data.discover?.isShowUsers == 1) {
                containerView.findViewById<TextView>(AppRes.ViewIds.tv_info)
                        .setText(formatJoinCount(data.discover?.userCount ?: 0),
                                color = ThemeColors.getColor(AppRes.ColorRes.theme_color))
            }
        }
        itemView.setOnClick {
            data?.discover?.let {
                onDiscoverClick?.invoke(data.discover!!)
            }
        }

    }

    /**
     * Counts above 10000 are divided as floats and suffixed with "w". For example, 25000 gives
     * "2.5w人加入" and 12345 gives "1.2345w人加入". Exactly 10000 is not above the limit, so it stays
     * "10000人加入".
     */
    private fun formatJoinCount(num: Int): String {
        if (num > 10000)
            return (num * 1.0F / 10000).toString() + "w人加入"
        return num.toString() + "人加入"
    }

    /**
     * One callback serves every row bound by this binder. If it is null, taps do nothing.
     */
    var onDiscoverClick: ((DiscoverResponse.Data.Discover) -> Unit)? = null
}
