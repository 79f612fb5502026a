package com.valvoza.student.ui.supermember


/** The resource names the code reaches through ResourceIds: the same-named resource of R (file names in lower snake case). */
object ResourceIds {
    object id {
        const val line = R.id.line
        const val shopLogo = R.id.shopLogo
        const val shopName = R.id.shopName
        const val tvValidity = R.id.tvValidity
    }
    object layout {
        const val activity_member_list = R.layout.activity_member_list
        const val item_member = R.layout.item_member
        const val view_member_list_empty = R.layout.view_member_list_empty
    }
}
