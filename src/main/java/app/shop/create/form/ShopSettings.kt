/*
 * Mutable shop settings with three flags off, version 1, maxItems -1 and nested draft content.
 */
package app.shop.create.form

class ShopSettings {

    var isNotifyEnabled: Boolean = false
    var isAutoRenew: Boolean = false
    var isPublicVisible: Boolean = false
    var version: Int = 1
    var shopName: String = ""
    var shopLogo: String = ""
    var shopDesc: String = ""
    var maxItems: Int = -1

    /**
     * Each ShopSettings creates its own ShopDraftContent, so draft starts non-null.
     */
    var draft: ShopDraftContent = ShopDraftContent()

    class ShopDraftContent {
        var title: String = ""
        var subtitle: String = ""
        var body: String = ""
        var isPublished: Boolean = false
        var footerText: String = ""
    }

}
