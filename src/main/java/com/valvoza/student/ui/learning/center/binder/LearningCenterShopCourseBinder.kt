/*
 * Renders a shop course as a RecyclerView row through the multitype ItemViewBinder API.
 * onCreateViewHolder inflates the layout, ShopCourseViewHolder looks up the image and title once,
 * and onBindViewHolder fills them for each item. Only the image is clickable, and its clicks go to
 * itemClickListener.
 */
package com.valvoza.student.ui.learning.center.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.ext2.loadImage
import app.ext2.setOnClick
import app.ext2.setClickListener
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.model.ShopCourseModel.ShopCourseItem

class LearningCenterShopCourseBinder :
    me.drakeet.multitype.ItemViewBinder<ShopCourseItem, LearningCenterShopCourseBinder.ShopCourseViewHolder>() {

    var itemClickListener: ((ShopCourseItem, Int) -> Unit)? = null

    override fun onBindViewHolder(holder: ShopCourseViewHolder, item: ShopCourseItem) {
        holder.titleView.text = item.title()
        // FIT_XY stretches the picture to the view bounds and ignores its aspect ratio.
        holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
        holder.imageView.loadImage(
            item.imageUrl(),
            placeholder = R.drawable.upgrade_company_card_icon_course_normal,
            isCircle = false
        )
        holder.imageView.setClickListener {
            // getPosition is read when the click happens, so it gives the holder's position at
            // that moment rather than at bind time.
            itemClickListener?.invoke(item, getPosition(holder))
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ShopCourseViewHolder {
        // attachToRoot false leaves it to RecyclerView to add the view.
        return ShopCourseViewHolder(
            inflater.inflate(R.layout.item_company_shop_course, parent, false)
        )
    }


    inner class ShopCourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: QMUIRadiusImageView2 = itemView.findViewById(R.id.image)
        var titleView: TextView = itemView.findViewById(R.id.course_title)
    }
}
