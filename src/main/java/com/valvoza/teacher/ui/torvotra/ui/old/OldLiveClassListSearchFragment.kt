package com.valvoza.teacher.ui.torvotra.ui.old

import androidx.core.os.bundleOf

/** 旧的班课搜索结果：the old class list, asking only for the classes that hold the searched words. */
class OldLiveClassListSearchFragment : OldLiveClassListFragment() {
    override val keyword get() = arguments?.getString(KEYWORD).orEmpty()

    companion object {
        private const val KEYWORD = "keyword"
        fun newInstance(keyword: String) = OldLiveClassListSearchFragment().apply { arguments = bundleOf(KEYWORD to keyword) }
    }
}
