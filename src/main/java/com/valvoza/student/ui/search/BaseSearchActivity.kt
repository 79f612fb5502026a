/*
 * Base search screen: it loads the stored search history, wires the SearchInputLayout callbacks,
 * then observes two view-model events that feed text into the input and start a search. Searches
 * go through performSearch (blank check, loading indicator, network check) or straight to
 * search(), which subclasses override. The network check shows or hides the errorMask overlay.
 * Fragments in fragmentContainer are tagged by class name, and showing one hides all the others. A
 * touch outside a focused EditText closes the keyboard.
 */
package com.valvoza.student.ui.search

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ext2.gone
import com.valvoza.base.tools.ext.hideSoftKeyboard
import app.ext2.observe
import app.ext2.runDelayed
import app.ext2.post
import app.ext2.setOnClick
import app.ext2.setupStatusBar
import app.ext2.fitStatusBarHeight
import app.ext2.show
import app.ext2.showToast
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.student.ui.search.dao.SearchHistoryDataManager
import com.valvoza.student.ui.search.presenter.SearchPresenter
import com.valvoza.student.ui.search.widgt.SearchInputLayout
import com.valvoza.xecommon.utils.NetworkUtils2
import kotlin.reflect.KClass

abstract class BaseSearchActivity : BaseActivity() {

    /**
     * ViewModelProvider(this) ties the instance to this activity, and the lazy delegate creates it
     * on first access.
     */
    val searchViewModel: BaseSearchViewModel by lazy {
        ViewModelProvider(this).get(BaseSearchViewModel::class.java)
    }

    val presenter: SearchPresenter by lazy {
        ViewModelProvider(this).get(SearchPresenter::class.java)
    }

    private val fragmentContainerId: Int = R.id.fragmentContainer

    override fun getLayoutId(): Int {
        return R.layout.activity_base_search
    }

    override fun initData() {
        super.initData()
        SearchHistoryDataManager.getDataSource().loadHistory()
        initView2()
        initObservers()
    }

    // === 公共方法 ===

    /**
     * 执行搜索
     * @param searchContent 搜索内容
     */
    fun performSearch(searchContent: String) {
        // isBlank also rejects whitespace-only text such as "   ", which shows the toast, empties
        // the field and refocuses it without showing the loading indicator.
        if (searchContent.isBlank()) {
            showToast("请输入搜索内容")
            findViewById<SearchInputLayout>(R.id.searchLayout).clearInput()
            findViewById<SearchInputLayout>(R.id.searchLayout).focusInput()
        } else {
            showLoading()
            // Loading is shown before the network check. When online, this method never dismisses
            // it, so search() must hide it. When offline, it is hidden after 300 ms.
            if (checkNetworkOrShowError()) {
                search(searchContent)
            } else {
                runDelayed(300L) {
                    dismissLoading()
                }
            }
        }
    }

    /**
     * 清空搜索输入框
     */
    fun clearSearchInput() {
        findViewById<SearchInputLayout>(R.id.searchLayout).clearInput()
    }

    /**
     * 搜索逻辑(子类覆盖)
     * @param searchContent 搜索内容
     */
    open fun search(searchContent: String) {
        // The default only hides the keyboard, so overrides that call super keep that behaviour.
        hideSoftKeyboard()
    }

    open fun initObservers() {
        // Direct search events call search() itself, skipping the blank check, the loading
        // indicator and the network check.
        searchViewModel.getDirectSearchEvent().observe(this) {
            clearSearchInput()
            setInputContent(it)
            search(it)
        }
        searchViewModel.getSearchEvent().observe(this) {
            // setInputContent appends, so the field is cleared first to replace the old text
            // rather than extend it.
            clearSearchInput()
            setInputContent(it)
            performSearch(it)
        }
    }

    open fun initView2() {
        setupStatusBar()
        val searchInputLayout = findViewById<SearchInputLayout>(R.id.searchLayout)
        fitStatusBarHeight(searchInputLayout)
        //非实体键返回
        searchInputLayout.setCancelClickCall {
            finish()
        }
        //搜索点击
        searchInputLayout.setSearchClickCall {
            // The search button checks the network but, unlike performSearch, skips the blank
            // check and the loading indicator.
            if (checkNetworkOrShowError()) {
                search(it)
            }
        }
        //清除点击
        searchInputLayout.setClearClickCall {
            // Clearing the input also hides an offline error overlay before the subclass hook
            // runs.
            if (findViewById<ConstraintLayout>(R.id.errorMask).isVisible) {
                findViewById<ConstraintLayout>(R.id.errorMask).gone()
            }
            onClearSearch()
        }
        //返回键点击
        searchInputLayout.setPhysicalBackClickCall {
            finish()
        }
        //刷新点击
        findViewById<ShapeTextView>(R.id.errorRefresh).setOnClick {
            // Refresh retries with whatever text is in the field, so an empty field gets the
            // blank-input toast instead of a retry.
            val inputSearchContent =
                findViewById<SearchInputLayout>(R.id.searchLayout).getCurInputContent()
            performSearch(inputSearchContent)
        }
        searchInputLayout.setSearchHint(getSearchHint())

        onPrepareSearch()
        post {
            searchInputLayout.showKeyboard()
        }
    }

    /**
     * 获取搜索提示文本
     * @return 搜索上下文对应的提示文本
     */
    open fun getSearchHint(): String {
        return "请输入搜索内容"
    }

    override fun onStop() {
        super.onStop()
        // Dropping focus when the screen stops leaves no focused input when the user comes back.
        findViewById<SearchInputLayout>(R.id.searchLayout).clearInputFocus()
    }

    /**
     * 搜索初始化前状态(子类覆盖)
     */
    open fun onPrepareSearch() {

    }

    /**
     * 搜索输入区域内容清空回调(子类覆盖)
     */
    open fun onClearSearch() {

    }

    /**
     * 设置搜索输入框内容
     */
    fun setInputContent(searchContent: String) {
        findViewById<SearchInputLayout>(R.id.searchLayout).appendText(searchContent)
    }

    /**
     * 检查网络连接是否可用
     * @return true 可用，false 不可用
     */
    private fun checkNetworkOrShowError(): Boolean {
        // Besides returning the result, this toggles errorMask. When offline it also calls
        // onPrepareSearch so the subclass can reset its state, and it closes the keyboard.
        return if (NetworkUtils2.isConnected(this)) {
            if (findViewById<ConstraintLayout>(R.id.errorMask).isVisible) {
                findViewById<ConstraintLayout>(R.id.errorMask).gone()
            }
            true
        } else {
            if (!findViewById<ConstraintLayout>(R.id.errorMask).isVisible) {
                findViewById<ConstraintLayout>(R.id.errorMask).show()
            }
            onPrepareSearch()
            hideSoftKeyboard()
            findViewById<SearchInputLayout>(R.id.searchLayout).clearInputFocus()
            false
        }
    }

    /**
     * 触摸输入框之外时是否收起键盘(子类覆盖)
     */
    open fun shouldHandleTouch(ev: MotionEvent): Boolean {
        // Returning false from an override keeps the keyboard open when the user taps outside the
        // input.
        return true
    }

    /**
     * 切换Fragment
     */
    fun switchFragment(fClass: KClass<out Fragment>) {
        val fragmentManager = supportFragmentManager
        // Fragments are looked up by the class's full name as tag, so each class has at most one
        // instance here. newInstance needs a public no-argument constructor.
        if (fragmentManager.isDestroyed) {
            showToast("FragmentManager已被销毁")
            return
        }
        val fragmentTransaction = fragmentManager.beginTransaction()
        var fragment = fragmentManager.findFragmentByTag(fClass.java.name)
        if (fragment == null) {
            fragment = fClass.java.newInstance()!!
            fragmentTransaction.add(fragmentContainerId, fragment, fClass.java.name)
        }
        // An already visible fragment returns early, so the begun transaction is never committed.
        // A freshly added fragment is not yet visible, so its add still goes through.
        if (fragment.isVisible) {
            return
        }
        ////第二步：将其他的fragment隐藏
        fragmentManager.fragments.forEach {
            if (it != fragment) {
                fragmentTransaction.hide(it)
            }
        }
        fragmentTransaction.show(fragment)
        // commitAllowingStateLoss permits committing after state is saved.
        // executePendingTransactions then runs it at once, so the fragment is attached when the
        // method returns.
        fragmentTransaction.commitAllowingStateLoss()
        fragmentManager.executePendingTransactions()
    }

    fun removeFragment(fClass: KClass<out Fragment>) {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.isDestroyed) {
            showToast("FragmentManager已被销毁")
            return
        }
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment =
            fragmentManager.findFragmentByTag(fClass.java.name) ?: return
        fragmentTransaction.remove(fragment)
        fragmentTransaction.commitAllowingStateLoss()
        fragmentManager.executePendingTransactions()
    }

    fun showFragment(fClass: KClass<out Fragment>, fragmentParams: Bundle? = null) {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.isDestroyed) {
            showToast("FragmentManager已被销毁")
            return
        }
        val fragmentTransaction = fragmentManager.beginTransaction()
        var fragment = fragmentManager.findFragmentByTag(fClass.java.name)
        if (fragment == null) {
            fragment = fClass.java.newInstance()!!
            // Arguments are set only when the fragment is first created. An existing instance
            // keeps its old arguments, and fragmentParams is ignored.
            fragmentParams?.let { fragment.arguments = it }
            fragmentTransaction.add(fragmentContainerId, fragment, fClass.java.name)
        }
        if (fragment.isVisible) {
            return
        }
        ////第二步：将其他的fragment隐藏
        fragmentManager.fragments.forEach {
            if (it != fragment) {
                fragmentTransaction.hide(it)
            }
        }
        fragmentTransaction.show(fragment)
        fragmentTransaction.commitAllowingStateLoss()
        fragmentManager.executePendingTransactions()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is inspected. super is always called, so the touch still reaches its
        // target.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (isTouchOutsideEditText(view, ev) && shouldHandleTouch(ev)) {
                view?.let { hideKeyboard(it.windowToken) }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun hideKeyboard(token: IBinder) {
        // Focus is cleared on the search layout itself, whichever view supplied the token.
        findViewById<SearchInputLayout>(R.id.searchLayout).clearInputFocus()
        val manager: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 判断触摸事件是否发生在输入框之外
     * @param v 当前焦点视图
     * @param event 触摸事件
     * @return true - 焦点视图是输入框且触摸区域在输入框之外, false - 触摸区域在输入框内或焦点视图不是输入框
     */
    private fun isTouchOutsideEditText(v: View?, event: MotionEvent): Boolean {
        // A focused view that is not an EditText, or null, counts as inside, so the keyboard stays
        // as it is.
        if (v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            // The comparisons are strict, so edges count as outside. For an EditText at left 100
            // and width 200, a touch at x = 100 or x = 300 counts as outside, while x = 150 (with
            // y inside) counts as inside.
            return !(event.x > left && event.x < right &&
                    event.y > top && event.y < bottom)
        }
        return false
    }
}
