package com.valvoza.student.ui.supermember.presenter

/** "yyyy-MM-dd HH:mm:ss" from the list → "yyyy-MM-dd到期". */
fun String.formatExpireTime() = "${take(10)}到期"
