package app.ext2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindUntilEvent
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import io.reactivex.Observable

/**
 * Bind a lifecycle to an Observable. Events after this lifecycle somehow stopping will be cancelled.
 */
fun <T> Observable<T>.bindToLifecycleOwner(
    owner: LifecycleOwner,
    event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
): Observable<T> {
    // RxLifecycle ends the stream at the event opposite the subscribe-time state, e.g. ON_STOP
    // after ON_START, possibly before `event`.
    val bindingObs =
        this.compose(AndroidLifecycle.createLifecycleProvider(owner).bindToLifecycle<T>())
    return bindingObs.bindUntilEvent(owner, event)
}
