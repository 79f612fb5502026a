/*
 * Opens the knowledge list page by calling callWithCallback with a fixed module name and page
 * name.
 */
package unnamed

import component.bridge.callWithCallback

object KnowledgeRouter {
    const val moduleName = "KnowledgeUI"
    const val pageName = "KnowListActivity"
    fun openKnowledgeList() {
        callWithCallback(
            moduleName,
            pageName
        )
    }
}
