package app.ui.bigclass.im

import androidx.lifecycle.Observer
import app.ext2.toastText

/** A chat request's failure shows as a short hint; success says nothing. */
class ErrorHintObserver : Observer<Result<Any?>> {
    override fun onChanged(result: Result<Any?>) {
        result.exceptionOrNull()?.let { toastText(it.message ?: "发送失败") }
    }

    companion object {
        val instance = ErrorHintObserver()
    }
}
