package app.knowledge.ui.registry

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * A state pager whose pages are keyed by their data: after the data changes, a page whose item
 * kept its place keeps its fragment, any other page is rebuilt.
 */
abstract class StatePagerAdapter<T>(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val pages = HashMap<Fragment, Pair<T?, Int>>()
    private var primary: Fragment? = null

    abstract fun createFragment(position: Int): Fragment

    abstract fun isSameItem(oldData: T, newData: T): Boolean

    abstract fun getPositionOf(data: T): Int

    abstract fun getItemKey(position: Int): T?

    override fun getItem(position: Int): Fragment = createFragment(position)

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { pages[it as Fragment] = getItemKey(position) to position }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        pages.remove(obj)
        super.destroyItem(container, position, obj)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        primary = obj as? Fragment
        super.setPrimaryItem(container, position, obj)
    }

    override fun getItemPosition(obj: Any): Int {
        val (key, old) = pages[obj] ?: return POSITION_NONE
        val now = key?.let { getPositionOf(it) } ?: -1
        val same = now >= 0 && getItemKey(now)?.let { isSameItem(key!!, it) } == true
        return if (same && now == old) POSITION_UNCHANGED else POSITION_NONE
    }

    /** The fragment showing [position], or the current page's when that one isn't built. */
    fun getFragmentOrPrimary(position: Int): Fragment? =
        pages.entries.firstOrNull { it.value.second == position }?.key ?: primary
}
