/*
 * Holds two distinct integer codes for selecting an image or a video.
 */
package app.module.code

object ModuleCodes {
    /**
     * 选择图片
     */
    const val CODE_SELECT_IMAGE = 0x1000

    /**
     * 选择视频
     */
    const val CODE_SELECT_VIDEO = 0x1002
}
