package com.valvoza.student.ui.slive.liveroom.controller

//用来表示拖动的三个阶段
enum class SeekEvent {
    /**
     * Order of a single drag: START first, MOVING in between, END last.
     */
    START,//开始拖动
    MOVING,//正在拖动
    END//结束拖动
}
