package com.valvoza.shop.ui.alsara

import com.valvoza.student.ui.ixdelia.ColumnDetailActivity

/** 专栏 (goods type 6) opened by alsara-ui: the column detail page. */
class AlsaRaActivity : ColumnDetailActivity() {
    override val defaultResourceType = 6
}
