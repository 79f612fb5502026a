package app.ui.bigclass.im

import android.app.AlertDialog
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils

/** A chat request's failure shows in a dialog over the room; success says nothing. */
class ErrorDialogObserver : Observer<Result<Any?>> {
    override fun onChanged(result: Result<Any?>) {
        val error = result.exceptionOrNull() ?: return
        val activity = ActivityUtils.getTopActivity() ?: return
        AlertDialog.Builder(activity).setMessage(error.message ?: "发送失败").setPositiveButton("确定", null).show()
    }

    companion object {
        val instance = ErrorDialogObserver()
    }
}
