package com.valvoza.student.ui.bigclass.board.config

/** The board's aspect: width and height in ratio units (16:9). */
object ScreenMetrics {
    fun getWidth() = 16

    fun getHeight() = 9
}
