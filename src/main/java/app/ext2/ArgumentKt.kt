package app.ext2

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * Activity的参数获取
 */
fun <T> Activity.argument(name: String): T? {
    // T is erased, so as? is unchecked; a wrong type fails later, where the value is used.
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
    return intent?.getSerializableExtra(name) as? T
}
