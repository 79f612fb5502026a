package com.valvoza.student.ui.learning.center.model

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.DiscoverResponse

/** One page of the shop's discover (recommend) list. */
class DiscoverPage {
    var list: List<DiscoverResponse.Data.Discover> = emptyList()
    var isLast = false
}
