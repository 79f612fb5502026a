/*
 * Mutable list state with no logic: a loaded flag, a page counter starting at -1, an untyped item
 * list, and a nested per-item record.
 */
package app.download.model

class KnowListState {
    var loaded = false
    var page = -1
    /**
     * Typed as Any, so entries of any type can be added and readers must cast them.
     */
    var items = arrayListOf<Any>()

    /**
     * Nested, not inner, so an item holds no reference to an outer KnowListState; its flags start
     * false, text fields empty and numbers -1.
     */
    class ListItemState {
        var selected: Boolean = false
        var checked: Boolean = false
        var visible: Boolean = false
        var title: String = ""
        var rank: Int = -1
        var cover: String = ""
        var width: Int = -1
        var height: Int = -1
        var duration: Int = -1
        var desc: String = ""
        var link: String = ""
        var count: Int = -1
        var price: Int = -1
        var sales: Int = -1
        var stock: Int = -1
        var score: Int = -1
        var tag: String = ""
        var author: String = ""
    }
}
