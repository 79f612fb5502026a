/*
 * Base screen for searches, built from a search bar (searchLayout), an error mask (errorMask) and
 * a fragment container. Subclasses put in the real work through the open hooks: search,
 * onInputReset, onPageReset, getSearchHint and shouldHideKeyboard. Typed input goes through
 * submitSearch, which rejects blank text, shows loading and checks the network before calling
 * search. Keywords published by MessageSearchViewModel clear the box, write in the keyword and
 * then search. Fragments are tagged with their class name and shown one at a time by hiding all
 * the others.
 */
package com.valvoza.student.ui.messagecenter.message

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ext2.fitStatusBarHeight
import app.ext2.gone
import com.valvoza.base.tools.ext.hideSoftInput
import com.valvoza.base.tools.ext.immersiveStatusBar
import app.ext2.observeEvent
import app.ext2.onClick
import app.ext2.runDelayed
import app.ext2.toast
import app.ext2.visible
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.student.ui.messagecenter.R
import com.valvoza.student.ui.messagecenter.message.dao.MessageSearchHistoryDataManager
import com.valvoza.student.ui.search.presenter.SearchPresenter
import com.valvoza.xecommon.utils.NetworkUtils2
import kotlinx.android.synthetic.main.activity_base_search.*
import kotlin.reflect.KClass

/**
 * 类描述：搜索页基类
 */
abstract class BaseSearchActivity : BaseActivity() {
    /**
     * Both view models are scoped to this activity, so they survive configuration changes and are
     * shared with anything that requests them with this activity as owner.
     */
    val searchViewModel: MessageSearchViewModel by lazy {
        ViewModelProvider(this).get(MessageSearchViewModel::class.java)
    }

    val searchPresenter: SearchPresenter by lazy {
        ViewModelProvider(this).get(SearchPresenter::class.java)
    }

    private val fragmentContainerId: Int = R.id.fragmentContainer


    override fun getLayoutId(): Int {
        return R.layout.activity_base_search
    }

    /**
     * History is loaded before the observers are set up (BaseActivity has set up the views before).
     */
    override fun initData() {
        super.initData()
        MessageSearchHistoryDataManager.getDataSource().loadHistory()
        initObservers()
    }

    /**
     * 触发搜索流程
     * @param searchContent 搜索内容
     */
    fun submitSearch(searchContent: String) {
        // The parameter is non-null, so this is a blank check: whitespace-only text such as "  "
        // counts as empty and the box is cleared and refocused instead of searched.
        if (searchContent.isNullOrBlank()) {
            "请输入搜索内容".toast()
            searchLayout.clearInput()
            searchLayout.focusInput()
        } else {
            // When offline, checkNetwork has already shown the error mask, and the loading dialog
            // opened here is closed 300 ms later.
            showLoading()
            if (checkNetwork()) {
                search(searchContent)
            } else {
                // 网络异常时延迟关闭加载框
                runDelayed(300) {
                    dismissLoading()
                }
            }
        }
    }

    /**
     * 初始化事件观察者
     */
    open fun initObservers() {
        // This path calls search directly, with no blank or network check, while the submit path
        // below goes through submitSearch. Both clear the box first because setSearchInputContent
        // appends.
        searchViewModel.getSearchLiveData().observeEvent(this) {
            resetSearchInput()
            setSearchInputContent(it)
            search(it)
        }
        searchViewModel.getSubmitSearchLiveData().observeEvent(this) {
            resetSearchInput()
            setSearchInputContent(it)
            submitSearch(it)
        }
    }

    /**
     * 删除fragment
     * @param fClass 删除的目标fragment
     */
    fun removeFragment(fClass: KClass<out Fragment>) {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.isDestroyed) {
            "FragmentManager已被销毁".toast()
            return
        }
        val transaction = fragmentManager.beginTransaction()
        // If no fragment has that tag, nothing happens. executePendingTransactions makes the
        // removal finish before the method returns, and commitAllowingStateLoss lets it run even
        // after state is saved.
        fragmentManager.findFragmentByTag(fClass.java.name)?.also {
            transaction.remove(it)
            transaction.commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }
    }

    /**
     * 隐藏键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is checked, and the event is always passed on to super, so the tap
        // still reaches its target.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (isTouchOutsideEditText(view, ev) && shouldHideKeyboard(ev)) {
                view?.also {
                    hideKeyboard(it.windowToken)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 切换fragmnent
     * @param fClass 需要切换的目标fragment类型
     */
    fun switchToFragment(fClass: KClass<out Fragment>) {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.isDestroyed) {
            "FragmentManager已被销毁".toast()
            return
        }
        val transaction = fragmentManager.beginTransaction()
        // The tag is the fully qualified class name, so these methods keep at most one instance
        // per class. newInstance needs a public no-arg constructor.
        val fragment = fragmentManager.findFragmentByTag(fClass.java.name)
            ?: fClass.java.newInstance().also {
                transaction.add(fragmentContainerId, it, fClass.java.name)
            }
        // A freshly created fragment is not yet added, so it is never visible here and always goes
        // on to be shown.
        if (fragment.isVisible) {
            return
        }
        // Every other fragment in the manager is hidden, including ones that were added by other
        // means.
        fragmentManager.fragments.filter { it != fragment }.forEach {
            transaction.hide(it)
        }
        transaction.show(fragment)
        transaction.commitAllowingStateLoss()
        fragmentManager.executePendingTransactions()
    }

    /**
     * 展示fragment,已添加则切换到目标，未添加则添加一个
     * @param fClass 需要展示的fragment类
     * @param bundle 数据传递
     */
    fun showFragment(fClass: KClass<out Fragment>, bundle: Bundle? = null) {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.isDestroyed) {
            "FragmentManager已被销毁".toast()
            return
        }
        val transaction = fragmentManager.beginTransaction()
        val fragment = fragmentManager.findFragmentByTag(fClass.java.name)
            ?: fClass.java.newInstance().also {
                // The bundle is applied only when the fragment is created; an existing fragment
                // keeps its earlier arguments.
                bundle?.let { bd -> it.arguments = bd }
                transaction.add(fragmentContainerId, it, fClass.java.name)
            }
        if (fragment.isVisible) {
            return
        }
        fragmentManager.fragments.filter { it != fragment }.forEach {
            transaction.hide(it)
        }
        transaction.show(fragment)
        transaction.commitAllowingStateLoss()
        fragmentManager.executePendingTransactions()
    }

    /**
     * 初始化界面
     */
    override fun initView() {
        immersiveStatusBar()
        searchLayout.apply {
            fitStatusBarHeight(this)
            setCancelClickCall {
                finish()
            }
            setSearchClickCall {
                // The keyboard search action skips the blank check and loading dialog of
                // submitSearch and calls search only if the network check passes.
                if (checkNetwork()) {
                    search(it)
                }
            }
            setClearClickCall {
                // 隐藏异常界面
                if (errorMask.visibility == View.VISIBLE) {
                    gone(errorMask)
                }
                // Clearing hides any error mask before the subclass hook runs, so a fresh page
                // does not show a stale error.
                onInputReset()
            }
            setPhysicalBackClickCall {
                finish()
            }
            setfocusClickCall {
                onInputReset()
            }
        }
        errorRefresh.onClick {
            // Retry resubmits whatever text is currently in the box, so it runs the blank and
            // network checks again.
            this@BaseSearchActivity.submitSearch(searchLayout.getCurInputContent())
        }
        searchLayout.setSearchHint(getSearchHint())
        onPageReset()
        // Posting defers opening the keyboard until the search bar has been attached and laid out.
        searchLayout.post {
            searchLayout.showKeyboard()
        }
    }

    override fun onStop() {
        super.onStop()
        searchLayout.clearInputFocus()
    }

    /**
     * 处理搜索操作
     * @param searchContent 搜索内容
     */
    open fun search(searchContent: String) {
        // The base behaviour only drops the keyboard and input focus. Subclasses that override
        // this add the actual query.
        hideSoftInput()
        searchLayout.clearInputFocus()
    }

    /**
     * 设置搜索关键字
     */
    fun setSearchInputContent(searchContent: String) {
        // The text is appended, not replaced, which is why callers run resetSearchInput first.
        searchLayout.appendText(searchContent)
    }

    /**
     * 重置搜索输入框
     */
    fun resetSearchInput() {
        searchLayout.clearInput()
    }

    /**
     * 输入框重置回调，可在此执行切换fragment操作
     */
    open fun onInputReset() {

    }

    /**
     * 页面重置回调，可在此执行切换fragment操作
     */
    open fun onPageReset() {

    }

    /**
     * 获取搜索输入框的hint，子类可以根据自己的实际情况重写该方法返回不同的hint
     */
    open fun getSearchHint(): String {
        return "请输入搜索内容"
    }

    /**
     * 是否应该隐藏键盘，子类可以根据实际情况决定是否需要隐藏键盘，比如只有在点击了输入框部分才需要隐藏键盘等等
     * @param ev 点击事件
     */
    open fun shouldHideKeyboard(ev: MotionEvent): Boolean {
        return true
    }

    /**
     * 检测是否连接网络
     */
    private fun checkNetwork(): Boolean {
        // This has side effects as well as a result. When offline it shows the mask, calls
        // onPageReset and drops the keyboard and focus; when online it hides the mask.
        val isConnected = if (NetworkUtils2.isNetworkConnected(this)) {
            true
        } else {
            // 显示异常界面
            if (errorMask.visibility != View.VISIBLE) {
                visible(errorMask)
            }
            onPageReset()
            hideSoftInput()
            searchLayout.clearInputFocus()
            false
        }
        if (isConnected) {
            // 隐藏异常界面
            if (errorMask.visibility == View.VISIBLE) {
                gone(errorMask)
            }
        }
        return isConnected
    }

    /**
     * 隐藏键盘
     * @param token IBinder
     */
    private fun hideKeyboard(token: IBinder) {
        // Focus is cleared first. HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with
        // SHOW_FORCED.
        searchLayout.clearInputFocus()
        val inputManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 当触摸事件不在EditText部分，为true,否则为false
     * @param view 当前视图
     * @param ev 触摸事件
     */
    private fun isTouchOutsideEditText(view: View?, ev: MotionEvent): Boolean {
        // A non-EditText focus returns false, so no hiding happens. The bounds are window
        // coordinates with strict comparisons. Example: a field at left 40, top 100, size 600×80
        // gives false for a touch at (50,150), and true for (50,200) or a touch exactly on an
        // edge.
        if (view is EditText) {
            val l = intArrayOf(0, 0)
            view.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + view.height
            val right = left + view.width
            return !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)
        }
        return false
    }
}
