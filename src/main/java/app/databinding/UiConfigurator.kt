/*
 * Installs process-wide UI defaults at startup. It sets the state-view layouts in LayoutConfig,
 * the default header and footer factories for SmartRefreshLayout, and activity swipe-back through
 * SmartSwipeBack. configure hands the libraries the shared instances of the three nested classes,
 * so one header factory, one footer factory and one activity filter serve the whole process.
 */
package app.databinding

import android.app.Activity
import android.app.Application
import android.content.Context
import app.popup.filter.FilterProvider
import app.ui.lifecycle.LayoutConfig
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.merchant.core.ui.R
import com.valvoza.merchant.core.ui.smartrefresh.SmartLayoutFooter
import com.valvoza.merchant.core.ui.smartrefresh.SmartLayoutHeader
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.billy.android.swipe.SmartSwipeBack
import org.json.JSONObject

class UiConfigurator {


    companion object {
        /**
         * Shared instance on which UiModule calls configure.
         */
        val instance = UiConfigurator()
    }

    /**
     * Each step writes a global static or a library-wide default, so it affects activities and
     * refresh layouts created afterwards.
     */
    fun configure(app: Application, debug: Boolean, configs: JSONObject) {
        LayoutConfig.retryEnabled = false
        LayoutConfig.defaultViewsEnabled = true
        LayoutConfig.loadingLayout = R.layout.appui_state_loading_view
        LayoutConfig.errorLayout = R.layout.appui_state_error_view
        LayoutConfig.emptyLayout = R.layout.appui_state_empty_view

        SmartRefreshLayout.setDefaultRefreshHeaderCreator(DefaultHeaderCreator.instance)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(DefaultFooterCreator.instance)

        SmartSwipeBack.activitySlidingBack(app, ActivityDisplayFilter.instance)
    }

    class DefaultHeaderCreator : DefaultRefreshHeaderCreator {
        companion object {
            val instance = DefaultHeaderCreator()
        }

        /**
         * SmartRefreshLayout calls this for layouts that have no header of their own; each call
         * returns a new SmartLayoutHeader, and the footer factory below follows the same pattern.
         */
        override fun createRefreshHeader(
                context: Context,
                layout: RefreshLayout
        ): RefreshHeader {
            return SmartLayoutHeader(context)
        }
    }

    class DefaultFooterCreator : DefaultRefreshFooterCreator {
        companion object {
            val instance = DefaultFooterCreator()
        }

        override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
            return SmartLayoutFooter(context)
        }
    }

    class ActivityDisplayFilter : SmartSwipeBack.ActivitySwipeBackFilter {
        companion object {
            val instance = ActivityDisplayFilter()
        }


        /**
         * Returns false only for an activity that implements FilterProvider and reports
         * isFilterAvailable as true; null and every other activity give true, so a FilterProvider
         * with isFilterAvailable false also yields true.
         */
        override fun onFilter(activity: Activity?): Boolean {
            return activity !is FilterProvider || !activity.isFilterAvailable
        }
    }

}
