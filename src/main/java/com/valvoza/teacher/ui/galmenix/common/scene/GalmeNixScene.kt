/*
 * Base fragment for a scene that also serves as its own component store. addComponent and
 * registerComponent put each component both into the shared liveContext and into a private
 * MapComponentStore, and removeComponent takes it out of both. The framework's onViewCreated runs
 * the one-argument hook and then onPrepare, in that order. On onDestroy, every component in the
 * local store is removed from liveContext, and then the store is cleared.
 */
package com.valvoza.teacher.ui.galmenix.common.scene

import android.os.Bundle
import android.view.View
import app.galmenix.plugin.context.LiveComponent2
import app.live.scene.SceneComponent
import app.galmenix.plugin.context.store.ComponentStore
import app.galmenix.plugin.context.store.MapComponentStore
import com.valvoza.teacher.ui.galmenix.common.GalmeNixContextFragment
import kotlin.reflect.KClass

abstract class GalmeNixScene : GalmeNixContextFragment(), ComponentStore{

    open val enterAnim = 0
    open val exitAnim = 0

    /** A view of this scene's layout, or null before its view exists. */
    open fun findView(id: Int): View? = view?.findViewById(id)

    /** Runs once the scene's views exist, before [onPrepare]. */
    open fun onViewCreated(root: View) {}

    /** Sets the scene up (its components) once its views exist. */
    open fun onPrepare() {}

    /**
     * Components are prepared only after the subclass hook has run, so onPrepare can rely on
     * whatever that hook set up from the root view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
        onPrepare()
    }

    /**
     * Backs every ComponentStore override below and holds only what this scene registered itself.
     */
    private val componentManager = MapComponentStore()

    open suspend fun onEnterScene() {
    }

    open suspend fun onExitScene() {
    }

    /**
     * Only keys from the local store are removed from liveContext, so components that others put
     * there stay untouched.
     */
    private fun removeAllComponents() {
        all.forEach {
            liveContext.remove(it.key)
        }
        clear()
    }

    /**
     * The scene is assigned before registration, so the component already knows its scene when the
     * store holds it.
     */
    fun <T : SceneComponent> addComponent(componentClass: KClass<T>, component: T) {
        component.scene = this
        liveContext.set(componentClass, component)
        set(componentClass, component)
    }

    /** Like [addComponent] for any room component; a scene component also learns its scene. */
    fun <T : LiveComponent2> registerComponent(componentClass: KClass<T>, component: T) {
        (component as? SceneComponent)?.scene = this
        liveContext.set(componentClass, component)
        set(componentClass, component)
    }

    /**
     * Removes the component from liveContext first and then from the local store.
     */
    fun <T: SceneComponent> removeComponent(componentClass: KClass<T>) {
        liveContext.remove<T>(componentClass)
        remove<T>(componentClass)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Cleanup runs on destroy rather than in onDestroyView, so registered components outlive the
     * view.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeAllComponents()
    }

    override fun clear() = componentManager.clear()

    override fun <T : LiveComponent2> contains(componentClass: KClass<T>): Boolean = componentManager.contains(componentClass)

    override fun <T : LiveComponent2> put(componentClass: KClass<T>, component: T) = componentManager.put(componentClass, component)

    override val all: Map<KClass<out LiveComponent2>, LiveComponent2> get() = componentManager.all

    override fun <T : LiveComponent2> get(componentClass: KClass<T>): T? = componentManager.get(componentClass)

    override fun <T : LiveComponent2> remove(componentClass: KClass<T>): T? = componentManager.remove(componentClass)

}
