/*
 * Contract a host implements to supply the FrameLayout used for the floating video.
 */
package app.study.overlay

import android.widget.FrameLayout

/**
 * 定义宿主从外层维护video view 的位置
 */
interface VideoFloatHost {

    fun getVideoFloatLayout(): FrameLayout

}
