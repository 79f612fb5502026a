/*
 * Turns the pager's selection callbacks into a cold Flow, so each collector registers its own
 * listener.
 */
package com.valvoza.base.tools.viewpager

import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The pager's page selections, as they happen, while collected. */
fun ViewPager.channel(): Flow<Int> = callbackFlow {
    val listener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            trySend(position)
        }
    }
    addOnPageChangeListener(listener)
    // This suspends until collection ends, then unregisters the listener so the pager no longer
    // holds it.
    awaitClose { removeOnPageChangeListener(listener) }
}
