/*
 * Mutable shop draft with text fields, a status starting at -1 and an item list.
 */
package app.shop.create.form

class ShopDraft {

    var title: String = ""
    var description: String = ""
    var category: String = ""
    var status: Int = -1
    var items: ArrayList<ShopDraftItem> = ArrayList()

    /**
     * Nested rather than inner, so items exist without an owning ShopDraft.
     */
    class ShopDraftItem {
        var itemName: String = ""
        var itemId: String = ""
        var itemImage: String = ""
        var itemDesc: String = ""
        var quantity: Int = -1
        var sort: Int = -1
    }
}
