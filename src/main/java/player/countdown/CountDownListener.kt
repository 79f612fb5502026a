/*
 * Optional countdown hooks; both default to doing nothing.
 */
package player.countdown

internal interface CountDownListener {

    fun onCountDownTick(millisUntilFinished: Long, countDownInterval: Long) {
    }

    fun onCountDownEnd() {
    }
}
