/*
 * Sets up and fills the collapsing header of ImageTextActivity. initView handles the status bar,
 * the back button and the collapsing-title binding on the AppBarLayout. bindDetails writes the
 * detail's title, cover images and a subtitle built from the buy and view counts. Both methods
 * look up views by id on the activity on every call, so the content view must already be set.
 */
package com.valvoza.shop.ui.imagetext.components

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.app.sdk.ui.utils.bindCollapsingTitle
import com.valvoza.base.theme.ThemeColors
import app.ext2.loadImage
import app.ext2.onClick
import com.valvoza.base.tools.ext.setupStatusBar
import com.valvoza.shop.ui.imagetext.ImageTextActivity
import com.valvoza.shop.ui.imagetext.R
import com.valvoza.shop.ui.imagetext.model.ImageTextDetail

class ImageTextHeader {
     fun initView(activity: ImageTextActivity) {
        //适配状态栏
        val headDetailRoot = activity.findViewById<ConstraintLayout>(R.id.title_bar)
        setupStatusBar(activity)

        val back = activity.findViewById<ImageView>(R.id.title_bar_back)
        back.onClick {
            activity.onBackPressed()
        }

        val appBarLayout = activity.findViewById<AppBarLayout>(R.id.appBarLayout)
        val backTitle = activity.findViewById<TextView>(R.id.title_bar_title)
        val headDetail = activity.findViewById<ConstraintLayout>(R.id.header_layout)
        appBarLayout.bindCollapsingTitle(backTitle, headDetail)
    }

     fun bindDetails(activity: ImageTextActivity, imageTextDetail: ImageTextDetail) {
        val backTitle = activity.findViewById<TextView>(R.id.title_bar_title)
        // The same title text goes to both the top bar and the expanded header.
        backTitle.text=imageTextDetail.title

        val title = activity.findViewById<QMUIRadiusImageView2>(R.id.header_cover)
        title.loadImage(imageTextDetail.coverUrl, R.mipmap.course_default_cover)

        val titleDes = activity.findViewById<TextView>(R.id.header_title)
        titleDes.text=imageTextDetail.title

        val titleImg = activity.findViewById<ImageView>(R.id.background_cover)
        titleImg.loadImage(imageTextDetail.coverUrl)


        // A count of zero or less becomes null, so it drops out of the subtitle.
        var desBuyCount = imageTextDetail.buyCount.takeIf { it > 0 }?.toString()
        var desViewCount: Number? = imageTextDetail.viewCount //多少浏览
        // The shop status holds no hideViewCount, so the count is not hidden.
        val isHideViewCount = false //是否隐藏

        if ((desViewCount?.toInt() ?: 0) <= 0 || isHideViewCount) {
            desViewCount = null
        }
        var text = desViewCount?.let { String.format(ThemeColors.getString(R.string.view_count_format), it.toInt()) }


        var desBuyCountText = desBuyCount
        // For example, buyCount 3 and viewCount 10 are both formatted with buy_view_count_format.
        // buyCount 0 and viewCount 5 give only the view text, buyCount 3 and viewCount 0 give just
        // "3", and both zero give an empty string.
        if (desBuyCount != null && text != null) {
            desBuyCountText = String.format(ThemeColors.getString(R.string.buy_view_count_format), desBuyCount, text)
        } else if (desBuyCount == null) {
            desBuyCountText = text ?: ""
        }

        val desCount = activity.findViewById<TextView>(R.id.header_subtitle)
        desCount.text = desBuyCountText
    }


}
