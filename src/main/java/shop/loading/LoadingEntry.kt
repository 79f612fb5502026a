/*
 * Pairs a loading popup view with an AtomicBoolean flag named isShowing.
 */
package shop.loading

import com.lxj.xpopup.core.BasePopupView

import java.util.concurrent.atomic.AtomicBoolean

internal data class XELoadingEntry(val isShowing: AtomicBoolean, val loadingView: BasePopupView)
