package com.valvoza.teacher.ui.torvotra.model

import com.valvoza.app.sdk.core.service.consumer.fsize.model.FileBoxListResp

/** One loaded page of the file box: its page number (status), whether it is the last (selected), its rows. */
class FileBoxReItem(
    var status: Int = 0,
    var selected: Boolean = false,
    var items: ArrayList<FileBoxListResp.Data.FileBoxItem> = ArrayList()
) {
    val isSelected get() = selected
}
