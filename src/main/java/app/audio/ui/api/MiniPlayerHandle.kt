/*
 * Setting the offset through setOffsetY just assigns the offsetY property.
 */
package app.audio.ui.api

interface MiniPlayerHandle {
    /** 浮窗 Y 轴偏移量（像素） */
    var offsetY: Int
}

fun MiniPlayerHandle.setOffsetY(offsetY: Int) {
    this.offsetY = offsetY
}
