/*
 * Routes named component actions to the entry points of the big-class live feature. Most actions
 * reply before onCall returns: opening a course detail, returning a new list fragment, or
 * launching the live-room or review activity with the call's params. The two check actions instead
 * reply later from a coroutine in the caller's lifecycle scope, so for them the call context must
 * be a LifecycleOwner or the cast fails.
 */
package com.valvoza.student.ui.bigclass

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import com.valvoza.student.ui.bigclass.manager.LiveClassListController
import com.valvoza.student.ui.bigclass.model.ClassItemInfo
import com.valvoza.student.ui.bigclass.ui.LiveClassActivity
import com.valvoza.student.ui.bigclass.ui.LiveClassContainFragment
import com.valvoza.student.ui.bigclass.ui.LiveReviewActivity
import app.session.SessionConfig
import component.bridge.sendFailureNull
import component.bridge.sendSuccess
import component.bridge.sendSuccessNull
import app.account.store.AccountManager
import component.bridge.jump
import component.bridge.jumpWithPairs
import kotlinx.coroutines.launch

/**
 * Tob大班直播-预留UI入口
 */
class BigClassUIComponent : IComponent {

    /**
     * Callers address this component by this exact string, so changing it changes every caller's
     * target.
     */
    override fun getName(): String {
        return "XSUI:bigclass-ui"
    }

    override fun onCall(cc: CC): Boolean {


        when (cc.actionName) {
            // 进入大班（ui）课程详情
            "openBigClassCourseDetail" -> {
                val itemInfo = ClassItemInfo().apply {
                    appId = cc.getParamItem("bigclass_app_id")
                    classId = cc.getParamItem("bigclass_class_id")
                    // The class type is read as any Number and narrowed, so a Long 2 or a Double
                    // 2.0 both become Int 2.
                    classType = cc.getParamItem<Number>("bigclass_class_type").toInt()
                }

                val manager = LiveClassListController(cc.context)
                manager.lessonClick(cc.context, itemInfo,true)

                sendSuccessNull(cc)
            }

            // 获取大班列表
            "obtainBigClassList" -> {

                sendSuccess(cc, LiveClassContainFragment())
            }

            // 进入教室（大班句柄）
            "openBigClassLivingRoom" -> {
                // 先把身份类型注入
                val role = cc.getParamItem<Int>("bigclass_room_role")
                // The role is written to the shared account store before the activity starts, so
                // the live room sees the caller's identity from its first screen.
                AccountManager.accountType = role

                // Non-empty params are forwarded as key/value pairs to the activity; null or empty
                // params fall back to a plain launch with no extras.
                cc.params
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        jumpWithPairs(cc, LiveClassActivity::class, *it.toList().toTypedArray())
                    } ?: kotlin.run {
                    jump(cc, LiveClassActivity::class)
                }

                sendSuccessNull(cc)
            }

            // 进入大班（ui）回放列表
            "openBigClassReviewRoom" -> {
                cc.params
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        jumpWithPairs(cc, LiveReviewActivity::class, *it.toList().toTypedArray())
                    } ?: kotlin.run {
                    jump(cc, LiveReviewActivity::class)
                }

                sendSuccessNull(cc)
            }

            "isNewBigClass" ->{

                (cc.context as LifecycleOwner).lifecycleScope.launch {
                    // The app id comes from the session config at the moment the coroutine runs,
                    // not when the action was called.
                    val appId = SessionConfig.app_id()
                    val isNew = BigclassApi.isNewAppId(appId)
                    if (isNew){
                        sendSuccessNull(cc)
                    }else{
                        sendFailureNull(cc)
                    }
                }
            }

            "isEffectiveBigClass" ->{

                (cc.context as LifecycleOwner).lifecycleScope
                    .launch {
                        // An exception thrown by the profit check is caught here and answered with
                        // a failure reply.
                        runCatching {
                            // The arguments passed are the app id, an empty string, the class id
                            // and the fixed value 35.
                            goodsApi.checkGoodsProfit(
                                cc.getParamItem("bigclass_app_id"),
                                "",
                                cc.getParamItem("bigclass_class_id"),
                                35).also {
                                if (it){
                                    sendSuccessNull(cc)
                                }else {
                                    sendFailureNull(cc)
                                }
                            }
                        }.onFailure {
                            sendFailureNull(cc)
                        }
                    }

            }

            else -> {

            }
        }

        // true is returned for every action, including unmatched names, which send no reply at
        // all.
        return true
    }

    // 商品api能力
    private val goodsApi: GoodsApi by lazy { GoodsApi() }

}
