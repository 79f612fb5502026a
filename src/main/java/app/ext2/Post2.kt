package app.ext2

import android.app.Activity

/** Runs the action on the main thread after the window's next layout pass. */
fun Activity.post2(action: () -> Unit) {
    window.decorView.post(action)
}
