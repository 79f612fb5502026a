/*
 * A function object that does nothing when invoked.
 */
package com.valvoza.app.ui.study.ui

private object StateViewEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
