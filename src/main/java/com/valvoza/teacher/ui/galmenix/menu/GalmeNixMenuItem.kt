/*
 * A menu entry that inflates its own row, binds an icon, title and click handler to it, and
 * forwards attach, detach and click events to optional lambdas. createViewHolder inflates layoutId
 * and then calls onViewHolderCreated. Subclasses can change the row by overriding layoutId,
 * onViewHolderCreated, onBindViewHolder or onClick. Properties delegated to MenuValue call
 * notifyChanged when they change, which reaches the onMenuItemChangedInternal listener.
 */
package com.valvoza.teacher.ui.galmenix.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ext2.setClickListener
import app.ext2.setVisible
import com.valvoza.teacher.ui.dornetra.R
import kotlin.reflect.KProperty

open class GalmeNixMenuItem(var title: String? = null, var iconRes: Int = 0, var isShowTitle: Boolean = true, var isShowIcon: Boolean = true) {
    var onItemClick: ((View) -> Unit)? = null
    var onAttach: ((LifecycleOwner, GalmeNixMenuItem) -> Unit)? = null
    var onDetach: ((LifecycleOwner, GalmeNixMenuItem) -> Unit)? = null

    /**
     *  菜单项发生变化时被调用 ，不等同于onAttach、onDetach、onBindViewHolder
     * */
    internal var onMenuItemChangedInternal: ((GalmeNixMenuItem) -> Unit)? = null

    /**
     * Property delegate that calls [notifyChanged] when its value changes.
     */
    inner class MenuValue<T>(private var value: T) {

        operator fun getValue(thisRef: Any, property: KProperty<*>): T {
            return value
        }

        operator fun setValue(thisRef: Any, property: KProperty<*>, newValue: T) {
            // Equal values are compared with ==, so assigning the same value again sends no change
            // notification.
            if (newValue == value) return
            value = newValue
            notifyChanged()
        }
    }

    @LayoutRes
    open val layoutId = R.layout.plive_menu_item

    internal fun createViewHolder(parent: ViewGroup): LayoutContainerViewHolder {
        // attachToRoot is false, so the view gets the parent's layout params but is left for the
        // caller to add.
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return LayoutContainerViewHolder(view).also {
            onViewHolderCreated(it)
        }
    }

    open fun onViewHolderCreated(holder: LayoutContainerViewHolder) {

    }

    /**
     * Does nothing while no listener is set.
     */
    protected fun notifyChanged() {
        onMenuItemChangedInternal?.invoke(this)
    }

    /**
     * Calls the onAttach lambda property, which has the same name as this method.
     */
    open fun onAttach(owner: LifecycleOwner) {
        onAttach?.invoke(owner, this)
    }

    open fun onDetach(owner: LifecycleOwner) {
        onDetach?.invoke(owner, this)
    }

    protected open fun onClick(itemView: View) {
        onItemClick?.invoke(itemView)
    }

    /**
     * Every field is rewritten on each bind, so a reused holder shows only this item's icon, title
     * and visibility.
     */
    open fun onBindViewHolder(holder: LayoutContainerViewHolder) {
        val icon = holder.containerView.findViewById<ImageView>(R.id.icon)
        icon.setVisible(isShowIcon)
        icon.setImageResource(iconRes)
        val tvTitle: TextView = holder.containerView.findViewById(R.id.title)
        tvTitle.setVisible(isShowTitle)
        tvTitle.text = title
        // Clicks go through onClick, so a subclass override runs in place of, or before, the
        // onItemClick lambda.
        holder.itemView.setClickListener { view ->
            onClick(view)
        }
    }

}
