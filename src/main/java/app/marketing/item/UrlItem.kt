/*
 * Pairs a url of any type with its index and a selection flag.
 */
package app.marketing.item

class UrlItem(
    var url: Any, var index: Int, var selected: Boolean = false
)
