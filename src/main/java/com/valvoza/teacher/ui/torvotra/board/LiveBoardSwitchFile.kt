/*
 * Broadcasts the messages for switching the board to a courseware file, then clears the switching
 * flag before each normal return. The default whiteboard sends a whiteboard page switch carrying
 * the current page count. A non-cloud file first gets a file switch and an info entry if none
 * exists, then a page switch built from that entry. Cloud files, and non-cloud files without
 * current file info, send only the completion message.
 */
package com.valvoza.teacher.ui.torvotra.board

import com.valvoza.teacher.ui.torvotra.manager.IMBroadcastController

/**
 * 切换课件，并通过 IMBroadcastController 发送切换信令，结束后重置切换状态
 */
suspend fun LiveBoard.switchFile(name: String) {
    //切换到默认DEFAULT白板
    if (name == "#DEFAULT") {
        // Without current file info, the default branch sends nothing and only clears the flag.
        val currentFile = currentFileInfo ?: run {
            setSwitchingFile(false)
            return
        }

        IMBroadcastController.requestPageSwitch(
            isFirstPage = false,
            pageCount = currentFile.pageCount,
            fileId = name,
            isWhiteBoard = true
        )

        //发送切课件完成消息
        IMBroadcastController.requestSwitchComplete(false)
        setSwitchingFile(false)
        return
    }
    //非默认白板的课件
    if (!this.isCloudFileOf) {
        val currentFile = currentFileInfo
        if (currentFile != null) {
            if (pptManager.getFileInfoMap()[name] == null) {
                //课件信息不存在时，先发送切换请求，再创建课件信息
                IMBroadcastController.requestFileSwitch(false, currentFile.pageIndex, name)
                val sigV4Response = SigV4Response()
                sigV4Response.status = 1
                pptManager.getFileInfoMap()[name] = sigV4Response
            }
            val fileInfo = pptManager.getFileInfoMap()[name]
            // A freshly created entry has status 1, so isFirstPage is false for it.
            val isFilePageZero = fileInfo?.status == 0
            val page: Int = fileInfo?.page ?: 0
            IMBroadcastController.requestPageSwitch(
                isFirstPage = isFilePageZero,
                pageCount = page,
                fileId = name,
                isWhiteBoard = false
            )
        }
    }

    //发送切课件完成消息
    IMBroadcastController.requestSwitchComplete(this.isCloudFileOf)
    setSwitchingFile(false)
}
