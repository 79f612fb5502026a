/*
 * Mutable state for one course's directory: items grows at the front through prependItems and at
 * the back through appendItems as earlier and later pages arrive, while the setters hold the
 * sub-course details and the paging cursors. Items are kept exactly as given, in call order.
 */
package com.valvoza.app.sdk.playsource.model

/** One course's cached directory: the loaded items in order and the paging state. */
class RootResSource {
    /**
     * Pages are inserted as whole blocks, so with [11..20] held, prepending [1..10] gives [1..20].
     */
    val items = mutableListOf<DirectoryListItem>()
    private var subCourseImg = ""
    private var subCourseTitle = ""
    private var subCourseId = ""
    private var unlockMode = 0
    private var totalCount = 0
    /**
     * Null until a page has reported, which is distinct from a known false.
     */
    private var hasNext: Boolean? = null
    private var hasPrevious: Boolean? = null
    private var currentItem: DirectoryListItem? = null
    // -1 and MAX_VALUE are DirectoryListLoader's "nothing known yet".
    private var nextPage = -1
    private var previousPage = -1
    private var total = Int.MAX_VALUE

    fun setSubCourseImg(img: String) { subCourseImg = img }
    fun setSubCourseTitle(title: String) { subCourseTitle = title }
    fun setSubCourseId(id: String) { subCourseId = id }
    fun setUnlockMode(mode: Int) { unlockMode = mode }
    fun setTotalCount(count: Int) { totalCount = count }
    fun setHasNext(value: Boolean) { hasNext = value }
    fun setHasPrevious(value: Boolean) { hasPrevious = value }
    fun setCurrentItem(item: DirectoryListItem) { currentItem = item }
    fun setNextPage(page: Int) { nextPage = page }
    fun setPreviousPage(page: Int) { previousPage = page }
    fun setTotal(value: Int) { total = value }
    fun getNextPage() = nextPage
    fun getPreviousPage() = previousPage
    fun getTotal() = total

    /**
     * addAll at index 0 puts the page before all existing items and keeps the page's own order.
     */
    fun prependItems(list: List<DirectoryListItem>) { items.addAll(0, list) }
    fun appendItems(list: List<DirectoryListItem>) { items.addAll(list) }
    /**
     * Empties only the items; the paging cursors, the flags and currentItem keep their values.
     */
    fun clear() { items.clear() }
}
