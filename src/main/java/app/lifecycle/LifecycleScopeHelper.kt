package app.lifecycle

import androidx.lifecycle.lifecycleScope
import app.base.contract.LifecycleComponent
import kotlinx.coroutines.CoroutineScope

/**
 * 返回 [LifecycleComponent.lifecycleOwner] 的 lifecycleScope，没有 lifecycleOwner 时为 null
 */
internal fun LifecycleComponent.lifecycleScope(): CoroutineScope? = lifecycleOwner?.lifecycleScope
