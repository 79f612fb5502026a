/*
 * Gathers the resource ids used by the network check screens into nested objects. Each val copies
 * its R constant when its object is first touched.
 */
package com.valvoza.app.sdk.diagnosis

/** The network check's resources, over R. */
object DiagnosisResources {
    object Ids {
        val title_bar = R.id.title_bar
        val tv_httpdns_switch = R.id.tv_httpdns_switch
        val tv_ping = R.id.tv_ping
        val tv_tcp = R.id.tv_tcp
        val tv_http = R.id.tv_http
        val tv_cache_ip_error = R.id.tv_cache_ip_error
    }

    /**
     * id and layout sit beside Ids and Layouts, so both naming styles resolve to R entries.
     */
    object id {
        val tv_net_check_log = R.id.tv_net_check_log
    }

    object Layouts {
        val dialog_test_helper = R.layout.dialog_test_helper
    }

    object layout {
        val activity_net_check_log = R.layout.activity_net_check_log
    }

    object Drawables {
        val ic_status_success = R.drawable.ic_status_success
        val ic_status_failed = R.drawable.ic_status_failed
        val progress_loading = R.drawable.progress_loading
    }
}
