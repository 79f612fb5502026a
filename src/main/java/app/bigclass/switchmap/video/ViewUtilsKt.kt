/*
 * Recursively sets the enabled state on a view and all its descendants, and recolors text views to
 * match.
 */
package app.bigclass.switchmap.video

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import app.ext2.viewColor
import com.valvoza.student.ui.bigclass.R
import org.jetbrains.anko.textColor

fun View.setAllEnabled(enabled: Boolean) {
    isEnabled = enabled
    (this as? ViewGroup)?.let {
        val children = it.children

        children.forEach { child ->
            child.setAllEnabled(enabled)
            (child as? TextView)?.let { textView ->
                textView.textColor = this.viewColor(if (it.isEnabled) R.color.white else R.color.bigclass_white_half)
            }
        }
    }
}
