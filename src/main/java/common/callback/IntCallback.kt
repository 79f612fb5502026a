/*
 * A single-method callback that delivers one Int result.
 */
package common.callback

interface IntCallback {
    fun onResult(data: Int)
}
