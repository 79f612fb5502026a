package app.ext2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * 创建一个MutableLiveData，并观察其变化。
 */
fun <T> LifecycleOwner.mutableLiveDataOf(onChange: (T) -> Unit) =
    MutableLiveData<T>().apply { observe(this@mutableLiveDataOf, onChange) }

/**
 * 以LifecycleOwner的LifecycleEvent事件观察LiveData
 */
fun <T> LiveData<T>.observe(owner: LifecycleOwner, onChange: (T) -> Unit) {
    // The explicit Observer selects LiveData's own observe; passing onChange directly would call
    // this extension again.
    observe(owner, Observer<T> { onChange(it) })
}

@JvmName("observeLiveData")
fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, onChange: (T) -> Unit) = liveData.observe(owner, onChange)
