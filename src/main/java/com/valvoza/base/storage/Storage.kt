/*
 * Gives the application context from the utility library, under two names.
 */
package com.valvoza.base.storage

import android.content.Context
import com.blankj.utilcode.util.Utils

object Storage {
    val default: Context get() = Utils.getApp()
    val instance: Context get() = default
}
