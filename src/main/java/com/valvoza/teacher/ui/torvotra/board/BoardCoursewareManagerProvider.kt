/*
 * Every read constructs a fresh BoardCoursewareManager; none is kept between reads.
 */
package com.valvoza.teacher.ui.torvotra.board

val LiveBoard.boardCoursewareManager: BoardCoursewareManager
    get() = BoardCoursewareManager()
