/*
 * Runs one shared resend countdown on a TextView. before runs once, the label counts down each
 * second, and then after runs. timerJob holds the only running countdown.
 */
package com.valvoza.merchant.ui.account.view

import android.widget.TextView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ViewScopes

object VerifyLoginController {

    private var timerJob: Job? = null

    // 60-second resend countdown; a new call cancels the running one
    fun timer(
        tv: TextView,
        before: TextView.() -> Unit,
        after: TextView.() -> Unit

    ) {
        timerJob?.cancel()
        timerJob = ViewScopes.scopeOf(tv).launch {
            before(tv)
            var s = 60
            // The post-decrement shows 60 down to 1. The loop exits once 1 has been shown and its
            // delay has passed, so after runs about 60 s in.
            do {
                tv.text = "${s--}s后可重新发送"
                delay(1000)
            } while (s != 0)
            after(tv)
        }
    }
}
