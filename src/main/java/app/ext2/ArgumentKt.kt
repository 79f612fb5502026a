/*
 * Reads values passed to an Activity through its intent extras or to a Fragment through its
 * arguments Bundle. Every function here except serialiArgument ends in a call to argument. A
 * missing intent, missing extras or missing key gives null.
 */
package app.ext2

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * Activity的参数获取
 */
fun <T> Activity.argument(name: String): T? {
    // Bundle.get returns the raw stored value, and the cast to the erased T does not itself
    // compare the value with the caller's type.
    return intent?.extras?.get(name) as? T
}

fun <T> Activity.activityArgument(name: String): T? = argument(name)

/**
 * Fragment的参数获取
 */
fun <T> Fragment.argument(name: String): T? {
    return arguments?.get(name) as? T
}

/**
 * Activity的Serializable参数获取
 */
fun <T> Activity.serialiArgument(name: String): T? {
    // Uses getSerializableExtra rather than the Bundle, so only a value stored as Serializable is
    // returned.
    return intent?.getSerializableExtra(name) as? T
}

fun <T> Activity.intentExtra(name: String): T? = argument(name)

fun <T> Activity.intentListExtra(name: String): T? = argument(name)

fun Activity.getIntArgument(name: String): Int? = argument(name)

fun <E> Activity.getListArgument(name: String): List<E>? = argument(name)

fun <T> Activity.getArgument(name: String): T? = argument(name)

fun <T> Fragment.getArgument(name: String): T? = argument(name)

fun <T> Fragment.fragmentArgument(name: String): T? = argument(name)

/**
 * The JvmName keeps this apart from the Activity.argument extension, which compiles to the same
 * static signature taking an Activity and a String. The same holds for getArgumentOf.
 */
@JvmName("argumentOf")
fun <T> argument(activity: Activity, name: String): T? = activity.argument(name)

@JvmName("getArgumentOf")
fun getArgument(activity: Activity, name: String): Any? = activity.argument(name)
