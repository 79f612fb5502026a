/*
 * Declares one method that returns a FrameLayout for floating video content.
 */
package app.bigclass.switchmap.board

import android.widget.FrameLayout

interface FloatLayoutProvider {
    fun getVideoFloatLayout(): FrameLayout
}
