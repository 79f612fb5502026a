/*
 * Derives tile and box sizes for layouts of one to six video tiles from one screen size.
 * setScreenSize fills every field in one pass, and the getters below only return those fields.
 * They give zero or outdated sizes unless setScreenSize has run with the current size.
 */
package app.torvotra.live.board

import android.content.Context
import org.jetbrains.anko.dip

/**
 * Sizes in px, all zero until setScreenSize runs; gaps come from context.dip(n).
 */
class VideoLayoutMetrics(var context: Context) {
    var screenWidth: Int = 0
    var screenHeight: Int = 0

    var innerHeightA: Int = 0
    var innerHeightB: Int = 0
    var innerHeightC: Int = 0
    var cellHeightA: Int = 0
    var cellHeightB: Int = 0
    var cellHeightC: Int = 0

    var contentWidth: Int = 0
    var insetX: Int = 0
    var halfContentWidth: Int = 0
    var thirdWidthA: Int = 0
    var thirdWidthB: Int = 0
    var lastThirdWidth: Int = 0
    var insetY: Int = 0
    var halfHeight: Int = 0
    var lastHalfHeight: Int = 0


    // 按屏幕宽高计算各单元尺寸，扣除分隔间距
    fun setScreenSize(screenWidth: Int, screenHeight: Int) {
        this.screenHeight = screenHeight
        this.screenWidth = screenWidth
        this.contentWidth = screenWidth
        this.innerHeightA = screenHeight - context.dip(1)
        // Half width minus a gap, using integer division. For example, width 1080 at density 2
        // gives dip(2)=4, so (1080-4)/2 = 538.
        this.insetX = (screenWidth - context.dip(2)) / 2
        this.cellHeightA = screenHeight
        this.innerHeightB = screenHeight - context.dip(1)
        this.thirdWidthA = (screenWidth - context.dip(3)) / 3
        this.cellHeightB = screenHeight
        this.innerHeightC = screenHeight - context.dip(1)
        this.halfContentWidth = (contentWidth - context.dip(2)) / 2
        this.insetY = (screenHeight - context.dip(2)) / 2
        this.thirdWidthB = (screenWidth - context.dip(3)) / 3
        this.cellHeightC = screenHeight
        this.halfHeight = (screenHeight - context.dip(2)) / 2
        // Six-tile sizes copy the five-tile values. With width 1080 at density 2, both widths are
        // (1080-6)/3 = 358.
        this.lastThirdWidth = thirdWidthB
        this.lastHalfHeight = halfHeight
    }

    // Sizes the zoom box asks for by the number of tiles in it: the box's height and one tile's width and height.
    fun singleBoxHeight() = cellHeightA
    fun singleItemWidth() = contentWidth
    fun singleItemHeight() = innerHeightA
    fun doubleBoxHeight() = cellHeightB
    fun doubleItemWidth() = insetX
    fun doubleItemHeight() = innerHeightB
    fun tripleBoxHeight() = cellHeightC
    fun tripleItemWidth() = thirdWidthA
    fun tripleItemHeight() = innerHeightC
    fun quadItemWidth() = halfContentWidth
    fun quadItemHeight() = insetY
    fun multiBoxHeight() = screenHeight
    fun fiveItemWidth() = thirdWidthB
    fun fiveItemHeight() = halfHeight
    fun sixItemWidth() = lastThirdWidth
    fun sixItemHeight() = lastHalfHeight
}
