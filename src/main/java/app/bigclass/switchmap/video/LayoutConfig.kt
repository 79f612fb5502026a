package app.bigclass.switchmap.video

import android.content.Context
import s.d.a.b0

/**
 * All sizes stay zero until updateLayout runs.
 */
class LayoutConfig(var context: Context) {
    var width = 0
    var height = 0
    var itemHeight = 0
    var itemWidth = 0
    var itemSmallHeight = 0
    var contentWidth = 0
    var contentHeight = 0
    var contentHalfWidth = 0
    var contentSmallHeight = 0
    var thirdWidth = 0
    var innerHeight = 0
    var innerHalfWidth = 0
    var innerHalfHeight = 0
    var innerThirdWidth = 0
    var halfHeight = 0
    var cellWidth = 0
    var cellHalfHeight = 0

    // Derives the cell sizes from the container size, leaving small gaps between cells
    fun updateLayout(width: Int, height: Int) {
        this.height = height
        this.width = width
        contentWidth = width
        contentHeight = height - b0.h(context, 1)
        contentHalfWidth = (width - b0.h(context, 2)) / 2
        itemHeight = height
        contentSmallHeight = height - b0.h(context, 1)
        // Integer division floors: if width minus the gap is 902, thirdWidth is 300 and two pixels
        // go unused.
        thirdWidth = (width - b0.h(context, 3)) / 3
        itemWidth = height
        innerHeight = height - b0.h(context, 1)
        innerHalfWidth = (contentWidth - b0.h(context, 2)) / 2
        innerHalfHeight = (height - b0.h(context, 2)) / 2
        innerThirdWidth = (width - b0.h(context, 3)) / 3
        itemSmallHeight = height
        halfHeight = (height - b0.h(context, 2)) / 2
        // Copied once here, so later edits to innerThirdWidth or halfHeight don't change the cell
        // sizes.
        cellWidth = innerThirdWidth
        cellHalfHeight = halfHeight
    }
}
