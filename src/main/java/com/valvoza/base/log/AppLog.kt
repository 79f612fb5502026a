package com.valvoza.base.log

/** Named log events: written to the log under [tag]. */
object AppLog {
    fun log(tag: String, event: String, message: String?) = Logger.info("$event ${message.orEmpty()}", tag)
}
