package com.valvoza.teacher.ui.galmenix.meeting.scene

import com.valvoza.teacher.ui.galmenix.common.scene.GalmeNixScene

/**
 * Common base type for meeting scenes; it adds nothing to GalmeNixScene.
 */
abstract class GalmeNixMeetingScene : GalmeNixScene()
