/*
 * Room entity for one search_history row. Category, keyword and keyword type together form the
 * key, so a keyword is stored once per category and type.
 */
package app.core.history

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "search_history",
    primaryKeys = ["category", "keyword", "keyword_type"]
)
data class SearchHistoryItem(
    @ColumnInfo(name = "category") val category: String,
    @ColumnInfo(name = "keyword") val keyword: String,
    @ColumnInfo(name = "keyword_type", defaultValue = DEFAULT_KEYWORD_TYPE) val keywordType: String = DEFAULT_KEYWORD_TYPE,
    @ColumnInfo(name = "timestamp") var timestamp: Long = 0L,
) {

    companion object {
        /**
         * Keyword type used when none is given. It is also the column's database default.
         */
        const val DEFAULT_KEYWORD_TYPE = ":default"
    }
}
