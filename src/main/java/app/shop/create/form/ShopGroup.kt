/*
 * Mutable named group of shop items, each with a title, URL and checked flag.
 */
package app.shop.create.form

class ShopGroup {

    var groupName: String = ""
    var groupItems: ArrayList<ShopGroupItem> = ArrayList()

    class ShopGroupItem {
        var itemTitle: String = ""
        var itemUrl: String = ""
        var isChecked: Boolean = false
    }
}
