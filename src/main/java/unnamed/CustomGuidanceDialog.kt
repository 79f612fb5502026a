package unnamed

import android.content.Context
import com.lxj.xpopup.core.AttachPopupView

/** The guidance bubble GuidanceController attaches to a view: the given layout; a width above 0 caps its width. */
class CustomGuidanceDialog(context: Context, private val layoutId: Int, private val width: Int?) : AttachPopupView(context) {
    override fun getImplLayoutId() = layoutId

    override fun getMaxWidth() = width?.takeIf { it > 0 } ?: super.getMaxWidth()
}
