/*
 * Adds reified shortcuts to any ComponentStore that take the key from the type argument, plus
 * requireComponent, which turns a missing component into a failure through throwIllegalState.
 */
package app.galmenix.plugin.context.store

import app.galmenix.plugin.context.LiveComponent2
import app.util.exception.throwIllegalState
import kotlin.reflect.KClass

inline fun <reified T : LiveComponent2> ComponentStore.getComponent(): T? {
    return get(T::class)
}

inline fun <reified T : LiveComponent2> ComponentStore.removeComponent(): T? {
    return remove(T::class)
}

inline fun <reified T : LiveComponent2> ComponentStore.requireComponent(): T = requireComponent(T::class)

fun <T : LiveComponent2> ComponentStore.requireComponent(
    componentClass: KClass<T>,
    missingMessage: String = "${componentClass.simpleName}组件不存在"
): T = get(componentClass) ?: throwIllegalState(missingMessage)

/**
 * The key is the inferred type argument, so setComponent<Foo>(impl) stores under Foo, while an
 * argument inferred as FooImpl stores under FooImpl.
 */
inline fun <reified T : LiveComponent2> ComponentStore.setComponent(component: T) {
    put(T::class, component)
}
