/*
 * Copies a possibly null course and its nested parts into the bean through its setters. A null
 * anywhere in a call chain passes null on, unless a default is coded. The link, detail and stats
 * holders are always built and set, and keep their empty defaults when the course lacks that part.
 */
package app.column.goods

import com.valvoza.app.sdk.core.service.consumer.goods.model.XEColumnGoodsBean

/**
 * 将课程数据填充到专栏商品对象中
 */
fun XEColumnGoodsBean.fillColumnData(course: CourseListResponse.Course?) {
    w0(course?.t()?.f()?.e())
    V(course?.o()?.f())
    v0(course?.t()?.e()?.j())
    u0(course?.t()?.e()?.g())
    val courseEx = course?.s()
    p0(courseEx?.U2())
    Z(courseEx?.b2())
    a0(courseEx?.d2())
    f0(courseEx?.D2())
    c0(courseEx?.h2())
    b0(courseEx?.f2())
    W(courseEx?.x3())
    T(courseEx?.Q2())
    j0(courseEx?.L2())
    n0(courseEx?.C3())
    // A missing value becomes -1L rather than null.
    o0(courseEx?.T2()?.toLong() ?: -1L)
    q0(courseEx?.D3())
    P(course?.m())
    g0(courseEx?.J2())
    h0(courseEx?.K2())
    e0(courseEx?.I1())
    s0(courseEx?.o3())
    // An empty value gives false, and an absent one gives null.
    S(course?.n()?.l()?.let { it.isNotEmpty() })
    X(course?.s()?.V1())
    H0(courseEx?.S2())
    F0(courseEx?.z2())
    // Only a value of exactly 1 gives true; absent course data gives false, never null.
    t0(courseEx?.p3() == 1)
    r0(courseEx?.b3())
    m0(courseEx?.P2())
    U(courseEx?.P1())
    k0(courseEx?.B3())
    Y(course?.v()?.l())
    l0(course?.v()?.n())
    val link = ColumnLinkInfo()
    course?.t()?.e()?.let { itn ->
        link.link = itn.j()
        link.name = itn.g()
        link.alias = itn.h()
        link.cover = itn.i()
    }
    D0(link)
    val detail = GoodsDetail()
    course?.u()?.let { itm ->
        detail.title = itm.j()
        detail.shareUrl = itm.p()
        detail.cover = itm.m()
        detail.type = itm.k()
        detail.desc = itm.o()
        detail.link = itm.n()
        detail.rank = itm.l()
    }
    G0(detail)
    val stats = GoodsStats()
    course?.p()?.let { stp ->
        stats.label = stp.f()
        stats.count = stp.g()
        stats.sold = stp.h()
    }
    E0(stats)
}
