/*
 * Asks the named module for a value through callForValue and exposes the keys callers use for live
 * data.
 */
package unnamed

import androidx.fragment.app.Fragment
import i.i0.b.i.call.callForValue

object TeacherLiveRouter {
    const val moduleName = "teacher:portrait-live-ui"
    const val getLiveList = "getTeacherLiveList"

    const val appIdKey= "appId"
    const val liveIdKey = "aLiveId"
    const val liveTitleKey = "liveTitle"
    const val isQLiveKey = "isQLive"
    const val liveShareDataKey = "liveShareData"

    /**
     * A null result becomes null; a non-Fragment result throws ClassCastException.
     */
    fun createLiveFragment()= callForValue(moduleName, getLiveList) as Fragment?
}
