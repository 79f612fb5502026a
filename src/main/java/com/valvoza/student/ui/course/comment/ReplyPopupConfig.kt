package com.valvoza.student.ui.course.comment

import com.lxj.xpopup.c

object ReplyPopupConfig : (c.a) -> Unit {
    override fun invoke(p1: c.a) {
        p1.C(true)
    }
}
