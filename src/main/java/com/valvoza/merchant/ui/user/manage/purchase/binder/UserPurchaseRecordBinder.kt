/*
 * Renders purchase-record rows in a multitype RecyclerView list and forwards delete taps to a
 * callback that the host supplies. onCreateViewHolder inflates the row, and Holder looks up its
 * views once. onBindViewHolder then fills those views for each item. The onDelete callback is read
 * only when a tap happens, so it can be assigned after items are bound.
 */
package com.valvoza.merchant.ui.user.manage.purchase.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ext2.hide
import app.ext2.holderString
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.show

import ui.dp2px
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.user.manage.R
import app.user.model.UserPurchaseRecord

import me.drakeet.multitype.ItemViewBinder

class UserPurchaseRecordBinder :
    ItemViewBinder<UserPurchaseRecord, UserPurchaseRecordBinder.Holder>() {

    /**
     * Caches the view lookups so that rebinding a recycled row skips findViewById.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage: ImageView = itemView.findViewById(R.id.cover)
        /**
         * Looked up as a ShapeTextView but exposed only as a TextView.
         */
        val typeView: TextView = itemView.findViewById<ShapeTextView>(R.id.type)
        val titleView: TextView = itemView.findViewById(R.id.title)
        val purchaseDateView: TextView = itemView.findViewById(R.id.purchaseDate)
        val deleteView: TextView = itemView.findViewById<ShapeTextView>(R.id.delete)
    }

    /**
     * 删除
     */
    var onDelete: ((view: View, userPurchaseRecord: UserPurchaseRecord, layoutPosition: Int) -> Unit)? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val view = inflater.inflate(R.layout.usm_item_user_purchase_record, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, item: UserPurchaseRecord) {
        with(holder) {
            coverImage.loadImage(item.coverUrl, radius = dp2px(4f), placeholder = R.mipmap.appui_def_image_rect)

            // A blank or whitespace-only type hides the label, so a recycled row never keeps
            // showing the previous item's type.
            if (item.type.isNotBlank()) {
                typeView.show()
                typeView.text = item.type
            } else {
                typeView.hide()
            }

            titleView.text = item.title
            // The localized string is a format pattern, and the purchase date is substituted into
            // it.
            purchaseDateView.text = holderString(R.string.usm_purchase_record_purchase_date).format(item.purchaseDate)

            // position is resolved at click time through the binder
            deleteView.onClick { onDelete?.invoke(it, item, getPosition(holder)) }
        }
    }
}
