/*
 * Records a score action, then posts false to the shared boolean state once recording returns.
 */
package com.valvoza.app.ui.study.ui

import com.valvoza.app.sdk.core.service.consumer.ScoreApi
import com.valvoza.app.ui.common.api.CommonUIApi

private suspend fun recordActionAndReset(action: Int) {
    ScoreApi.recordAction(action)
    CommonUIApi.getBooleanState().postValue(false)
}
