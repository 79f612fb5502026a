/*
 * Dispatches CC component calls by action name for the recent-learning UI. It can build the custom
 * view, save or read stored progress through FendeVikStore, attach a mini floating controller to
 * an anchor view, and show or hide the floating window. Results go back through the bridge's
 * setResult helper.
 */
package com.valvoza.student.ui.fendevik

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import component.bridge.getParam
import component.bridge.setResult
import com.valvoza.student.ui.fendevik.api.data.CurrentInfo
import com.valvoza.student.ui.fendevik.api.data.FendeVikInfo
import com.valvoza.student.ui.fendevik.client.MiniFloatingWin
import com.valvoza.student.ui.fendevik.minifloating.MiniFloatingController
import com.valvoza.student.ui.fendevik.widget.FendeVikCustomView

/**
 * <pre>
 *     desc   : 最近学习UI组件
 * </pre>
 */
class FendeVikUIComponent : IComponent {
    override fun getName(): String {
        // CC routes calls to this component only when the caller uses this exact name.
        return "XSUI:last-learn-ui"
    }

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "fendeVik" -> {
                cc.setResult {
                    FendeVikCustomView(cc.getParam("context")!!)
                }
            }
            "fendeVikDataSave" -> {
                cc.setResult {
                    val currentInfo = cc.getParam<CurrentInfo>("currentInfo")
                        ?: return@setResult FendeVikInfo(CurrentInfo(resourceId = "", resourceType = 0))
                    FendeVikStore.saveFendeVik(
                        currentInfo,
                        cc.getParam("videoParentInfo"),
                        cc.getParam("audioParentInfo"),
                        cc.getParam("imageTextParentInfo"),
                        cc.getParam("liveParentInfo"),
                        cc.getParam("bigClassInfo"),
                        cc.getParam("downloadLiveReviewInfo"),
                        cc.getParam("isProList"),
                    )
                }
            }
            "fendeVikData" -> {
                cc.setResult {
                    // When the store holds nothing, callers get the same placeholder instead of
                    // null.
                    FendeVikStore.getInfo() ?: return@setResult FendeVikInfo(CurrentInfo(resourceId = "", resourceType = 0))
                }
            }
            "addMiniFloating" -> {
                cc.setResult {
                    val owner: LifecycleOwner = cc.getParam("owner")!!
                    val anchorView: View = cc.getParam("anchorView")!!
                    // offsetY defaults to 0 when the caller leaves it out.
                    val offsetY = cc.getParam<Int>("offsetY") ?: 0
                    // A fresh controller is made on each call, and this component keeps no
                    // reference to it.
                    val floatingController = MiniFloatingController()

                    floatingController.attach(owner, anchorView, offsetY)
                }
            }
            "getMiniFloating" -> {

            }
            "detachMiniFloating" -> {

            }
            "resetState" -> {
                MiniFloatingWin.show()
            }
            "setMiniFloatingVisibility" -> {
                // When the flag is missing, onCall returns false before anything is posted.
                cc.getParam<Boolean>("fvvisibility")?.let {
                    MiniFloatingWin.floatVisible.postValue(it)
                } ?: return false
            }
            "fendeVikIsProList" -> {
                // This reads the key IsProList with a capital I, unlike the isProList param in
                // fendeVikDataSave. A missing value becomes false.
                FendeVikStore.setProList(cc.getParam("IsProList") ?: false)
            }
            "resetInfo" -> {
                FendeVikStore.resetInfo()
            }
        }
        // Every action, including the early exit, ends with onCall returning false.
        return false
    }
}
