/*
 * Adds a missing file-info entry for a non-cloud file, leaving any existing entry untouched.
 */
package com.valvoza.teacher.ui.torvotra.board

/**
 * 非默认白板的课件没有课件信息时，按当前页创建课件信息
 */
fun LiveBoard.ensureFileInfo(name: String) {
    if (name == "#DEFAULT" || isCloudFileOf) return
    val currentFile = currentFileInfo ?: return
    if (pptManager.getFileInfoMap()[name] == null) {
        val sigV4Response = SigV4Response()
        sigV4Response.status = 1
        // Start and end are the same page, so page 3 gives the range 3..3.
        sigV4Response.startPage = currentFile.pageIndex
        sigV4Response.endPage = currentFile.pageIndex
        pptManager.getFileInfoMap()[name] = sigV4Response
    }
}
