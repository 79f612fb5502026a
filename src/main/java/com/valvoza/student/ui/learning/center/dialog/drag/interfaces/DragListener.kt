package com.valvoza.student.ui.learning.center.dialog.drag.interfaces

/** A row that TabDragCallback tells when its drag starts and ends. */
interface DragListener {
    fun onDragStart()
    fun onDragComplete()
}
