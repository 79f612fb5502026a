/*
 * Shows one screenshot item in the item_screen_shot layout, loading its image with 4dp rounded
 * corners. It sets up two click paths: the itemAction view passes the item itself, and the image
 * passes the item's adapter position. Both listeners sit in nullable fields and are read only when
 * a click happens, so a listener set after binding still fires, and a click with no listener set
 * does nothing.
 */
package com.valvoza.merchant.ui.user.center.binder

import android.view.View
import android.widget.ImageView
import ui.dp2px
import app.ext2.loadImage
import app.ext2.onClick
import com.valvoza.base.tools.view.clickRepeated
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.merchant.ui.user.center.R
import com.valvoza.merchant.ui.user.center.model.ScreenShotItem

class ScreenShotBinder : MultiTypeBinder<ScreenShotItem>() {

    private var itemClickListener: ((ScreenShotItem) -> Unit)? = null
    private var indexClickListener: ((Int) -> Unit)? = null

    override fun getLayoutId(): Int =
            R.layout.item_screen_shot

    override fun AdapterHolder.onBindData(item: ScreenShotItem, position: Int) {
        containerView?.findViewById<View>(R.id.itemAction)?.clickRepeated {
            getItemClickListener()?.invoke(item)
        }
        // The !! throws if containerView is null or the layout has no screenShot view, instead of
        // quietly skipping the image.
        containerView?.findViewById<ImageView>(R.id.screenShot)!!.loadImage(
            item.imageUrl,
            radius = dp2px(4f)
        )

        containerView?.findViewById<ImageView>(R.id.screenShot)!!.onClick {
            // The position is captured when the item is bound, so a click reports the index from
            // bind time even if the items have moved since.
            getIndexClickListener()?.invoke(position)
        }
    }


    fun getItemClickListener(): ((ScreenShotItem) -> Unit)? = itemClickListener


    fun getIndexClickListener(): ((Int) -> Unit)? = indexClickListener


    fun setItemClickListener(listener: ((ScreenShotItem) -> Unit)?) {
        itemClickListener = listener
    }


    fun setIndexClickListener(listener: ((Int) -> Unit)?) {
        indexClickListener = listener
    }

}
