/*
 * Adapts a Kotlin lambda to the live player's snapshot listener, passing each bitmap straight to
 * the callback.
 */
package app.vodplayer

import android.graphics.Bitmap
import com.tencent.rtmp.TXLivePlayer

class SnapshotListener2(private val callback: ((Bitmap) -> Unit)) : TXLivePlayer.ITXSnapshotListener {
    override fun onSnapshot(bitmap: Bitmap) {
        callback(bitmap)
    }
}
