/*
 * Wraps a frame ViewGroup so it can act as a LiveComponent2.
 */
package live.meeting.mic.ui

import android.view.ViewGroup
import app.galmenix.plugin.context.LiveComponent2

class FrameHolder(val frame: ViewGroup): LiveComponent2
