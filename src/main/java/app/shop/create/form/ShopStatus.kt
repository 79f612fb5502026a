/*
 * Shop status holding open and verified flags, a level and ShopInfo2 entries.
 */
package app.shop.create.form

class ShopStatus {

    var isOpen: Boolean = false
    var level: Int = 0
    var isVerified: Boolean = false
    var shops: ArrayList<ShopInfo2> = ArrayList()

}
