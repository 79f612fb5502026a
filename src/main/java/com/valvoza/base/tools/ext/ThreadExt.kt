package com.valvoza.base.tools.ext

import com.blankj.utilcode.util.ThreadUtils

fun runOnMain(block: () -> Unit) = ThreadUtils.runOnUiThread(block)

fun runOnMainThread(block: () -> Unit) = runOnMain(block)

fun runWith(block: () -> Unit) = runOnMain(block)
