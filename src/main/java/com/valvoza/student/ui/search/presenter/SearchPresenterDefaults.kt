package com.valvoza.student.ui.search.presenter

/** The search's paging: pages count from 1, ten results a page. */
object SearchPresenterDefaults {
    private const val FIRST_PAGE = 1
    private const val PAGE_SIZE = 10

    fun defaultPageNo() = FIRST_PAGE
    fun firstPage() = FIRST_PAGE
    fun initialPage() = FIRST_PAGE
    fun defaultPageSize() = PAGE_SIZE
    fun pageSize() = PAGE_SIZE
}
