package com.valvoza.base.ui.base

/**
 * initData waits until the fragment is first resumed while visible to the user, then runs once
 * for each view it creates.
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

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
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
