package com.valvoza.base.tools.ext

import app.ext2.Event
import org.greenrobot.eventbus.EventBus

/** Posts [event] sticky on the app's bus, so a screen that registers later still gets it. */
fun Any.postEvent(event: Event<*>) = EventBus.getDefault().postSticky(event)
