/*
 * Contract for showing and hiding a loading indicator.
 */
package app.base.contract

/**
 * 加载状态展示
 */
interface LoadingView {

    fun showLoading(message: String? = null, drawableId: Int? = -1)

    fun hideLoading()

}
