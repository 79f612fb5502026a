/*
 * Every read constructs a fresh BoardManager; no instance is kept between reads.
 */
package com.valvoza.teacher.ui.torvotra.board

val LiveBoard.boardManager: BoardManager
    get() = BoardManager()
