/*
 * Lifecycle Observer for Boolean values whose onChanged discards every value it receives.
 */
package com.valvoza.teacher.ui.torvotra.ui

import androidx.lifecycle.Observer

object NoopBooleanObserver : Observer<Boolean> {
    override fun onChanged(value: Boolean) {

    }
}
