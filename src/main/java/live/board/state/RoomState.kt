/*
 * Mutable room state: the role defaults to Teacher, and the name and id to empty.
 */
package live.board.state

import com.valvoza.teacher.ui.torvotra.model.UserInfo

class RoomState {
    var role: UserInfo.Role = UserInfo.Role.Teacher
    var roomName: String = ""
    var roomId: String = ""
}
