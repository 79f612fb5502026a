/*
 * Contract a host implements so overlay code can open, close, merge and query its app bar.
 */
package app.study.overlay

import android.view.View

/**
 * 定义宿主从外层维护appbar 的渲染方式
 */
interface AppbarHost {

    fun openAppbar()

    fun closeAppbar()

    fun isAppbarScroll(): Boolean

    fun unfoldHeand()

    fun mergeAppbar()

    fun getLastStudyFloatLayout(): View
}
