/*
 * Looks up colours, dimensions, drawables, integers, strings and string arrays by resource id.
 * Each kind has one Context extension that does the lookup. The View, Fragment and ViewHolder
 * variants only find a Context and pass the id on to it. The variants without a receiver use the
 * context imported from ui. Fragment variants call requireContext, so they throw when the fragment
 * is not attached.
 */
package app.ext2

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ui.context

fun Context.contextColor(@ColorRes id: Int): Int {
    // ContextCompat resolves the colour against this context's theme where the platform supports
    // themed colours.
    return ContextCompat.getColor(this, id)
}

fun View.viewColor(@ColorRes id: Int) = context.contextColor(id)

fun Context.colorRes(@ColorRes id: Int) = contextColor(id)

fun Context.colorOf(@ColorRes id: Int) = contextColor(id)

/**
 * Adding 0.5 before the truncating toInt rounds positive results to the nearest pixel: 1.5dp at
 * density 3 gives 4.5 + 0.5 = 5.0, so 5 px.
 */
fun Context.scaledDp(dp: Float) = (dp * resources.displayMetrics.density + 0.5f).toInt()

fun Fragment.fragmentColor(@ColorRes id: Int) = requireContext().contextColor(id)

fun RecyclerView.ViewHolder.holderColor(@ColorRes id: Int) = itemView.viewColor(id)

fun Context.contextDimenPx(@DimenRes id: Int): Int {
    // getDimensionPixelSize rounds to whole pixels and keeps any non-zero dimension at least one
    // pixel in size.
    return resources.getDimensionPixelSize(id)
}

fun View.viewDimenPx(@DimenRes id: Int) = context.contextDimenPx(id)

fun Fragment.fragmentDimenPx(@DimenRes id: Int) = requireContext().contextDimenPx(id)

fun RecyclerView.ViewHolder.holderDimenPx(@DimenRes id: Int) = itemView.viewDimenPx(id)

/**
 * Returns null when ContextCompat yields no drawable, so every drawable variant here is nullable
 * too.
 */
fun Context.contextDrawable(@DrawableRes id: Int): Drawable? {
    return ContextCompat.getDrawable(this, id)
}

fun View.viewDrawable(@DrawableRes id: Int) = context.contextDrawable(id)

fun Fragment.fragmentDrawable(@DrawableRes id: Int) = requireContext().contextDrawable(id)

fun RecyclerView.ViewHolder.holderDrawable(@DrawableRes id: Int) = itemView.viewDrawable(id)

fun Context.contextInteger(@IntegerRes id: Int): Int {
    return resources.getInteger(id)
}

fun View.viewInteger(@IntegerRes id: Int) = context.contextInteger(id)

fun Fragment.fragmentInteger(@IntegerRes id: Int) = requireContext().contextInteger(id)

/**
 * Takes the RecyclerView itself as receiver rather than a ViewHolder, and reads from the
 * RecyclerView's own context.
 */
fun RecyclerView.recyclerViewInteger(@IntegerRes id: Int) = context.contextInteger(id)

fun Context.contextString(@StringRes id: Int): String {
    return resources.getString(id)
}

fun View.viewString(@StringRes id: Int) = context.contextString(id)

fun Fragment.fragmentString(@StringRes id: Int) = requireContext().contextString(id)

fun RecyclerView.ViewHolder.holderString(@StringRes id: Int) = itemView.viewString(id)

fun string(@StringRes id: Int) = context.contextString(id)

fun Context.string(@StringRes id: Int) = contextString(id)

/**
 * No Context receiver is in scope here, so string resolves to the overload without a receiver
 * above.
 */
fun @receiver:StringRes Int.toResString() = string(this)

fun View.string(@StringRes id: Int) = viewString(id)

fun Context.contextStringArray(@ArrayRes id: Int): Array<out String> {
    return resources.getStringArray(id)
}

fun View.viewStringArray(@ArrayRes id: Int) = context.contextStringArray(id)

fun Fragment.fragmentStringArray(@ArrayRes id: Int) = requireContext().contextStringArray(id)

fun RecyclerView.ViewHolder.holderStringArray(@ArrayRes id: Int) = itemView.viewStringArray(id)

fun getString2(@StringRes id: Int) = string(id)

/**
 * Both getString2 functions would compile to the same static JVM method taking an int, and JvmName
 * gives this one a distinct name.
 */
@JvmName("getString2Of")
fun @receiver:StringRes Int.getString2() = string(this)

fun getStringRes(@StringRes id: Int) = string(id)

fun getResColor(@ColorRes id: Int) = context.contextColor(id)

fun getColorRes(@ColorRes id: Int) = getResColor(id)

fun @receiver:DimenRes Int.getDimensionPixelSize2() = context.contextDimenPx(this)

fun Context.getCompatColor(@ColorRes id: Int) = contextColor(id)

fun colors(@ColorRes id: Int) = getResColor(id)

/**
 * Differs from the one-argument getStringRes only by taking an explicit context instead of the
 * imported one.
 */
fun getStringRes(context: Context, @StringRes id: Int) = context.contextString(id)

fun getResString(context: Context, @StringRes id: Int) = context.contextString(id)

fun View.getViewString(@StringRes id: Int) = viewString(id)
/** The colour of a colour resource id, read from the application. */
val Int.color: Int get() = ContextCompat.getColor(context, this)
