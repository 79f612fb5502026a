package com.valvoza.student.ui.bigclass.manager

/** The room's pictures put on the board (LiveBoard.addElement); the board keeps it with its other parts. */
class PictureManagerController
