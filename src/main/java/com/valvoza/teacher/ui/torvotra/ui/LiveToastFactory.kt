/*
 * Produces a new LiveIMToast on every call, usable as a plain no-argument function.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.im.toast.LiveIMToast

object LiveToastFactory : Function0<LiveIMToast> {
    override fun invoke(): LiveIMToast {
        return LiveIMToast()
    }
}
