package app.live.meeting.components

import app.galmenix.plugin.context.LiveComponent2

/**
 * 主播标识
 */
class HostMarker : LiveComponent2
