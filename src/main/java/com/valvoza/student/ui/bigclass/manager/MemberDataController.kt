/*
 * Keeps a room's member list and derives from it the list of members a message may @.
 * updateMembers replaces the stored members and starts a coroutine on GlobalScope that rebuilds
 * the @ list. It then hands a copy of the members to each registered observer without waiting for
 * that coroutine. The rebuild is a chain of small Flow wrappers: copy the members (dropping an
 * empty list), keep online members, drop those on stage or on mic, sort by the first byte of the
 * nickname, copy into a mutable list, move the first pinned or assistant member to the front, and
 * store the result.
 */
package com.valvoza.student.ui.bigclass.manager

import com.valvoza.student.ui.bigclass.model.UserInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import app.ui.bigclass.cud.sort.KeyExtractor
import com.github.promeg.pinyinhelper.Pinyin
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import java.util.Comparator
import java.util.Locale

object MemberDataController {

    /**
     * Replaced as a whole by updateMembers under its own lock; the lookups and refreshMembers read
     * it without that lock.
     */
    private val memberList = java.util.ArrayList<UserInfo>()

    /**
     * Written only through setMembers, under a lock on itself, by the rebuild coroutine, so right
     * after updateMembers returns it may still hold the previous @ list.
     */
    val memberAtList = java.util.ArrayList<UserInfo>()

    /** The members a message may @. */
    val getMemberForSend: List<UserInfo> get() = synchronized(memberAtList) { java.util.ArrayList(memberAtList) }

    fun observe(): Flow<List<UserInfo>> {
        // Emits a copy of memberList. Because empty lists are dropped, an empty
        // memberList leaves memberAtList with its previous contents.
        return flow<List<UserInfo>> { emit(synchronized(memberList) { java.util.ArrayList(memberList) }) }.nonEmptyList()
    }

    /**
     * Not synchronized; the same lambda added twice is called twice, and removing it takes out one
     * occurrence.
     */
    private val memberObservers = ArrayList<(List<UserInfo>) -> Unit>()

    /** The room's members as the last user list gave them; the @ list is rebuilt from them. */
    fun updateMembers(members: List<UserInfo>) {
        synchronized(memberList) {
            memberList.clear()
            memberList.addAll(members)
        }
        // Launches the rebuild and returns at once, so observers notified on the next line may run
        // before memberAtList changes.
        resetMemberAtListData()
        refreshMembers()
    }

    /** The member list page: it gets the list now and on each update. */
    fun observeMembers(observer: (List<UserInfo>) -> Unit) = memberObservers.add(observer)

    /**
     * Registration alone delivers nothing; an observer is first called on the next refreshMembers.
     */
    fun clearObservers() = memberObservers.clear()

    fun addMemberDataListener(listener: (List<UserInfo>) -> Unit) = observeMembers(listener)

    /**
     * Removal matches by equality, so the same lambda instance that was added must be passed.
     */
    fun removeMemberDataListener(listener: (List<UserInfo>) -> Unit) = memberObservers.remove(listener)

    /**
     * Iterates a snapshot, so an observer may add or remove observers during its callback, and
     * each observer receives its own copy of memberList.
     */
    fun refreshMembers() = memberObservers.toList().forEach { it(memberList.toList()) }

    /**
     * Returns the first member whose userId matches, or null; the three functions below all
     * delegate here.
     */
    fun getMemberInfo(userId: String): UserInfo? = memberList.find { it.userId == userId }

    fun findMember(userId: String) = getMemberInfo(userId)

    fun getUserInfo(userId: String) = getMemberInfo(userId)

    fun getMember(userId: String) = getMemberInfo(userId)

    /**
     * Returns the object itself, so instance.x and MemberDataController.x reach the same state.
     */
    val instance get() = this

    fun resetMemberAtListData() {
        GlobalScope.launch {
            // The empty-list check sits before the filters, so when every member is offline or on
            // stage an empty list still reaches setMembers and clears the @ list.
            observe()
                .filterOnline()
                .filterNotOnStage()
                .transformList()
                .toList()
                .pinnedUserToTop()
                .collect(ListResetCollector())
        }
    }

    /**
     * 取首字母作为索引
     */
    private fun pinyinUpper(s: String): String {
        // Takes the first character only; an empty string gives an empty key.
        return s.take(1)
    }

    private fun setMembers(members: List<UserInfo>) {
        synchronized(memberAtList) {
            memberAtList.clear()
            memberAtList.addAll(members)
        }
    }

    private fun sortedByNickname(list: List<UserInfo>): java.util.ArrayList<UserInfo> {
        return java.util.ArrayList(list.sortedWith(NicknameComparator<UserInfo>()))
    }

    /**
     * 姓名第一个字节的比较
     */
    class NicknameComparator<T> : Comparator<T> {
        /**
         * Example: "Bob" starts with byte 66 and "é" starts with UTF-8 byte 0xC3, which reads as
         * -61, so "é…" comes before "Bob"; sortedWith is stable, so names with the same first byte
         * keep their incoming order.
         */
        override fun compare(o1: T, o2: T): Int {
            // Compares only the first UTF-8 byte, as a signed value, so names starting with a
            // multi-byte character sort before ASCII ones. A null nickname throws; an empty one
            // sorts first.
            return compareValues(
                (o1 as UserInfo).nickname!!.toByteArray().firstOrNull(),
                (o2 as UserInfo).nickname!!.toByteArray().firstOrNull()
            )
        }
    }

    /**
     * 字符串第一个字节的比较
     */
    class StringComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // An empty string has no byte 0, so indexing it throws an index-out-of-bounds
            // exception.
            return (o1 as String).toByteArray()[0].compareTo(
                (o2 as String).toByteArray()[0]
            )
        }
    }

    /**
     * 获取一个成员昵称拼音的大写索引
     */
    object NicknamePinyinKeyFunction : KeyExtractor<UserInfo> {
        override fun extractKey(t: UserInfo): String {
            // Converts the nickname with the Pinyin library using an empty separator, keeps its
            // first character and uppercases it in the default locale.
            return MemberDataController.pinyinUpper(Pinyin.toPinyin(t.nickname, "")).toUpperCase(Locale.getDefault())
        }
    }

    /**
     * 获取字符串拼音的大写索引
     */
    object PinyinKeyFunction : KeyExtractor<String> {
        override fun extractKey(t: String): String {
            return MemberDataController.pinyinUpper(Pinyin.toPinyin(t, "")).toUpperCase(Locale.getDefault())
        }
    }

    /**
     * 把 ArrayList 复制为 List
     */
    class ToListFlow(private val upstream: Flow<java.util.ArrayList<UserInfo>>) :
        Flow<List<UserInfo>> {
        override suspend fun collect(collector: FlowCollector<List<UserInfo>>) {
            // Each incoming list is passed on as a fresh ArrayList, one emit per upstream emit.
            upstream.collect(object : FlowCollector<java.util.ArrayList<UserInfo>> {
                override suspend fun emit(value: java.util.ArrayList<UserInfo>) {
                    // a copy the later steps may reorder (an empty toList() is read-only)
                    collector.emit(java.util.ArrayList(value))
                }
            })
        }
    }

    class ListTransformFlow(private val upstream: Flow<List<UserInfo>>) :
        Flow<java.util.ArrayList<UserInfo>> {

        override suspend fun collect(collector: FlowCollector<java.util.ArrayList<UserInfo>>) {
            upstream.collect(object : FlowCollector<List<UserInfo>> {

                override suspend fun emit(value: List<UserInfo>) {
                    // Sorting makes a new list, so the upstream list is left in its original
                    // order.
                    collector.emit(MemberDataController.sortedByNickname(value))
                }
            })
        }

    }

    class ListResetCollector : FlowCollector<List<UserInfo>> {
        override suspend fun emit(value: List<UserInfo>) {
            // Stores the finished pipeline output as the new @ list.
            MemberDataController.setMembers(value)
        }

    }

    /**
     * 仅向下游发送非空列表
     */
    class NonEmptyListFlow(private val upstream: Flow<List<UserInfo>>) :
        Flow<List<UserInfo>> {
        override suspend fun collect(collector: FlowCollector<List<UserInfo>>) {
            upstream.collect(object : FlowCollector<List<UserInfo>> {
                override suspend fun emit(value: List<UserInfo>) {
                    // Filtering happens only here; the later filters can still emit an empty list.
                    if (value.isNotEmpty()) {
                        collector.emit(value)
                    }
                }
            })
        }

    }

    class OnlineFilterFlow(private val upstream: Flow<List<UserInfo>>) :
        Flow<List<UserInfo>> {
        override suspend fun collect(collector: FlowCollector<List<UserInfo>>) {
            upstream.collect(object : FlowCollector<List<UserInfo>> {
                override suspend fun emit(value: List<UserInfo>) {
                    // Keeps members whose isOnline is true, in their incoming order.
                    collector.emit(value.filter { m -> m.isOnline })
                }
            })
        }

    }

    class PinnedUserToTopFlow(private val upstream: Flow<List<UserInfo>>) :
        Flow<List<UserInfo>> {
        override suspend fun collect(collector: FlowCollector<List<UserInfo>>) {
            upstream.collect(object : FlowCollector<List<UserInfo>> {
                // The cast holds because ToListFlow, just upstream in the pipeline, always emits
                // an ArrayList.
                override suspend fun emit(value: List<UserInfo>) {
                    (value as MutableList<UserInfo>).let { list ->
                        //置顶的用户排到最前面
                        val pinned = list.find { user ->
                            LivePresenter.LiveSessionHolder.current().isPinned(user.userId)
                                    || LivePresenter.LiveSessionHolder.current()
                                .isAssistant(user.userId)
                        }
                        pinned?.let {
                            // Only the first member found as pinned or assistant moves; example:
                            // [A, B, P, C] with P pinned becomes [P, A, B, C], and if P is already
                            // at index 0 nothing changes.
                            val index = list.indexOf(pinned)
                            if (index > 0) {
                                list.add(0, list.removeAt(index))
                            }
                        }
                        collector.emit(list)
                    }
                }
            })
        }

    }

    class NotLiveUserFilterFlow(private val upstream: Flow<List<UserInfo>>) :
        Flow<List<UserInfo>> {
        override suspend fun collect(collector: FlowCollector<List<UserInfo>>) {
            upstream.collect(object : FlowCollector<List<UserInfo>> {
                override suspend fun emit(value: List<UserInfo>) {
                    // Drops a member if the current live session reports them on stage or on mic.
                    collector.emit(value.filter { m ->
                        !(LivePresenter.LiveSessionHolder.current().isOnStage(m.userId)
                                || LivePresenter.LiveSessionHolder.current().isOnMic(m.userId))

                    })
                }
            })
        }

    }
}

/**
 * Wraps the flow so each emitted list is copied into a new mutable ArrayList.
 */
fun Flow<ArrayList<UserInfo>>.toList(): Flow<List<UserInfo>> {
    return MemberDataController.ToListFlow(this)
}

/**
 * Sorts each emitted list by the first UTF-8 byte of the nickname; a null nickname throws.
 */
fun Flow<List<UserInfo>>.transformList(): Flow<java.util.ArrayList<UserInfo>> {
    return MemberDataController.ListTransformFlow(this)
}

fun Flow<List<UserInfo>>.nonEmptyList(): Flow<List<UserInfo>> {
    return MemberDataController.NonEmptyListFlow(this)
}

fun Flow<List<UserInfo>>.filterOnline(): Flow<List<UserInfo>> {
    return MemberDataController.OnlineFilterFlow(this)
}

fun Flow<List<UserInfo>>.filterNotOnStage(): Flow<List<UserInfo>> {
    return MemberDataController.NotLiveUserFilterFlow(this)
}

//把第一个置顶用户移到列表首位
fun Flow<List<UserInfo>>.pinnedUserToTop(): Flow<List<UserInfo>> {
    return MemberDataController.PinnedUserToTopFlow(this)
}
