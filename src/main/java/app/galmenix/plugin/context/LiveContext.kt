/*
 * Keeps one component per class key and tells BaseLiveComponent subclasses when they join or
 * leave. Every add, lookup and removal ends in addComponent, getComponent or removeComponent; the
 * alias methods only forward to them, and the inline reified overloads take the key from the type
 * argument. A component is found only by the exact class it was stored under, not by a supertype.
 */
package app.galmenix.plugin.context

import app.util.exception.throwIllegalState
import kotlin.reflect.KClass

class LiveContext {
    /**
     * Insertion-ordered, so releaseAll removes components in the order they were first added;
     * re-adding an existing key keeps its old position.
     */
    private val components = LinkedHashMap<KClass<out LiveComponent2>, LiveComponent2>()

    fun releaseAll() {
        // Keys are copied first because removeComponent changes the map inside the loop; iterating
        // the live key set would throw ConcurrentModificationException.
        components.keys.toList().forEach {
            removeComponent(it)
        }
        components.clear()
    }

    //region ==================== 获取组件 ====================

    inline fun <reified T : LiveComponent2> getComponent(): T? {
        return getComponent(T::class)
    }

    fun <T : LiveComponent2> getComponent(componentClass: KClass<T>): T? {
        // The cast is unchecked, so the result's type relies on the instance having been stored
        // under a matching key.
        @Suppress("UNCHECKED_CAST")
        return components[componentClass] as? T
    }

    //endregion

    //region ==================== 是否存在 ====================

    inline fun <reified T : LiveComponent2> hasComponent(): Boolean {
        return hasComponent(T::class)
    }

    fun <T : LiveComponent2> hasComponent(componentClass: KClass<T>): Boolean {
        return components[componentClass] != null
    }

    //endregion

    //region ==================== 获取or抛异常 ====================
    inline fun <reified T : LiveComponent2> requireComponent(): T = requireComponent(T::class)

    /**
     * With nothing stored, requireComponent(Foo::class) fails through throwIllegalState with the
     * message "Foo组件不存在".
     */
    fun <T : LiveComponent2> requireComponent(
        componentClass: KClass<T>,
        missingMessage: String = "${componentClass.simpleName}组件不存在"
    ): T = getComponent(componentClass) ?: throwIllegalState(missingMessage)

    //endregion

    //region ==================== 添加组件 ====================

    inline fun <reified T : LiveComponent2> addComponent(component: T) {
        addComponent(T::class, component)
    }

    /**
     * An existing key is overwritten, and onRemoved is not called on the instance it replaces.
     */
    fun <T : LiveComponent2> addComponent(componentClass: KClass<T>, component: T) {
        components[componentClass] = component

        // 自动设置liveContext（如果组件继承自BaseLiveComponent）
        (component as? BaseLiveComponent)?.apply {
            // liveContext is set before onAdded, so the callback and anything it calls can read
            // it.
            this.liveContext = this@LiveContext
            onAdded(this@LiveContext)
        }
    }

    //endregion

    //region ==================== 移除组件 ====================


    inline fun <reified T : LiveComponent2> removeComponent() {
        removeComponent(T::class)
    }

    /**
     * onRemoved runs after the entry is gone, so getComponent for this class returns null inside
     * it; the component's liveContext stays set.
     */
    fun <T : LiveComponent2> removeComponent(componentClass: KClass<T>) {
        // 获取组件但不做类型转换
        components.remove(componentClass)?.also { component ->
            // 通知组件被移除
            (component as? BaseLiveComponent)?.onRemoved(this)
        }
    }

    //endregion

    //region ==================== 调用方的其他写法 ====================
    fun <T : LiveComponent2> put(componentClass: KClass<T>, component: T) = addComponent(componentClass, component)

    fun <T : LiveComponent2> set(componentClass: KClass<T>, component: T) = addComponent(componentClass, component)

    fun <T : LiveComponent2> register(componentClass: KClass<T>, component: T) = addComponent(componentClass, component)

    fun <T : LiveComponent2> bind(componentClass: KClass<T>, component: T) = addComponent(componentClass, component)

    /**
     * Keys by the runtime class: a FooImpl added through a Foo-typed variable is stored under
     * FooImpl, so getComponent<Foo>() will not find it.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun plusAssign(component: LiveComponent2) =
        addComponent(component::class as KClass<LiveComponent2>, component)

    /**
     * context[Foo::class] throws when the component is missing, while get<Foo>() and find return
     * null.
     */
    operator fun <T : LiveComponent2> get(componentClass: KClass<T>): T = requireComponent(componentClass)

    inline fun <reified T : LiveComponent2> get(): T? = getComponent(T::class)

    fun <T : LiveComponent2> find(componentClass: KClass<T>): T? = getComponent(componentClass)

    fun <T : LiveComponent2> findComponent(componentClass: KClass<T>): T? = getComponent(componentClass)

    fun <T : LiveComponent2> remove(componentClass: KClass<T>) = removeComponent(componentClass)

    fun destroy() = releaseAll()
    //endregion
}
