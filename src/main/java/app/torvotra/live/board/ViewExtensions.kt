/*
 * Sets enabled on a view tree depth-first and recolors TextView children white or half-white to
 * match.
 */
package app.torvotra.live.board

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import app.ext2.viewColor
import com.valvoza.teacher.ui.torvotra.R
import org.jetbrains.anko.textColor

fun View.setAllEnabled(enabled: Boolean) {
    isEnabled = enabled
    if (this is ViewGroup) {
        children.forEach {
            it.setAllEnabled(enabled)
            if (it is TextView){
                // Reads the parent's isEnabled, which is already set. The root view itself is
                // never recolored.
                it.textColor = viewColor(if (isEnabled) R.color.white
                else R.color.torvotra_white_half)
            }

        }
    }
}
