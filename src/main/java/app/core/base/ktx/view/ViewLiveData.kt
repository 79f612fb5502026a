package app.core.base.ktx.view

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.ext2.lifecycleOwner
import me.drakeet.multitype.MultiTypeAdapter

/** A LiveData whose every value runs [onChange], for as long as the view's screen lives. */
fun <T> View.onChange(onChange: (T) -> Unit): MutableLiveData<T> = MutableLiveData<T>().apply {
    context.lifecycleOwner()?.let { observe(it, Observer(onChange)) } ?: observeForever(Observer(onChange))
}

/** Sets the first value at once, on the UI thread. */
fun <T> MutableLiveData<T>.fromUI(value: T): MutableLiveData<T> = apply { this.value = value }

fun RecyclerView.requireAdapter(): MultiTypeAdapter = adapter as MultiTypeAdapter
