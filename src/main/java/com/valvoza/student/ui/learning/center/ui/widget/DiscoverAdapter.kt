package com.valvoza.student.ui.learning.center.ui.widget

import me.drakeet.multitype.MultiTypeAdapter

/** The recommend tab's list: course and circle cards, then the bottom footer. */
class DiscoverAdapter : MultiTypeAdapter()
