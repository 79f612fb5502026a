package com.valvoza.base.mediator.cc

import android.app.Activity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.CCUtil

/**
 * Answers the component call that opened this page (if any): the page has finished.
 */
fun Activity.onActivityFinish() {
    CCUtil.getNavigateCallId(this)?.let { CC.sendCCResult(it, CCResult.success()) }
}

/**
 * Answers the component call that opened [activity] with [result] as its data.
 */
fun navigate(activity: Activity, result: Map<String, Any>) {
    CCUtil.getNavigateCallId(activity)?.let { CC.sendCCResult(it, CCResult.success(result)) }
}

/** Answers the component call that opened [activity] with [result] as its one unnamed item. */
fun navigate(activity: Activity, result: Any) {
    CCUtil.getNavigateCallId(activity)?.let { CC.sendCCResult(it, CCResult.successWithNoKey(result)) }
}

/** Answers the component call that opened [activity] with a failure. */
fun navigateError(activity: Activity, message: String?) {
    CCUtil.getNavigateCallId(activity)?.let { CC.sendCCResult(it, CCResult.error(message.orEmpty())) }
}

fun Activity.notifyResult(result: Map<String, Any>) = navigate(this, result)

fun Activity.notifyBack() = onActivityFinish()

fun Activity.routeTo(result: Map<String, Any>) = navigate(this, result)

/** Answers the call with a failure: the page was left without a result. */
fun Activity.routeBack() = navigateError(this, null)

/** Answers the component call that opened this page with [result] as its data (a value may be null). */
fun Activity.notifyMediator(result: Map<String, Any?>) {
    CCUtil.getNavigateCallId(this)?.let { CC.sendCCResult(it, CCResult.success(result)) }
}

fun Activity.callMediator(result: Map<String, Any?>) = notifyMediator(result)
