/*
 * Lists the bundled font files; each constant only carries the file name that getFileName returns.
 */
package com.valvoza.app.sdk.ui.fonts

/**
 * 字体资源
 */
enum class XEFont(private val fileName: String) {

    D_DIN_BOLD("D-DIN-Bold.ttf"),

    /**
     * 思源黑体 Medium
     */
    SourceHanSansCN("SourceHanSansCN-Medium.otf");

    fun getFileName(): String {
        return fileName
    }

}
