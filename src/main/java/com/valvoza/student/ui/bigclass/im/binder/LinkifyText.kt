package com.valvoza.student.ui.bigclass.im.binder

import android.text.util.Linkify
import android.widget.TextView

/** Web addresses in the message become links. */
fun TextView.linkifyWebLinks() = Linkify.addLinks(this, Linkify.WEB_URLS)
