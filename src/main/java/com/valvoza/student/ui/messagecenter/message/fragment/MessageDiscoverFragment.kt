package com.valvoza.student.ui.messagecenter.message.fragment

import com.valvoza.student.ui.search.bean.DiscoverCourseSearchInfo
import com.valvoza.student.ui.search.presenter.SearchPresenter
import java.math.BigDecimal
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

private suspend fun searchDisCoverCourseByContentSuspend(
    presenter: SearchPresenter,
    content: String,
    pageSize: Int,
    pageIndex: Int
): DiscoverCourseSearchInfo {

    return suspendCancellableCoroutine { cont ->
        presenter.searchDiscoverCourseByContent(content, pageSize, pageIndex, onLoadSuc = { response, _ ->
            cont.resume(response!!)
        }, onFailure = { error ->
            cont.resumeWithException(error)
        })
    }
}

fun formatPrice(fee: Double): String {
    val price = fee * 0.01 //用 分 换算成 元
    // 10000000 fen is 100000 yuan. From there the price is shown in units of 10000 yuan, e.g.
    // 123456789 fen gives 123.45W.
    return if (fee < 10000000) {//小于一千万=小于七位
        // For example, 1999 fen gives 19.99.
        String.format("%.2f", price)
    } else {
        "${BigDecimal(price).divide(BigDecimal(10000), 2, BigDecimal.ROUND_DOWN).toPlainString()}W"
    }
}
