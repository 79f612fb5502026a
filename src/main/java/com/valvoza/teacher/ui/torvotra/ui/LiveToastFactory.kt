package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.student.ui.bigclass.im.toast.LiveIMToast

/**
 * Each call builds a new LiveIMToast; no instance is cached or reused here.
 */
object LiveToastFactory : Function0<LiveIMToast> {
    override fun invoke(): LiveIMToast {
        return LiveIMToast()
    }
}
