/*
 * Reified helpers that bind a scene component to a GalmeNixScene or unbind it, keyed by type.
 */
package app.live.scene

import com.valvoza.teacher.ui.galmenix.common.scene.GalmeNixScene

/**
 * GalmeNixScene 中绑定组件
 */
inline fun <reified T : SceneComponent> GalmeNixScene.addComponent(component: T) {
    // The key is the type argument T, not the runtime class, so a subclass passed as its base type
    // is keyed by the base type.
    addComponent(T::class, component)
}

/**
 * GalmeNixScene 中取消绑定组件
 */
inline fun <reified T : SceneComponent> GalmeNixScene.removeComponent() {
    removeComponent(T::class)
}
