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
import i.e0.a.a.b.a
import i.e0.a.a.b.b
import i.e0.a.a.b.f
import i.e0.a.a.b.g
import i.e0.a.a.b.j
import i.f.a.b.c
import org.json.JSONObject

/**
 * Applies app-wide UI defaults, shared through the single companion instance.
 */
class UiConfigurator {


    companion object {
        val instance = UiConfigurator()
    }

    fun configure(app: Application, debug: Boolean, configs: JSONObject) {
        LayoutConfig.retryEnabled = false
        LayoutConfig.defaultViewsEnabled = true
        LayoutConfig.loadingLayout = R.layout.appui_state_loading_view
        LayoutConfig.errorLayout = R.layout.appui_state_error_view
        LayoutConfig.emptyLayout = R.layout.appui_state_empty_view

        // SmartRefreshLayout uses these static creators when a layout is built, so they must be
        // set before the first one is created.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(DefaultHeaderCreator.instance)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(DefaultFooterCreator.instance)

        c.j(app, ActivityDisplayFilter.instance)
    }

    class DefaultHeaderCreator : b {
        companion object {
            val instance = DefaultHeaderCreator()
        }

        override fun a(
                context: Context,
                layout: j
        ): g {
            return SmartLayoutHeader(context)
        }
    }

    class DefaultFooterCreator : a {
        companion object {
            val instance = DefaultFooterCreator()
        }

        override fun a(context: Context, layout: j): f {
            return SmartLayoutFooter(context)
        }
    }

    class ActivityDisplayFilter : c.f {
        companion object {
            val instance = ActivityDisplayFilter()
        }


        /**
         * True for a null activity or any activity that is not a FilterProvider. False only when a
         * FilterProvider reports its filter as available.
         */
        override fun a(activity: Activity?): Boolean {
            return activity !is FilterProvider || !(activity as FilterProvider).isFilterAvailable
        }
    }

}
