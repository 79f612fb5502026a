/*
 * Lets a screen pick one image from the gallery through Matisse and upload a file through the COS
 * controller. selectPictures stores the request code and the callback, so the hosting activity
 * must pass its result to onActivityResult for the picked paths to arrive. upload turns the
 * transfer's state reports into a success callback carrying the URL or a fail callback.
 */
package com.valvoza.student.ui.bigclass.manager

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.tencent.cos.xml.transfer.TransferState
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.io.File

/** The room's pictures put on the board (LiveBoard.addElement): picked from the gallery, uploaded to COS. */
class PictureManagerController {
    private val cos = QCloudOCSController()
    /**
     * Stays -1 until a pick starts; each selectPictures call replaces both it and the callback, so
     * only the latest request is answered.
     */
    private var requestCode = -1
    private var picked: (List<String>) -> Unit = {}

    fun observe(lifecycleOwner: LifecycleOwner) = cos.observe(lifecycleOwner)

    fun selectPictures(activity: Activity, requestCode: Int, picked: (List<String>) -> Unit) {
        this.requestCode = requestCode
        this.picked = picked
        Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(1).forResult(requestCode)
    }

    /** The activity's result: the picked paths go to the caller of [selectPictures]. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            picked(Matisse.obtainPathResult(data))
        }
    }

    fun upload(path: String, success: (String) -> Unit, fail: () -> Unit) {
        // States other than COMPLETED and FAILED are ignored, so neither callback runs for them.
        cos.upload(File(path)) { url, state ->
            when (state) {
                TransferState.COMPLETED -> success(url)
                TransferState.FAILED -> fail()
                else -> Unit
            }
        }
    }
}
