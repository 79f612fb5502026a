package com.valvoza.teacher.ui.torvotra.manager

import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import app.torvotra.sort.KeyExtractor
import i.s.c.a.c
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

/**
 * 该数据控制器作为单例存在
 */
object MemberDataController {

    /**
     * Singleton state: every caller shares this one list, and its contents are only replaced,
     * never the list object itself.
     */
    private var memberData = ArrayList<UserInfo>()

    /**
     * 获取成员列表引用：注意，外部不应该修改该引用指向
     */
    fun peekMemberData(): ArrayList<UserInfo> {
        // Returns the live list, not a copy, so later calls to setMemberAtData change what earlier
        // callers hold.
        return memberData
    }

    /**
     * 设置成员数据
     */
    fun setMemberAtData(muteData: List<UserInfo>) {
        // Clearing and refilling keeps the same list object, so references already handed out by
        // peekMemberData see the new members.
        this.memberData.clear()
        this.memberData.addAll(muteData)
    }

    /**
     * 混排
     */
    private fun mixSortOf(list: List<UserInfo>): ArrayList<UserInfo> {
        // 对所有异常做排序
        val exceptionList = mutableListOf<UserInfo>()
        // 对在线列表做排序
        val onlineList = mutableListOf<UserInfo>()
        // 对离线列表做排序
        val offlineList = mutableListOf<UserInfo>()
        // Online users with identifyId 3 go into the exception group. Offline users all go into
        // the offline group, whatever their identifyId.
        for (user in list) {
            if (user.isOnline) {
                if (user.identifyId != 3) {
                    onlineList.add(user)
                } else {
                    exceptionList.add(user)
                }
            } else {
                offlineList.add(user)
            }
        }
        // Within a group, identifyId 2 or 5 ranks above every other id. Ties are broken by the
        // first byte of the nickname.
        val comparator = Comparator<UserInfo> { p0, p1 ->
            val pValue = when (p0.identifyId) {
                2, 5 -> 2
                else -> 1
            }
            val qValue = when (p1.identifyId) {
                2, 5 -> 2
                else -> 1
            }
            if (pValue > qValue) {
                -1
            } else {
                if (pValue < qValue) {
                    1
                } else {
                    // 首字母排序
                    val p0First = p0.nickname.toByteArray()[0]
                    val p1First = p1.nickname.toByteArray()[0]
                    // Bytes are signed, so a nickname starting with a multi-byte UTF-8 character
                    // has a negative first byte and sorts before ASCII names (for example, 'A' is
                    // 65).
                    compareValues(p0First.toInt(), p1First.toInt())
                }
            }
        }
        // Final order is exception users, then online, then offline. Each group is sorted on its
        // own and groups never interleave.
        val orderedList = arrayListOf<UserInfo>().apply {
            addAll(exceptionList.orderedBy(comparator))
            addAll(onlineList.orderedBy(comparator))
            addAll(offlineList.orderedBy(comparator))
        }
        return orderedList
    }

    /**
     * 从集合中选取姓名拼音
     */
    private object UserPinyinSelector : KeyExtractor<UserInfo> {
        override fun extractKey(info: UserInfo): String {
            return MemberDataController.suffixStartLetterOf(c.h(info.nickname, "")).uppercase(Locale.getDefault())
        }
    }

    /**
     * 从集合中选取姓名拼音
     */
    private object StringPinyinSelector : KeyExtractor<String> {
        override fun extractKey(string: String): String {
            return MemberDataController.suffixStartLetterOf(c.h(string, "")).uppercase(Locale.getDefault())
        }
    }

    /**
     * 非空集合过滤Flow
     */
    class NonEmptyFlow(private val upstream: Flow<List<UserInfo>>) : Flow<List<UserInfo>> {
        override suspend fun collect(collector: FlowCollector<List<UserInfo>>) {
            upstream.collect(NonEmptyFilterCollector(collector, this))
        }

        private class NonEmptyFilterCollector(
            private val collector: FlowCollector<List<UserInfo>>, private val owner: NonEmptyFlow
        ) : FlowCollector<List<UserInfo>> {
            override suspend fun emit(value: List<UserInfo>) {
                // Empty lists are dropped, so downstream sees nothing until at least one member
                // arrives.
                if (value.isNotEmpty()) collector.emit(value)
            }
        }
    }

    private suspend fun observeMembers(flowCollector: FlowCollector<ArrayList<UserInfo>>) {
        // Emits the shared list itself, so collectors observe later in-place changes.
        flowCollector.emit(MemberDataController.peekMemberData())
    }

    private class ApplyListCollector : FlowCollector<List<UserInfo>> {
        override suspend fun emit(value: List<UserInfo>) {
            // Replaces the contents of the shared member list with each emitted value.
            MemberDataController.setMemberAtData(value)
        }
    }

    /**
     * 在线人群筛选
     */
    class OnlineFilterFlow(private val upstream: Flow<List<UserInfo>>) : Flow<List<UserInfo>> {
        override suspend fun collect(collector: FlowCollector<List<UserInfo>>) {
            upstream.collect(OnlineFilterCollector(collector, this))
        }
        private class OnlineFilterCollector(
            private val collector: FlowCollector<List<UserInfo>>, private val owner: OnlineFilterFlow
        ) : FlowCollector<List<UserInfo>> {
            override suspend fun emit(value: List<UserInfo>) {
                val listOfOnline = mutableListOf<UserInfo>().apply {
                    for (item in value) {
                        if (item.isOnline) add(item)
                    }
                }
                collector.emit(listOfOnline)
            }
        }
    }

    /**
     * 不在连麦列表中人群过滤
     */
    class NotInLiveFilterFlow(private val upstream: Flow<List<UserInfo>>) : Flow<List<UserInfo>> {
        override suspend fun collect(collector: FlowCollector<List<UserInfo>>) {
            upstream.collect(NotInLiveFilterCollector(collector, this))
        }
        private class NotInLiveFilterCollector(
            private val collector: FlowCollector<List<UserInfo>>, private val owner: NotInLiveFilterFlow
        ) : FlowCollector<List<UserInfo>> {
            override suspend fun emit(value: List<UserInfo>) {
                val listOfOnline = mutableListOf<UserInfo>().apply {
                    for (user in value) {
                        // Keeps only users who are neither in link mic nor waiting for it.
                        if (!LivePresenter.instance.isInLinkMic(user.userId) && !LivePresenter.instance.isWaitingLinkMic(user.userId)) {
                            add(user)
                        }
                    }
                }
                collector.emit(listOfOnline)
            }
        }
    }

    /**
     * 将列表转换成混合列表流
     */
    class ListTransformFlow(private val upstream: Flow<List<UserInfo>>) :
        Flow<ArrayList<UserInfo>> {
        override suspend fun collect(collector: FlowCollector<ArrayList<UserInfo>>) {
            upstream.collect(ListTransformCollector(collector, this))
        }

        private class ListTransformCollector(
            private val collector: FlowCollector<ArrayList<UserInfo>>,
            private val owner: ListTransformFlow
        ) : FlowCollector<List<UserInfo>> {
            override suspend fun emit(value: List<UserInfo>) {
                collector.emit(MemberDataController.mixSortOf(value))
            }
        }
    }

    /**
     * 将混合列表流转成List列表流
     */
    class ToListFlow(private val upstream: Flow<ArrayList<UserInfo>>) : Flow<List<UserInfo>> {
        override suspend fun collect(collector: FlowCollector<List<UserInfo>>) {
            upstream.collect(ToListCollector(collector, this))
        }

        private class ToListCollector(
            private val collector: FlowCollector<List<UserInfo>>,
            private val owner: ToListFlow
        ) : FlowCollector<ArrayList<UserInfo>> {
            override suspend fun emit(value: ArrayList<UserInfo>) {
                // Emits a new list, so reordering further down does not touch the sorted
                // ArrayList.
                collector.emit(value.toMutableList())
            }
        }
    }

    /**
     * 连麦人群上移
     */
    class MoveOnlineFirstFlow(private val upstream: Flow<List<UserInfo>>) :
        Flow<List<UserInfo>> {
        override suspend fun collect(collector: FlowCollector<List<UserInfo>>) {
            upstream.collect(MoveOnlineFirstCollector(collector, this))
        }

        class MoveOnlineFirstCollector(
            private val collector: FlowCollector<List<UserInfo>>,
            private val owner: MoveOnlineFirstFlow
        ) : FlowCollector<List<UserInfo>> {
            override suspend fun emit(value: List<UserInfo>) {
                // The cast requires upstream to emit a mutable list. Reordering happens in place
                // on that list.
                val mutableList = value as MutableList<UserInfo>
                // 拥有连麦权限的人在列表中的位置
                mutableList.firstOrNull { user ->
                    // 取当前连麦列表中的人群第一个
                    user.userId.let {
                        LivePresenter.instance.isLinkMicSpeaker(it) || LivePresenter.instance.isLinkMicInvited(it)
                    }
                }?.let {
                    // indexOf returns the first equal element. Index 0 means the user is already
                    // first, so nothing moves.
                    val indexOfLiving = value.indexOf(it)
                    if (indexOfLiving > 0) {
                        val user = mutableList.removeAt(indexOfLiving)
                        // Only the first matching speaker or invitee moves. For [A, B, C] with C
                        // matching, the result is [C, A, B].
                        mutableList.add(0, user)
                    }
                }
                collector.emit(mutableList)
            }

        }
    }

    /**
     * 按昵称排序
     */
    private class NicknameComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Compares only the first byte of the nickname, as mixSortOf does.
            val p0First = (o1 as UserInfo).nickname.toByteArray()[0]
            val p1First = (o2 as UserInfo).nickname.toByteArray()[0]
            return compareValues(p0First.toInt(), p1First.toInt())
        }
    }

    /**
     * 按字符串排序
     */
    private class StringComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val p0First = (o1 as String).toByteArray()[0]
            val p1First = (o2 as String).toByteArray()[0]
            return compareValues(p0First.toInt(), p1First.toInt())
        }
    }
}
