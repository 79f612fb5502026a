package com.valvoza.student.ui.search.fragment.main

/** The keys of the rows a result group carries besides its items (header, shop footer, divider, no-more, bottom). */
object SearchPayloadKeys {
    fun titleKey() = "title"
    fun footerKey() = "footer"
    fun dividerKey() = "divider"
    fun noMoreKey() = "noMore"
    fun bottomKey() = "bottom"

    /** The trimmed keyword, or the keyword as typed when only blanks remain. */
    fun resolveKeyword(keyword: String, trimmed: String) = trimmed.ifEmpty { keyword }
}
