/*
 * Wraps a Kotlin lambda so that it can be passed wherever an IntCallback is expected.
 */
package prize.callback

import common.callback.IntCallback

class IntCallbackAdapter(private val callback: (Int) -> Unit) : IntCallback {

    override fun onResult(data: Int) {
        callback.invoke(data)
    }
}
