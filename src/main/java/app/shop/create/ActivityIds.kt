package app.shop.create

import com.valvoza.merchant.ui.shop.create.ShopInfoActivity
import com.valvoza.merchant.ui.shop.create.ShopTypeSecActivity

/**
 * Hash codes of two activity classes, each computed once when this object is first accessed.
 */
object ActivityIds {
    val shopTypeSecHash: Int = ShopTypeSecActivity::class.java.hashCode()
    val shopInfoHash: Int = ShopInfoActivity::class.java.hashCode()
}
