package com.valvoza.student.ui.solnotec

import com.valvoza.student.ui.ixdelia.ColumnDetailActivity

/** 大专栏 (goods type 8) opened by solnotec-ui: the column detail page. */
class SolnoTecActivity : ColumnDetailActivity() {
    override val defaultResourceType = 8
}
