package app.column.goods

/**
 * 根据 id 在课程 Menu 中查找父节点
 * 返回首个 u() 与该 id 相等的 Menu.Item；未找到返回 null
 */
fun CourseListResponse.Course.findChild(id: String?): CourseListResponse.Course.Menu.Item? {
    id ?: return null
    val menuData = r() ?: return null
    val list = menuData.d() ?: return null
    for (item in list) {
        // Items without u() are skipped; the first matching item wins.
        val child = item.u() ?: continue
        if (child == id) return item
    }
    return null
}
