package app.live.config

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class LiveDataObserver<T>(private val data: MutableLiveData<T>) {
    var observer: Observer<T>? = null

    class ActionObserver<T>(private val action: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) {
            action(value)
        }
    }

    /**
     * Each call registers a new forever observer, replacing any earlier one, so only the latest
     * is kept and unobserve removes it.
     */
    fun observe(action: (T) -> Unit) {
        unobserve()
        observer = ActionObserver(action).also {
            data.observeForever(it)
        }
    }

    fun unobserve() {
        observer?.let {
            data.removeObserver(it)
        }
    }
}
