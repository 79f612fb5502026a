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
     * Each call registers a new forever observer, but only the latest is kept, so unobserve
     * removes only that one.
     */
    fun observe(action: (T) -> Unit) {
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
