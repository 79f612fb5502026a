/*
 * One suspending pause step, declared as able to throw JSONException.
 */
package app.bigclass.responder

import org.json.JSONException

interface DelayTask {

    @Throws(JSONException::class)
    suspend fun pause()

}
