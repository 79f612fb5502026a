/*
 * Hosts sprite views in this FrameLayout and keeps the sprites in a list in the order they were
 * added. Adding creates the sprite's view once if it has none, attaches it, records the sprite,
 * then calls onViewReady and sets it visible. Lookups and removals filter that list by exact
 * runtime class, so subclass instances never match a parent class. Removal acts only on listed
 * sprites and calls onViewDestroyed before detaching the view.
 */
package com.valvoza.teacher.ui.torvotra.sprites

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valvoza.base.tools.view.layoutGravity
import app.ext2.applyOffset
import kotlin.reflect.KClass

/**
 * BCSpritePanel
 * @desc 精灵面板。自定义精灵面板的 View，只提供【添加精灵、获取精灵、移除精灵】的功能。
 */
class BCSpritePanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * 存储显示在当面面板的精灵
     */
    private val sprites: MutableList<BCSprite> = mutableListOf()

    /**
     * addSprite
     * @desc 添加精灵
     */
    fun addSprite(sprite: BCSprite, gravity: Int = Gravity.NO_GRAVITY, offsetX: Int = Int.MAX_VALUE, offsetY: Int = Int.MAX_VALUE) {
        // addSpriteInner returns true unconditionally, so gravity and offset are applied on every
        // add, after the view is attached.
        if (addSpriteInner(sprite)) {
            sprite.rootView?.let {
                // The NO_GRAVITY default leaves the view's existing gravity untouched.
                if (gravity != Gravity.NO_GRAVITY) {
                    it.layoutGravity = gravity
                }
                it.applyOffset(offsetX, offsetY)
            }


        }
    }

    /**
     * addSpriteInner
     * @desc 创建精灵的 View（如尚未创建），添加到面板并设为可见
     */
    private fun addSpriteInner(sprite: BCSprite): Boolean {
        // The view is created only once per sprite, so a sprite added again reuses its earlier
        // rootView.
        if (sprite.rootView == null) {
            val inflater = LayoutInflater.from(context)
            sprite.rootView = sprite.createView(inflater, this)
        }
        // The sprite's view must not still be attached elsewhere, since addView throws for a view
        // that already has a parent.
        addView(sprite.rootView)
        sprites += sprite
        // Runs after the view is attached, so the sprite sees its view inside the panel.
        sprite.onViewReady()
        sprite.isVisible = true
        return true
    }

    /**
     * getSprite
     * @desc 获取最先添加到面板的某类精灵
     */
    inline fun <reified T : BCSprite> getSprite(): T? = getSprite(T::class)

    /**
     * getSprites
     * @desc 获取面板的所有某类精灵
     */
    inline fun <reified T : BCSprite> getSprites(): List<T> = getSprites(T::class)

    /**
     * getSprite
     * @desc 获取最先添加到面板的某类精灵
     */
    fun <T : BCSprite> getSprite(kClass: KClass<T>): T? = getSprites(kClass).firstOrNull()

    /**
     * getSprites
     * @desc 获取面板的所有某类精灵
     */
    fun <T : BCSprite> getSprites(kClass: KClass<T>): List<T> = sprites.filter { it::class == kClass } as List<T>

    /**
     * removeSprite
     * @desc 移除指定精灵
     */
    fun removeSprite(sprite: BCSprite) {
        // remove returns false for a sprite not on the panel, so nothing else runs; a duplicate
        // entry loses only its first occurrence.
        if (sprites.remove(sprite)) {
            sprite.onViewDestroyed()
            sprite.isVisible = false
            // The view is detached last, so onViewDestroyed still runs while it is attached.
            removeView(sprite.rootView)
        }
    }

    /**
     * removeSprites
     * @desc 移除所有某类精灵
     */
    inline fun <reified T : BCSprite> removeSprites() = removeSprites(T::class)

    /**
     * removeSprites
     * @desc 移除所有某类精灵
     */
    fun <T : BCSprite> removeSprites(kClass: KClass<T>) = sprites.filter { it::class == kClass }
            .forEach { removeSprite(it) }

}
