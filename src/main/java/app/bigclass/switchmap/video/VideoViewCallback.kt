/*
 * Declares per-user callbacks for state, index and mute changes, plus lookups of a user's view and
 * index.
 */
package app.bigclass.switchmap.video

import android.view.View

interface VideoViewCallback {
    fun onUserStateChanged(state: Boolean, userId: String)

    fun onUserIndexChanged(userId: String, index: Int)

    fun getUserView(userId: String): View?

    fun getUserIndex(userId: String): Int

    /**
     * The flag comes before the user id, as in onUserStateChanged.
     */
    fun onUserMuteChanged(muted: Boolean, userId: String)
}
