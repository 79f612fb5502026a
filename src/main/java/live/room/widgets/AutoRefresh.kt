/*
 * Runs a lifecycle-bound RxJava interval that ticks every 30 seconds. For each tick that
 * RefreshFilter lets through, it calls onTick with the raw tick count. start subscribes and stop
 * disposes that subscription.
 */
package live.room.widgets

import androidx.lifecycle.LifecycleOwner
import app.ext2.bindToLifecycleOwner
import app.log.logDebug
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

class AutoRefresh(
    private val lifecycleOwner: LifecycleOwner,
    private val onTick: ((Long) -> Unit)? = null
) {

    companion object {
        const val initialDelaySeconds = 10L
        const val intervalSeconds = 30L
        const val refreshCycleSeconds = 180L
    }

    private var disposable: Disposable? = null

    fun start(immediate: Boolean = false) {
        // With immediate set to true, the first tick waits initialDelaySeconds; otherwise it fires
        // at once.
        disposable = Observable.interval(
            if (immediate) initialDelaySeconds else 0,
            intervalSeconds,
            TimeUnit.SECONDS
        )
            .bindToLifecycleOwner(lifecycleOwner)
            .filter(RefreshFilter(intervalSeconds, immediate))
            .subscribe(object : Consumer<Long> {
                override fun accept(tick: Long) {
                    val current = tick * intervalSeconds
                    logDebug("Trigger auto refresh: $current")
                    onTick?.invoke(tick)
                }
            })
    }

    fun stop() {
        disposable?.run {
            // The field is cleared before dispose, so a repeated stop does nothing.
            disposable = null
            dispose()
        }
    }

    class RefreshFilter(
        private val intervalSeconds: Long,
        private val immediate: Boolean
    ) : Predicate<Long> {
        override fun test(tick: Long): Boolean {
            val current = tick * intervalSeconds
            // Every tick in the first 180 s passes, then one tick per 180 s: ticks 0-6 (0-180 s)
            // pass, 7-11 fail, and 12 (360 s) passes. Tick 0 passes even without immediate,
            // because 0 % 180 is 0.
            return (immediate || current > 0) && current < refreshCycleSeconds ||
                current % refreshCycleSeconds == 0L
        }
    }
}
