/*
 * Forwards each code passed to a unchanged to the callback lambda.
 */
package app.live.component.callback

import i.k.c.b

class CallbackListener(
    val callback: (code: Int) -> Unit
) : b {

    override fun a(code: Int) {
        callback(code)
    }

}
