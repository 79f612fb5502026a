package com.valvoza.base.log

/** Logs this throwable through Logger. */
fun Throwable.logged() = Logger.e(this)
