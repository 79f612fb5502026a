/*
 * Derives new LiveData from an existing one: a mapped copy fed through the given owner, a copy
 * that can drop a repeated starting value, and a copy without nulls.
 */
package com.valvoza.base.tools.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.valvoza.base.tools.coroutine.viewScope
import app.ext2.observe
import java.util.concurrent.atomic.AtomicBoolean

fun <T> LiveData<T>.filter(owner: LifecycleOwner, filter: (T.() -> T)? = null): MutableLiveData<T> {
  val liveData = MutableLiveData<T>()
  // The lambda maps each value; when it is null, values pass through unchanged.
  observe(this, owner) { liveData.value = if (filter != null) filter.invoke(it) else it }
  return liveData
}

// Drops the first emission when it equals the value already held at subscription time.
fun <T> LiveData<T>.notSticky(): LiveData<T> {
  val result = MediatorLiveData<T>()
  // Captured when notSticky is called, not when the result gets its first observer.
  val initialValue = this.value
  result.addSource(this, object : Observer<T> {
    val received = AtomicBoolean(false)

    override fun onChanged(data: T) {
      // Only the first delivery can be dropped; for example, if the source holds 5, a first 5 is
      // skipped but any later 5 passes.
      if (!received.getAndSet(true)) {
        initialValue?.apply {
          if (this == data) {
            return
          }
        }
      }
      result.value = data
    }
  })
  return result
}

/** The same values without the nulls. */
fun <T : Any> LiveData<T?>.nonNull(): LiveData<T> {
  val result = MediatorLiveData<T>()
  // A null leaves the result's current value as it was.
  result.addSource(this) { it?.let { value -> result.value = value } }
  return result
}

/** The view's scope: [viewScope]. */
val android.view.View.lifecycleScope: kotlinx.coroutines.CoroutineScope
  get() = viewScope()
