package com.valvoza.base.ui.base

/**
 * initData waits until the fragment is first resumed while visible to the user, then runs once.
 */
abstract class BaseLazyFragment : BaseFragment() {
    private var isLoaded = false

    override fun doInitData() {}

    override fun onResume() {
        super.onResume()
        loadOnce()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed) loadOnce()
    }

    private fun loadOnce() {
        if (isLoaded || !userVisibleHint) return
        isLoaded = true
        initData()
        lazyLoad()
    }

    protected open fun lazyLoad() {
        onLazyLoad()
    }

    protected open fun onLazyLoad() {}
}
