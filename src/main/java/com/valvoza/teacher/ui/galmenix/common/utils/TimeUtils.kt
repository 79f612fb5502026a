/*
 * Wall-clock time in epoch milliseconds.
 */
package com.valvoza.teacher.ui.galmenix.common.utils

fun currentTimeMillis(): Long = System.currentTimeMillis()
