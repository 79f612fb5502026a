/*
 * Defines storage for components keyed by class, with no lifecycle callbacks; implementations
 * supply the six abstract members, and has, set and get2 only forward to them.
 */
package app.galmenix.plugin.context.store

import app.galmenix.plugin.context.LiveComponent2
import kotlin.reflect.KClass

/**
 * 直播组件实例存储抽象。
 *
 * 管理 [KClass] 到组件实例的映射。
 */
interface ComponentStore {
    val all: Map<KClass<out LiveComponent2>, LiveComponent2>

    fun clear()

    operator fun <T : LiveComponent2> get(componentClass: KClass<T>): T?

    operator fun <T : LiveComponent2> contains(componentClass: KClass<T>): Boolean

    fun <T : LiveComponent2> put(componentClass: KClass<T>, component: T)

    /**
     * Returns the removed instance, or null when the key was absent.
     */
    fun <T : LiveComponent2> remove(componentClass: KClass<T>): T?

    // The names the scenes call.
    fun <T : LiveComponent2> has(componentClass: KClass<T>): Boolean = contains(componentClass)

    fun <T : LiveComponent2> set(componentClass: KClass<T>, component: T) = put(componentClass, component)

    fun <T : LiveComponent2> get2(componentClass: KClass<T>): T? = get(componentClass)
}
