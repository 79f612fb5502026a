/*
 * Contract that pairs a layout resource id with a method that builds the content view, which may
 * be null.
 */
package app.base.contract

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface LayoutProvider {

    /**布局 id*/
    fun getLayoutId(): Int

    /**创建内容视图*/
    fun createView(inflater: LayoutInflater, container: ViewGroup?): View?

}
