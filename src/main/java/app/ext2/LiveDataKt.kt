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

fun <T> LiveData<T>.observeEvent(owner: LifecycleOwner, onChange: (T) -> Unit) = observe(owner, onChange)

fun <T> LiveData<T>.observeResult(owner: LifecycleOwner, onChange: (T) -> Unit) = observe(owner, onChange)

fun <T> LiveData<T>.observeValue(owner: LifecycleOwner, onChange: (T) -> Unit) = observe(owner, onChange)

fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, onChange: (T) -> Unit) = observe(owner, onChange)

fun <T> LiveData<T>.obs(owner: LifecycleOwner, onChange: (T) -> Unit) = observe(owner, onChange)

fun <T> LiveData<T>.observeData(owner: LifecycleOwner, onChange: (T) -> Unit) = observe(owner, onChange)

/** Like observe, but null values are not delivered. */
fun <T : Any> LiveData<T>.observeNotNull(owner: LifecycleOwner, onChange: (T) -> Unit) {
    observe(owner, Observer<T?> { it?.let(onChange) })
}

/** Like observe, but a value set before the call is not delivered. */
fun <T> LiveData<T>.observeNoStick(owner: LifecycleOwner, onChange: (T) -> Unit) {
    var skip = value != null
    observe(owner, Observer<T> { if (skip) skip = false else onChange(it) })
}

/**
 * Sets the value on the main thread, posts it from any other thread.
 */
fun <T> MutableLiveData<T>.updateValue(value: T?) {
    if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) this.value = value else postValue(value)
}

/**
 * A view's observer: toLiveData(initial) gives the LiveData whose values (the initial one first) run
 * onChange while the view's activity lives.
 */
class ViewObserver<T>(private val view: android.view.View, private val onChange: (T) -> Unit) {
    fun toLiveData(initial: T): MutableLiveData<T> = MutableLiveData(initial).apply {
        view.context.lifecycleOwner()?.let { observe(it, onChange) } ?: observeForever { onChange(it) }
    }
}

/** The lifecycle owner a context stands for, looked up through its wrappers. */
internal fun android.content.Context.lifecycleOwner(): LifecycleOwner? = when (this) {
    is LifecycleOwner -> this
    is android.content.ContextWrapper -> baseContext?.lifecycleOwner()
    else -> null
}

fun <T> android.view.View.observe(onChange: (T) -> Unit) = ViewObserver(this, onChange)
