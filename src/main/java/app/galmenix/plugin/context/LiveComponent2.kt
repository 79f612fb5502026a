package app.galmenix.plugin.context

/**
 * 标记接口，表示实现此接口的类是一个TLive直播组件
 */
interface LiveComponent2
