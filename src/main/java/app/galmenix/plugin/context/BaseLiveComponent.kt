/*
 * Components reach their context through liveContext, which addComponent sets before onAdded;
 * reading it earlier throws.
 */
package app.galmenix.plugin.context

/**
 * 直播组件基类，继承此类的组件可以访问所属的 [LiveContext]
 */
abstract class BaseLiveComponent : LiveComponent2 {
    lateinit var liveContext: LiveContext

    /**
     * 组件被添加到上下文时的回调
     */
    open fun onAdded(liveContext: LiveContext) {}

    /**
     * 组件从上下文中移除时的回调
     */
    open fun onRemoved(liveContext: LiveContext) {}
}
