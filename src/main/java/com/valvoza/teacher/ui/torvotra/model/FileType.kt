package com.valvoza.teacher.ui.torvotra.model

/** A courseware file's kind, read from its URL (ToolsPresenter.setType). */
enum class FileType {
    PNG, JPG, JPEG, BMP, GIF, MP3, MP4, PPT, PDF, WORD, ERR
}
