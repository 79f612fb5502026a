package app.popup.view

import android.content.Context
import android.view.View
import com.valvoza.base.ui.widget.popup.internal.BottomPopupViewAdapter
import androidx.annotation.LayoutRes
import i.a0.b.b.a

/**
 * widthRes and heightRes default to 0 and are forwarded unchanged to the builder result.
 */
fun View.showAttachedPopup(
    large: Boolean = false,
    entries: Array<String>,
    @LayoutRes widthRes: Int = 0,
    @LayoutRes heightRes: Int = 0,
    listener: ((position: Int, text: String) -> Unit)? = null
) {
    a(context).H(large).z(this)
            .c(
                    entries,
                    null,
                    listener
            ).apply {
                P(widthRes)
                O(heightRes)
            }.H()
}

fun Context.showBottomInputPopup(large: Boolean = true, popup: PopupHolder) {
    a(this).C(true).H(large)
            .o(BottomPopupViewAdapter(this, popup)).H()
}

/**
 * title and entries go straight to asBottomList, and listener may be null.
 */
fun Context.showBottomListPopup(
    large: Boolean = true,
    title: String,
    entries: Array<String>,
    @LayoutRes widthRes: Int = 0,
    @LayoutRes heightRes: Int = 0,
    listener: ((position: Int, text: String) -> Unit)? = null,
) {
    a(this).H(large).asBottomList(title, entries, listener).apply {
        O(widthRes)
        N(heightRes)
    }.H()
}
