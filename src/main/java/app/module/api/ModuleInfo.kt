/*
 * Describes a module by name, title, description and load priority, with start and stop lifecycle
 * hooks.
 */
package app.module.api

interface ModuleInfo {
    /**
     * 模块名称。
     */
    val name: String

    /**
     * 模块的人类可读标题。
     */
    val title: String

    /**
     * 模块的描述。
     */
    val description: String

    /**
     * 加载此模块的优先级。
     */
    val priority: Int

    /**
     * 初始化此模块时调用。
     */
    fun start()

    /**
     * 停用此模块时调用。
     */
    fun stop()
}
