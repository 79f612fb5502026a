/*
 * Exposes the big-class UI as a CC component. The action name of each call selects one branch,
 * which returns a fragment, opens an activity, or queries a remote API and answers the caller.
 * Opening actions reply as soon as the screen is started. The three checks instead launch a
 * coroutine on the caller's lifecycle scope and reply with success or failure when the request
 * ends. Parameters are read from the call by fixed keys and cast, so callers must supply the
 * expected types.
 */
package com.valvoza.teacher.ui.torvotra

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import component.bridge.jump
import component.bridge.jumpWithPairs
import component.bridge.sendFailureEmpty
import component.bridge.sendSuccess
import component.bridge.sendSuccessEmpty
import app.session.SessionConfig
import app.account.store.AccountManager
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import com.valvoza.teacher.ui.torvotra.manager.LiveClassListController
import com.valvoza.teacher.ui.torvotra.model.ClassItemInfo
import com.valvoza.teacher.ui.torvotra.ui.LiveClassActivity
import com.valvoza.teacher.ui.torvotra.ui.LiveClassContainFragment
import com.valvoza.teacher.ui.torvotra.ui.LiveReviewActivity
import kotlinx.coroutines.launch

class BigClassUIComponent : IComponent {

    /**
     * Created on first use by the effectiveness check, then reused by every later call to this
     * component instance.
     */
    private val goodsApi by lazy {
        GoodsApi()
    }

    /**
     * Callers reach this component by this exact name.
     */
    override fun getName(): String = "XTUI:torvotra-ui"

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "obtainBigClassList" -> {
                // The fragment instance itself is the success result, handed back for the caller
                // to host.
                sendSuccess(cc, LiveClassContainFragment())
            }
            "isNewBigClass" -> {
                // The caller's context must be a LifecycleOwner. The coroutine is bound to its
                // scope and is cancelled if that lifecycle is destroyed.
                val context = cc.context as LifecycleOwner
                context.lifecycleScope.launch {
                    val isNew = BigclassApi.isNewBigClass(SessionConfig.app_id())
                    if (isNew) {
                        cc.sendSuccessEmpty()
                    } else {
                        cc.sendFailureEmpty()
                    }
                }
            }
            /** 传输参数 */
            "openBigClassCourseDetail" -> {
                val classItemInfo = ClassItemInfo().apply {
                    appId = cc.getParamItem("bigclass_app_id") as String
                    classId = cc.getParamItem("bigclass_class_id") as String
                    // Casting through Number accepts any numeric type the caller passed, such as a
                    // Long or Double, before narrowing to Int.
                    classType = (cc.getParamItem("bigclass_class_type") as Number).toInt()
                }
                LiveClassListController(cc.context).lessonClick(cc.context, classItemInfo, true)
                cc.sendSuccessEmpty()
            }
            /** 传输参数 */
            "openBigClassLivingRoom" -> {
                val roleNum = cc.getParamItem("bigclass_room_role") as Int
                // Written to the shared account store before the jump, so the opened activity sees
                // this role.
                AccountManager.accountType = roleNum
                // Every call parameter becomes a key-value pair passed on to the activity. An
                // empty or absent map gives null and takes the plain jump below.
                val paramsPair: Array<Pair<String, Any?>>? = cc.params
                    ?.takeIf { it.isNotEmpty() }
                    ?.toList()
                    ?.toTypedArray()
                if (paramsPair != null) {
                    cc.jumpWithPairs(LiveClassActivity::class, *paramsPair)
                } else {
                    cc.jump(LiveClassActivity::class)
                }
                cc.sendSuccessEmpty()
            }
            "openBigClassReviewRoom" -> {
                cc.jumpWithPairs(LiveReviewActivity::class,
                    "bigclass_review_url" to cc.getParamItem("bigclass_review_url"),
                    "bigclass_review_title" to cc.getParamItem("bigclass_review_title"))
                cc.sendSuccessEmpty()
            }
            /** 传输参数 */
            "isEffectiveBigClass" -> {
                val context = cc.context as LifecycleOwner
                context.lifecycleScope.launch {
                    // An exception from the request or from the parameter casts inside this block
                    // is caught and reported as failure, so the call still gets an answer.
                    runCatching {
                        val isCurrentBigClassExpired = goodsApi.checkGoodsProfit(
                            cc.getParamItem("bigclass_app_id") as String,
                            "",
                            cc.getParamItem("bigclass_class_id") as String,
                            35
                        )
                        if (isCurrentBigClassExpired) {
                            cc.sendSuccessEmpty()
                        } else {
                            cc.sendFailureEmpty()
                        }
                    }.onFailure {
                        cc.sendFailureEmpty()
                    }
                }
            }
            /** 传输参数 */
            "profitCheck" -> {
                val context = cc.context as LifecycleOwner
                context.lifecycleScope.launch {
                    val isStudentAccess = BigclassApi.checkProfit(
                        cc.getParamItem("bigclass_app_id") as String,
                        cc.getParamItem("bigclass_class_id") as String,
                        cc.getParamItem("bigclass_lesson_id") as String,
                        (cc.getParamItem("bigclass_room_role") as Number).toInt()
                    )
                    if (isStudentAccess) {
                        cc.sendSuccessEmpty()
                    } else {
                        cc.sendFailureEmpty()
                    }
                }
            }
        }
        // True is returned for every action. Results go out through the send calls, and for the
        // checks they are sent later from the coroutine.
        return true
    }
}
