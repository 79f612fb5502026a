/*
 * Holds image, shop icon, title, both prices and link for sharing.
 */
package app.qrcode

internal data class XSShareShopItem(
    val imageUrl: String,

    val shopIcon: String,

    val title: String,

    val price: CharSequence,

    val underLinePrice: CharSequence,

    val link: String,
)
