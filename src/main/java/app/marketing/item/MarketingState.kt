/*
 * Groups a list's paging, loading, layout, size and text settings into a nested ListState reached
 * through config. Callers can edit config in place or replace it as a whole.
 */
package app.marketing.item

class MarketingState {

    class ListState {
        var loading = false
        var refreshing = false
        var hasMore = false
        var pageSize = 0
        var pageIndex = 0
        var left = 0
        var top = 0
        var rank = 0
        var height = 0
        var width = 0
        var total = 0
        var sortOrder = 0
        /**
         * These two start at 1, while every other number starts at 0.
         */
        var spanCount: Int = 1
        var layoutType: Int = 1
        var title = ""
        var subtitle = ""
        var tag = ""
        var label = ""
        var badge = ""
        var footer = ""
        var summary = ""
        var icon = ""
        var category = ""
        var url = ""
        var hint = ""
        var extra = ""
        var note = ""
        var actionText = ""
        var actionUrl = ""
        var actionIcon = ""
    }

    /**
     * Starts as a fresh ListState holding all the defaults above.
     */
    var config: ListState = ListState()

}
