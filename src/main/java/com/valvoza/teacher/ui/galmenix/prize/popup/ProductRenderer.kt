package com.valvoza.teacher.ui.galmenix.prize.popup

import android.widget.TextView
import app.prize.model.PrizeProduct
import com.valvoza.base.tools.easyadapter.ViewHolder
import com.valvoza.teacher.ui.dornetra.R
import prize.wrapper.productName

/**
 * Binds a prize product's title and count to an item of the product list.
 */
internal class ProductRenderer: (ViewHolder, PrizeProduct, Int) -> Unit {
    /**
     * index is unused; the text depends only on the product.
     */
    override fun invoke(view: ViewHolder, product: PrizeProduct, index: Int) {
        view.getView<TextView>(R.id.productName).text = product.productName()
        view.getView<TextView>(R.id.productCount).text = product.prizeNum.toString()
    }

    companion object {
        /**
         * Holds no state, so one instance serves every list.
         */
        val PRODUCT_RENDERER = ProductRenderer()
    }
}
