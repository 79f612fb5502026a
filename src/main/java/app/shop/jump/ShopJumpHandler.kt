/*
 * Dispatches CC component calls by action name to shop screens. Each branch reads parameters from
 * the call, then opens an activity, hands back a fragment, or posts a refresh. Action names not
 * listed fall through to the final return true without sending a result.
 */
package app.shop.jump

import com.valvoza.student.ui.shopmain.ShopFreeColumnActivity
import com.valvoza.student.ui.shopmain.ShopFreeTextActivity
import com.valvoza.student.ui.shopmain.ShopMainActivity
import com.valvoza.student.ui.shopmain.ShopSelHomeActivity
import com.valvoza.student.ui.shopmain.manager.RecycleBinActivity
import com.valvoza.student.ui.shopmain.controller.ShopRefreshBus
import com.valvoza.student.ui.shopmain.fragment.ParticipateListFragment
import component.bridge.sendSuccessResult
import component.bridge.jump
import component.bridge.jumpWithPairs
import component.bridge.sendEmptyResult
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent

class ShopJumpHandler : IComponent {

    override fun onCall(call: CC?): Boolean {
        // A null call is ignored and reported as true.
        if (call == null) return true
        when (call.actionName) {

            "jumpShopMain" -> {
                 jumpWithPairs(call, ShopMainActivity::class,
                     Pair("app_id", call.getParamItem("app_id")),
                     Pair("is_show_free", call.getParamItem("is_show_free")))
                 // Returns false, as getParticipateShopFragment does; the other paths return true.
                 return false
            }

            "jumpFreeCourseSubPage" -> {
                // The as Int? cast lets a missing res_type through as null but throws on a value
                // of another type; only 1 picks the text page, so null or 2 opens the column page.
                val resourceType = call.getParamItem("res_type") as Int?
                if(resourceType==1){
                    //专门为图文课制作的页面
                    jumpWithPairs(call,ShopFreeTextActivity::class,Pair("shop_id", call.getParamItem("app_id")),
                        Pair("resource_id", call.getParamItem("res_id")),
                        Pair("resource_type", resourceType),
                        Pair("content_app_id",call.getParamItem("content_app_id"))
                    )
                }else{
                    //通用页面
                    jumpWithPairs(call,ShopFreeColumnActivity::class,Pair("shop_id", call.getParamItem("app_id")),
                        Pair("resource_id", call.getParamItem("res_id")),
                        Pair("resource_type", resourceType),
                        Pair("content_app_id",call.getParamItem("content_app_id"))
                    )
                }

                // Sends an empty result back to the caller (as jumpRecycleBin and refreshParticipateList do).
                sendEmptyResult(call)
            }

            "jumpRecycleBin" -> {
                // The flag is read typed as Boolean and forwarded under the same key.
                jumpWithPairs(call, RecycleBinActivity::class,
                    Pair("is_switch_course", call.getParamItem<Boolean>("is_switch_course")))
                sendEmptyResult(call)
            }

            "getParticipateShopFragment" -> {
                // Hands back a new ParticipateListFragment as the success result instead of
                // opening a screen.
                call.sendSuccessResult(ParticipateListFragment())
                return false
            }

            "refreshParticipateList" -> {
                // Posts true to refreshShopList on the shared bus instance; no screen is opened.
                ShopRefreshBus.instance.refreshShopList.postValue(true)
                sendEmptyResult(call)
            }

            "showShopSelActivity" -> {
                 // Non-empty params are all forwarded unchanged, e.g. {app_id=5} becomes
                 // Pair("app_id", 5); null or empty params fall to the plain jump below, and
                 // neither path sends a result.
                 call.getParams()?.takeIf { it.isNotEmpty() }?.let {
                     jumpWithPairs(call, ShopSelHomeActivity::class, *it.toList().toTypedArray())
                     return true
                 }
                 jump(call, ShopSelHomeActivity::class)
            }
        }
        return true
    }

    /**
     * CC calls address this component by this name.
     */
    override fun getName(): String = "shopmain-ui"
}
