package com.valvoza.teacher.ui.torvotra.manager

import app.ext2.showToast

/** The classroom's notice to everyone on this screen (video/LiveLoadingView); blank text shows nothing. */
fun globalCenterToast(text: String) {
    if (text.isNotBlank()) showToast(text)
}
