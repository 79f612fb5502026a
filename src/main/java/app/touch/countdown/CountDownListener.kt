package app.touch.countdown

/**
 * 倒计时监听
 */
interface CountDownListener {

    /**
     * 倒计时中
     */
    fun onCountDownTick(millisUntilFinished: Long, intervalMillis: Long) {
    }

    /**
     * 倒计时结束
     */
    fun onCountDownEnd() {
    }
}
