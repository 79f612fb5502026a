/*
 * Adapts the player's snapshot listener to a Kotlin lambda, passing the bitmap, even null,
 * straight through.
 */
package app.vodplayer

import android.graphics.Bitmap
import com.tencent.rtmp.TXLivePlayer

class SnapshotListener(private val callback: (Bitmap?) -> Unit) : TXLivePlayer.ITXSnapshotListener {
    override fun onSnapshot(bitmap: Bitmap?) {
        callback(bitmap)
    }
}
