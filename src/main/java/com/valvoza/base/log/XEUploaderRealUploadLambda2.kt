/*
 * Logs each transfer state change of one upload as the file name and state name.
 */
package com.valvoza.base.log

import com.tencent.cos.xml.transfer.TransferState
import java.io.File

class XEUploaderRealUploadLambda2(private val file: File) : (TransferState) -> Unit {
    override fun invoke(
        state: TransferState
    ) {
        XEUploader.log("state:" + file.name + "," + state.name)
    }
}
