/*
 * Fragment helpers. fragmentOf builds a fragment through the activity's FragmentFactory. The post
 * functions hand a Runnable to a LifecycleHandler made for the fragment.
 */
package app.ext2

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.valvoza.base.tools.livedata.LifecycleHandler

/**
 * 获取fragment，并设置argument参数
 * [args] fragment的argument参数
 */
inline fun <reified T : Fragment> FragmentActivity.fragmentOf(vararg args: Pair<String, Any?>): T {
    // T is reified, so its class name is known at the call site, and the factory instantiates it
    // with the activity's class loader.
    val fragment = supportFragmentManager.fragmentFactory.instantiate(
        classLoader, T::class.java.name
    )
    // With no pairs the arguments stay unset, not an empty Bundle.
    if (args.isNotEmpty()) {
        fragment.arguments = bundleOf(*args)
    }
    return fragment as T
}

/**
 * 通过LifecycleHandler发布一个Runnable
 */
inline fun Fragment.post(crossinline action: () -> Unit) {
    LifecycleHandler(this).post(Runnable { action() })
}

/**
 * 通过LifecycleHandler延迟发布一个Runnable
 */
inline fun Fragment.postDelay(delay: Long = 0L, crossinline action: () -> Unit) {
    LifecycleHandler(this).postDelayed(Runnable { action() }, delay)
}

fun Fragment.runDelayed(delay: Long, action: () -> Unit) = postDelay(delay) { action() }
