package com.valvoza.student.ui.discover.model

/** One tab of the discover page's tab menu: its title (a resource type's name). */
data class DiscoverTabItem(val title: String)
