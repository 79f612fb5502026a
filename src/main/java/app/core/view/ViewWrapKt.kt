package app.core.view

import android.view.View
import android.view.ViewGroup

/**
 * 使用一个视图容器包裹当前视图
 */
fun View.wrapWith(container: ViewGroup, wrapperLayoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(-1, -1)) {
    // 获取当前视图的布局参数，以便稍后应用到容器中
    val layoutParams = this.layoutParams
    // 获取当前视图的父视图，并尝试将其转换为ViewGroup类型
    val parent = parent as? ViewGroup
    // 如果父视图不为空，则继续执行
    parent?.also {
        // 获取当前视图在父视图中的索引
        val index = it.indexOfChild(this)
        // 将当前视图从其父视图中移除
        it.removeViewAt(index)
        // 将当前视图添加到容器中，并应用指定的布局参数
        container.addView(this, wrapperLayoutParams)
        // 将包含当前视图的容器添加回原父视图的同一位置，并应用之前保存的布局参数
        it.addView(container, index, layoutParams)
    }
}
