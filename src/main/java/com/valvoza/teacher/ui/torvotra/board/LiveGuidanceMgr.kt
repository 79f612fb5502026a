package com.valvoza.teacher.ui.torvotra.board

/**
 * The classroom's first-use guidance, built for the host by LiveGuidanceMgrFactory; none of the room's pieces
 * calls a member of it.
 */
class LiveGuidanceMgr
