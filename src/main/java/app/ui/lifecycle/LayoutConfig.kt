package app.ui.lifecycle

import androidx.annotation.LayoutRes

/**
 * App-wide defaults of the page state views (loading, error, empty).
 */
object LayoutConfig {
    var retryEnabled = true
    var defaultViewsEnabled = false
    @LayoutRes var loadingLayout = 0
    @LayoutRes var errorLayout = 0
    @LayoutRes var emptyLayout = 0
}
