/*
 * Holds one media entry: an untyped source, its index and a visibility flag that starts false.
 */
package app.marketing.item

class MediaItem(
    var url: Any,
    var index: Int,
    var visible:Boolean = false
)
