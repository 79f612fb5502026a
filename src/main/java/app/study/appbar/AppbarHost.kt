/*
 * Host contract for driving an app bar's states and exposing a floating view.
 */
package app.study.appbar

import android.view.View

interface AppbarHost {

    val lastStudyFloatLayout: View

    fun openAppbar()

    fun closeAppbar()

    fun unfoldHeand()

    fun mergeAppbar()

    fun isAppbarScroll(): Boolean
}
