/*
 * Computes pixel sizes for video cells from a container size and stores each one in a mutable
 * field. Every field stays 0 until updateLayout runs, and each call overwrites all of them.
 */
package app.bigclass.switchmap.video

import android.content.Context
import org.jetbrains.anko.dip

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
        // contentWidth must be set here, because innerHalfWidth reads it below.
        contentWidth = width
        contentHeight = height - context.dip(1)
        contentHalfWidth = (width - context.dip(2)) / 2
        itemHeight = height
        contentSmallHeight = height - context.dip(1)
        // The width is split three ways after subtracting 3 dip of gaps. For example, a width of
        // 300 px with dip(1) = 3 gives (300 - 9) / 3 = 97, and integer division drops the
        // remainder.
        thirdWidth = (width - context.dip(3)) / 3
        // itemWidth is taken from the height, not the width, so item cells come out square.
        itemWidth = height
        innerHeight = height - context.dip(1)
        innerHalfWidth = (contentWidth - context.dip(2)) / 2
        innerHalfHeight = (height - context.dip(2)) / 2
        innerThirdWidth = (width - context.dip(3)) / 3
        itemSmallHeight = height
        halfHeight = (height - context.dip(2)) / 2
        // These copy values computed just above, so these lines must stay after them.
        cellWidth = innerThirdWidth
        cellHalfHeight = halfHeight
    }
}
