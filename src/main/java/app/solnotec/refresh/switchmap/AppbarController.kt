/*
 * Declares the appbar actions that an implementing screen provides to its callers.
 */
package app.solnotec.refresh.switchmap

import android.view.View

interface AppbarController {

    fun getLastStudyFloatLayout(): View

    fun isAppbarScroll(): Boolean

    fun openAppbar()

    fun closeAppbar()

    fun mergeAppbar()

    fun unfoldHeand()

}
