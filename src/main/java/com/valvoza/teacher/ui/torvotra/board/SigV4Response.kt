/*
 * Reads the courseware sync info under the names status, startPage and endPage.
 */
package com.valvoza.teacher.ui.torvotra.board

import app.torvotra.switchmap.auth.FileSynInfo

/**
 * 课件同步信息：status 即 is_sync_wb（0 学员自主翻页），startPage/endPage 即当前页/最大页
 */
typealias SigV4Response = FileSynInfo

var SigV4Response.status: Int
    get() = isSyncWb
    set(value) { isSyncWb = value }

var SigV4Response.startPage: Int
    get() = uPageNo
    set(value) { uPageNo = value }

var SigV4Response.endPage: Int
    get() = maxPageNo
    set(value) { maxPageNo = value }

/**
 * Read-only; gives the same value as endPage.
 */
val SigV4Response.page: Int get() = maxPageNo
