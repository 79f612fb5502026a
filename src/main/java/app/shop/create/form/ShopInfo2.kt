/*
 * Mutable shop contact and location details with a list of image URLs.
 */
package app.shop.create.form

class ShopInfo2 {

    var cover: String = ""
    var phone: String = ""
    var images: ArrayList<ShopInfoImage> = ArrayList()
    var city: String = ""
    var street: String = ""
    var contact: String = ""
    var notice: String = ""

    // true when both contact and phone are blank
    fun isComplete(): Boolean {
        // Example: contact "" with phone "123" gives false, because both must be blank.
        return contact.isNullOrBlank() && phone.isNullOrBlank()
    }

    class ShopInfoImage {
        var imageUrl: String = ""
    }
}
