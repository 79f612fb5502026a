/*
 * Int constants 0, 1 and 2 naming the three video layout modes.
 */
package app.torvotra.live.board

object VideoLayoutMode {
    const val LAYOUT_TILE: Int = 0 // 平铺
    const val LAYOUT_SPEAKER: Int = 1 // 主讲模式
    const val LAYOUT_SCREEN: Int = 2 // 屏幕分享模式
}
