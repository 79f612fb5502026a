/*
 * Plain share settings; enabled starts false and the texts start empty.
 */
package app.marketing.item

/**
 * Share info
 */
class ShareInfo2 {
    var title: String = ""
    var description: String = ""
    var imageUrl: String = ""
    var enabled: Boolean = false
}
