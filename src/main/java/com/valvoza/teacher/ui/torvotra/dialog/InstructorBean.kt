package com.valvoza.teacher.ui.torvotra.dialog

import com.valvoza.teacher.ui.torvotra.model.UserInfo
import live.board.state.RoomState

/** One role's instructors of a class (name and avatar in each RoomState). */
class InstructorBean(var role: UserInfo.Role = UserInfo.Role.Teacher, var dataList: List<RoomState> = emptyList())
