/*
 * Implements ComponentStore over an insertion-ordered map.
 */
package app.galmenix.plugin.context.store

import app.galmenix.plugin.context.LiveComponent2
import kotlin.reflect.KClass

/**
 * 基于 [LinkedHashMap] 的组件存储实现。
 */
class MapComponentStore : ComponentStore {
    private val components = LinkedHashMap<KClass<out LiveComponent2>, LiveComponent2>()

    /**
     * Returns a copy, so later put or remove calls do not change a map already handed out, and
     * callers cannot change the store through it.
     */
    override val all: Map<KClass<out LiveComponent2>, LiveComponent2>
        get() = components.toMap()

    override fun clear() {
        components.clear()
    }

    override fun <T : LiveComponent2> get(componentClass: KClass<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return components[componentClass] as? T
    }

    override fun <T : LiveComponent2> contains(componentClass: KClass<T>): Boolean {
        return components[componentClass] != null
    }

    override fun <T : LiveComponent2> put(componentClass: KClass<T>, component: T) {
        // Removing first moves a replaced key to the end of the iteration order; a plain
        // assignment would keep its old position.
        remove(componentClass)
        components[componentClass] = component
    }

    override fun <T : LiveComponent2> remove(componentClass: KClass<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return components.remove(componentClass) as? T
    }
}
