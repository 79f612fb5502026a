package com.valvoza.app.sdk.diagnosis

/** The diagnosis pages' resources, under the names their files use. */
object DiagnosisResources {
    object layout {
        const val activity_net_check_log = R.layout.activity_net_check_log
    }

    object id {
        const val tv_net_check_log = R.id.tv_net_check_log
    }

    object Layouts {
        const val dialog_test_helper = R.layout.dialog_test_helper
    }

    object Ids {
        const val title_bar = R.id.title_bar
        const val tv_httpdns_switch = R.id.tv_httpdns_switch
        const val tv_ping = R.id.tv_ping
        const val tv_tcp = R.id.tv_tcp
        const val tv_http = R.id.tv_http
        const val tv_cache_ip_error = R.id.tv_cache_ip_error
    }

    object Drawables {
        const val progress_loading = R.drawable.progress_loading
        const val ic_status_success = R.drawable.ic_status_success
        const val ic_status_failed = R.drawable.ic_status_failed
    }
}
