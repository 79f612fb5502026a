package com.valvoza.module.column

/** A column's last-learned resource, kept per column id while the app runs. */
class ColumnListDataHelper(val resourceId: String?, val columnId: String?, val resourceType: Int) {
    companion object {
        val currentFendeVikItemHashMap = HashMap<String, ColumnListDataHelper>()
    }
}
