/*
 * Declares an IStateChangeView extension whose body is empty, so calling it does nothing.
 */
package app.module.state

import com.valvoza.base.ui.impl.IStateChangeView

fun IStateChangeView.stateViewEmptyLayout() {
}
