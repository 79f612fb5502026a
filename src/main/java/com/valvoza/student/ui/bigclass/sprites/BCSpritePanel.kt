/*
 * Hosts sprite views in a full-frame FrameLayout. Adding a sprite inflates its root view if it has
 * none, attaches it, records the sprite, runs its created hook, marks it loaded, then positions it
 * by gravity and offset. Lookups and removals match sprites by exact runtime class, so a subclass
 * instance is not returned for its parent type. Removal reverses the add steps and detaches the
 * view, but leaves the sprite's root view set for reuse.
 */
package com.valvoza.student.ui.bigclass.sprites

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ext2.applyOffset
import com.valvoza.base.tools.view.applyGravity
import kotlin.reflect.KClass
import ui.base.BaseView

/**
 * @description 全屏雪碧图面板 用于添加雪碧图 如果面板上方存在其他接受点击事件的View 需要注意响应事件
 */
class BCSpritePanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Kept in add order, which decides which match getSprite returns first.
     */
    private val sprites: MutableList<BaseView> = mutableListOf()

    private fun addSpriteInner(sprite: BaseView): Boolean {
        // A sprite removed earlier still holds its root view, so adding it again skips inflation.
        if (sprite.rootView == null) {
            val layoutInflater = LayoutInflater.from(context)
            sprite.rootView = sprite.inflateView(layoutInflater, this)
        }
        addView(sprite.rootView)
        sprites.add(sprite)
        sprite.onViewCreated()
        sprite.setLoaded(true)
        return true
    }

    fun addSprite(sprite: BaseView, gravity: Int = Gravity.NO_GRAVITY, offsetX: Int = Int.MAX_VALUE, offsetY: Int = Int.MAX_VALUE) {
        if (!addSpriteInner(sprite)) return
        // gravity and offset are applied to the sprite's root view
        sprite.rootView?.let {
            if (gravity != Gravity.NO_GRAVITY) {
                it.applyGravity(gravity)
            }
            it.applyOffset(offsetX, offsetY)
        }
        sprite.rootView?.applyGravity(gravity)
    }

    fun <T : BaseView> getSprite2(kClass: KClass<T>): T? {
        return getSprites2(kClass).firstOrNull()
    }

    fun <T : BaseView> getSprites2(kClass: KClass<T>): List<T> {
        // The unchecked cast holds because every kept element's class equals kClass.
        return sprites.filter { it::class == kClass } as List<T>
    }

    inline fun <reified T : BaseView> getSprite(): T? {
        return getSprite2(T::class)
    }

    inline fun <reified T : BaseView> getSprites(): List<T> {
        return getSprites2(T::class)
    }

    fun removeSprite(sprite: BaseView) {
        if (sprites.remove(sprite)) {
            sprite.onDestroyView()
            sprite.setLoaded(false)
            removeView(sprite.rootView)
        }
    }

    inline fun <reified T : BaseView> removeSprites() {
        removeSprites(T::class)
    }

    fun <T : BaseView> removeSprites(kClass: KClass<T>) {
        // filter copies the matches first, so removeSprite can change sprites while this loops.
        sprites.filter { it::class == kClass }.onEach {
            removeSprite(it)
        }
    }

}
