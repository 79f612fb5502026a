/*
 * Holds one board page's id, thumbnail and selected flag for page lists.
 */
package app.torvotra.switchmap.auth

class BoardPageItem {
    /**
     * 白板id
     */
    var id = ""

    /**
     * 缩略图
     */
    var thumbnail = ""

    var selected = false
}
