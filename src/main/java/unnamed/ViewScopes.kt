package unnamed

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** A coroutine scope for a view: its lifecycle owner's, else the main scope. */
object ViewScopes {
    fun scopeOf(view: View): CoroutineScope = view.findViewTreeLifecycleOwner()?.lifecycleScope ?: MainScope()
}
