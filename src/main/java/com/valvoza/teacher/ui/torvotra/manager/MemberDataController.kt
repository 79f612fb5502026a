/*
 * Keeps one in-memory roster of room members and pushes reordered copies to registered UI
 * callbacks. Incoming changes (full resets, create/update/delete events, cup counts, permission
 * toggles) change mMemberData and then call notifyEmit. notifyEmit launches two main-thread
 * coroutines: one rebuilds the roster order and calls every listener, the other rebuilds the
 * @-mention candidates. Both need observe to have set a lifecycle scope first; until then, updates
 * change the data but nothing is recomputed or delivered. A separate list, memberData, is fed by
 * the Flow wrappers at the bottom, which filter, sort and reorder member lists by online state and
 * link-mic status.
 */
package com.valvoza.teacher.ui.torvotra.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.log.logError
import com.valvoza.teacher.ui.torvotra.model.AuthType
import app.bigclass.room2.RoomInfo
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import app.torvotra.sort.CollatorComparator
import com.github.promeg.pinyinhelper.Pinyin
import java.text.Collator
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import app.torvotra.sort.KeyExtractor
import kotlinx.coroutines.flow.FlowCollector

/*
* 1、Lifecycle依附调用者生命周期
* 2、playload更新数据
* */
object MemberDataController : DefaultLifecycleObserver {
    /**
     * Returns the object itself, so instance and direct access share the same state.
     */
    val instance get() = this

    /**
     * Scope of the last owner passed to observe; while null, notifyEmit launches nothing.
     */
    private var mScope: CoroutineScope? = null

    /**
     * Cold polling flow built in observe; it does no work until something collects it.
     */
    private var mMemberRefreshFlow: Flow<List<UserInfo>>? = null
    /**
     * Duplicates are allowed, and remove drops only the first match, so a listener must be removed
     * with the same lambda instance that was added.
     */
    private val mMemberEmits: ArrayList<(data: List<UserInfo>) -> Unit> = ArrayList()
    /**
     * resetMemberListData replaces this reference with a new list, so a list taken earlier from
     * getMemberData stops tracking later changes.
     */
    private var mMemberData: ArrayList<UserInfo> = ArrayList()
    /**
     * Reassigned, not changed in place, by resetMemberAtListData.
     */
    private var mMemberAtData: List<UserInfo> = emptyList()

    // 获取@用户候选列表
    fun getMemberAtData() = mMemberAtData

    private fun resetMemberAtListData() {
        // Runs on Main after the caller returns, so reading getMemberAtData right after notifyEmit
        // still gives the previous list.
        mScope?.launch(Dispatchers.Main) {
            // @候选列表：在线成员（不含自己），老师排在首位
            mMemberAtData = mixSort(
                mMemberData
                    .distinctBy { it.userId }
                    .filter { it.isOnline }
                    .filterNot { LivePresenter.getRoomInfo().isCurrentUser(it.userId) }
            ).apply {
                // Only the teacher is lifted; everyone else keeps the sorted order. Example: [Ann,
                // Teacher, Bob] becomes [Teacher, Ann, Bob].
                firstOrNull { u -> LivePresenter.getRoomInfo().isTeacher(u.userId) }?.let { teacher ->
                    remove(teacher)
                    add(0, teacher)
                }
            }
        }
    }

    /**
     * Mic and Paint affect only students on stage, Word affects every student; other roles keep
     * their flags.
     */
    fun updateFullMemberDataOnlyStudent(type: AuthType, isEnable: Boolean) {
        when (type) {
            AuthType.Mic -> mMemberData.filter { it.isStage && it.role == UserInfo.Role.Student }.forEach { it.isAuthMic = isEnable }
            AuthType.Word -> mMemberData.filter { it.role == UserInfo.Role.Student }.forEach { it.isAuthTalk = isEnable }
            AuthType.Paint -> mMemberData.filter { it.isStage && it.role == UserInfo.Role.Student }.forEach { it.isAuthBoard = isEnable }
            else -> {}
        }

        // 修改gate变量
        when (type) {
            // The room flags hold the opposite of isEnable: enabling Mic sets
            // globalForbidMicrophone to false.
            AuthType.Mic -> mRoomInfo.apply {
                globalForbidMicrophone = !isEnable
            }

            AuthType.Paint -> mRoomInfo.apply {
                globalForbidBoard = !isEnable
            }

            AuthType.Word -> mRoomInfo.apply {
                globalForbidWords = !isEnable
            }

            else -> {}
        }
        // Runs even for types that changed nothing, so listeners still get a refreshed list.
        notifyEmit()
    }

    fun removeMemberDataUIEmit(emit: (data: List<UserInfo>) -> Unit) {
        mMemberEmits.remove(emit)
    }

    fun addMemberDataUIEmit(emit: (data: List<UserInfo>) -> Unit) {
        mMemberEmits.add(emit)
    }

    /**
     * Refills the existing list in place, so references taken before this call see the new
     * contents.
     */
    fun resetMemberZygoteData(it: List<UserInfo>) {
        mMemberData.clear()
        Collections.addAll(mMemberData, *it.toTypedArray())
        notifyEmit()
    }

    fun updateMemberData(data: UserInfo) {
        // Kinds other than Create, Delete and Update change nothing but still notify.
        when (data.toCUD) {
            UserInfo.CUD.Create -> putIfNeed(mMemberData, data)
            // Deletion only marks the user offline; the entry stays and moves to the offline tail
            // on the next reorder.
            UserInfo.CUD.Delete -> mMemberData.find { it.userId == data.userId }?.isOnline = false
            UserInfo.CUD.Update -> updateIfNeed(mMemberData, data)
            else -> {}
        }
        notifyEmit()
    }

    fun updateMemberData(userId: String, cupNum: Int) {
        // Listeners are notified only when the user exists; an unknown userId is ignored.
        mMemberData.find { it.userId == userId }?.let {
            it.cupNum = cupNum
            notifyEmit()
        }
    }

    /**
     * Both rebuilds read mMemberData when their coroutine runs, not when this is called.
     */
    fun notifyEmit() {
        resetMemberListData()
        resetMemberAtListData()
    }

    /**
     * A later call with another owner replaces the scope and builds a new flow.
     */
    fun observe(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)

        mScope = lifecycleOwner.lifecycleScope

        // Emits the live list every second on the Default dispatcher and skips it while empty;
        // collectors get the same object each time, not snapshots.
        mMemberRefreshFlow =
            flow {
                while (true) {
                    emit(mMemberData)
                    yield()
                    delay(1000)
                }
            }
                .flowOn(Dispatchers.Default)
                .filter { it.isNotEmpty() }
    }

    // 在线学员
    fun getOnlineStudent() = getMemberData().filter {
        // Follows the current roster order, so online students keep the order resetMemberListData
        // produced.
        it.isOnline
    }.filter {
        it.role == UserInfo.Role.Student
    }

    private fun resetMemberListData() {
        mScope?.launch(Dispatchers.Main) {
            // distinctBy keeps the first entry for each userId and drops later duplicates.
            val totalMember = mMemberData.distinctBy { it.userId }
            // 在线成员排序后，老师和自己依次置顶；离线成员排在后面
            val onlineList = mixSort(totalMember.filter { it.isOnline }).apply {
                // The teacher moves first, then the current user, so the current user ends at
                // index 0 and the teacher at 1. Example: [Ann, T, Bob, Me] → [T, Ann, Bob, Me] →
                // [Me, T, Ann, Bob]. If the current user is the teacher, that one entry ends
                // first.
                firstOrNull { u -> LivePresenter.getRoomInfo().isTeacher(u.userId) }?.let { teacher ->
                    remove(teacher)
                    add(0, teacher)
                }
                firstOrNull { u -> LivePresenter.getRoomInfo().isCurrentUser(u.userId) }?.let { current ->
                    remove(current)
                    add(0, current)
                }
            }
            // Offline members are not sorted and keep their relative order.
            val offlineList = totalMember.filterNot { it.isOnline }

            // A new list is built rather than reordering in place, so listeners and later
            // getMemberData calls get the rebuilt list.
            mMemberData = ArrayList(onlineList)
            mMemberData.addAll(offlineList)

            // Gives the scope a chance to cancel before listeners run. Listeners are called on the
            // main thread.
            yield()
            // Every listener gets the roster list itself, not a copy.
            mMemberEmits.forEach {
                it(mMemberData)
            }
        }
    }

    /*当前用户或老师，找不到时返回空用户*/
    fun getCurrentUser() = getMemberData().find {
        // After a reorder the current user comes before the teacher, so this usually finds the
        // current user; before any reorder it returns whichever match comes first. If neither is
        // found it gives a default UserInfo, never null.
        LivePresenter.getRoomInfo().isCurrentUser(it.userId) || LivePresenter.getRoomInfo().isTeacher(it.userId)
    } ?: UserInfo()

    /*本人，找不到时返回空用户*/
    fun getSelfInfo() = getMemberData().find { LivePresenter.getRoomInfo().isCurrentUser(it.userId) } ?: UserInfo()

    fun getStudents() = getMemberData().filter { it.role == UserInfo.Role.Student }

    fun getMemberData() = mMemberData

    /**
     * Returns null when absent, unlike getCupNumFromMemberData, which falls back to 0.
     */
    fun findUserByUserId(userId: String) = mMemberData.find { it.userId == userId }

    fun getCupNumFromMemberData(userId: String): Int {
        return mMemberData.find { it.userId == userId }?.cupNum ?: 0
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Removing the observer lets a later observe call register cleanly.
        owner.lifecycle.removeObserver(this)
        /* 清理数据*/
        mMemberData.clear()
        // Listeners are dropped, so any UI that outlives this owner must register again.
        mMemberEmits.clear()

        // A fresh empty list is assigned, so a list fetched earlier through getMemberAtData keeps
        // its contents.
        mMemberAtData = mMemberAtData.toMutableList().also {
            it.clear()
        }

        mMemberRefreshFlow = null
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    /*排序：字母开头 -》 数字开头 -》 其他*/
    private fun mixSort(list: ArrayList<String>): ArrayList<String> {
        // Buckets names by their pinyin form: letters first, then names that start with a digit,
        // then the rest, with each bucket sorted on its own.
        val letters: MutableList<String> = mutableListOf()
        val digits: MutableList<String> = mutableListOf()
        val others: MutableList<String> = mutableListOf()

        list.forEach { name ->
            val toPinyin = Pinyin.toPinyin(name, "")
            // The digit check comes first, so '1234a' goes to digits. '@背锅侠' has pinyin letters
            // and goes to letters. '@' or '$' has neither and goes to others.
            when {
                startWithDigital(toPinyin) -> digits.add(name)
                includeLetter(toPinyin) -> letters.add(name)
                else -> others.add(name)
            }
        }

        val letterComparator = CollatorComparator<String> { name -> name }
        val letterSortedList = letters.sortedWith(letterComparator).toMutableList()

        // Digit-led names are ordered by a Chinese-locale collator on the original name.
        val digitComparator = Collator.getInstance(Locale.CHINA)
        digits.sortWith(digitComparator)

        // Others are compared from their first letter or digit, so leading punctuation is skipped
        // where something follows it.
        val otherSortedList = others.sortedBy { suffixStartLetter(it) }

        letterSortedList.addAll(digits)
        letterSortedList.addAll(otherSortedList)

        return letterSortedList as ArrayList<String>
    }

    /**
     * Uses the same bucketing as the String version, keyed on nickname. Any exception is logged,
     * and the input list comes back unsorted.
     */
    private fun mixSort(members: List<UserInfo>): ArrayList<UserInfo> = runCatching {
        val letters: MutableList<UserInfo> = mutableListOf()
        val digits: MutableList<UserInfo> = mutableListOf()
        val others: MutableList<UserInfo> = mutableListOf()

        members.forEach { user ->
            val toPinyin = Pinyin.toPinyin(user.nickname, "")
            when {
                startWithDigital(toPinyin) -> digits.add(user)
                includeLetter(toPinyin) -> letters.add(user)
                else -> others.add(user)
            }
        }

        val letterComparator = CollatorComparator<UserInfo> { u1 -> u1.nickname }
        val letterSortedList = letters.sortedWith(letterComparator).toMutableList()

        val digitComparator = Collator.getInstance(Locale.CHINA)
        digits.sortWith(compareBy(digitComparator) { user: UserInfo -> user.nickname })

        val otherSortedList = others.sortedBy { suffixStartLetter(it.nickname) }

        letterSortedList.addAll(digits)
        letterSortedList.addAll(otherSortedList)

        letterSortedList as ArrayList<UserInfo>
    }.onFailure {
        logError("成员列表排序异常")
        it.printStackTrace()
    }.getOrDefault(members as ArrayList<UserInfo>)

    private fun mockSort() {
        val stringList = arrayListOf(
            "a1",
            "a2",
            "a3",
            "a13",
            "a25",
        )

        // Runs both String sorts on fixed sample names and prints a blank line; the results are
        // not kept.
        mixSort(
            arrayListOf(
                "百川影视城[福利君]",
                "白夜便当 Tiger",
                "1234a",
                "1234c",
                "1234b",
                "a1234a",
                "3134a",
                "2134a",

                "0a",
                "9b",
                "9a",
                "9c",

                "暴走的征霸霸",

                "@背锅侠",
                "币圈一哥6号",
                "，b",
                "，B",
                "#B",
                "@1B",
                "@",
                "$",
                "#@",
                "啊",
                "啊2",
                "啊1",
                "啊3",
                "币圈一哥助理5号",
                "BitDemo_Sam",
                "bitDemo_Sam",
                "b1tDemo_Sam",
                "BitDemo_Sam",

                "［博弈］",
                "，不要设置头像",
                "不凡助教老师"
            )
        )

        mixSort(stringList)
        println()
    }

    /*新消息过来，没有则添加，有则更新*/
    private fun putIfNeed(list: ArrayList<UserInfo>, data: UserInfo) {
        // Membership uses UserInfo equality. An existing entry turns the event into an Update and
        // re-enters updateMemberData, so notifyEmit runs twice on this path: once nested and once
        // from the outer call.
        when {
            !list.contains(data) -> list.add(data)
            else -> {
                data.toCUD = UserInfo.CUD.Update
                updateMemberData(data)
            }
        }
    }

    /*已经存在则更新*/
    private fun updateIfNeed(list: ArrayList<UserInfo>, data: UserInfo) {
        // Puts the incoming object at the position of the equal entry; nothing happens when there
        // is none.
        list.find { it == data }?.let { contained ->
            list[list.indexOf(contained)] = data
        }
    }

    /*判断字符串是否以数字开头*/
    private fun startWithDigital(str: String): Boolean = Pattern.compile("^[0-9]").matcher(str).find()

    /*字符串中是否包含字母*/
    private fun includeLetter(str: String): Boolean = Pattern.compile("[a-zA-Z]").matcher(str).find()

    /*提取字符串中的全部数字，没有数字时返回-1*/
    private fun subDigtal(str: String): Int {
        // Concatenates every digit: 'a1b23' gives 123. No digits, or too many for an Int such as
        // '12345678901', gives -1.
        val matcher = Pattern.compile("[0-9]").matcher(str)
        val builder = StringBuilder()
        while (matcher.find()) {
            builder.append(matcher.group())
        }
        return builder.toString().toIntOrNull() ?: -1
    }

    /*从第一个字母或数字开始截取*/
    private fun suffixStartLetter(str: String): String {
        val charArray = str.toCharArray()
        var startIndex = 0
        // Character.isLetter is true for CJK characters too, so '，不要' yields '不要' and '@1B' yields
        // '1B'; a string with no letter or digit, such as '#@', comes back whole.
        for (ch in charArray) {
            if (Character.isLetter(ch) || Character.isDigit(ch)) {
                // indexOf finds this same position, because no letter or digit came before ch.
                startIndex = charArray.indexOf(ch)
                break
            }
        }
        return str.substring(startIndex)
    }

    /**
     * Looked up on each access, so it follows LivePresenter's current room.
     */
    private val mRoomInfo: RoomInfo
        get() = LivePresenter.getRoomInfo()


    /**
     * Kept apart from mMemberData and filled only through setMemberAtData.
     */
    private var memberData = ArrayList<UserInfo>()

    /**
     * 获取成员列表引用：注意，外部不应该修改该引用指向
     */
    fun peekMemberData(): ArrayList<UserInfo> {
        // Returns the live instance; setMemberAtData refills this same object, so holders see the
        // updates.
        return memberData
    }

    /**
     * 设置成员数据
     */
    fun setMemberAtData(muteData: List<UserInfo>) {
        // Refills in place to keep the instance handed out by peekMemberData; an empty argument
        // leaves it empty.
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
        // Online users with identifyId 3 form a group placed ahead of the other online users;
        // offline users go last.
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
        // Inside each group, identifyId 2 or 5 ranks ahead of all others; ties go by the first
        // byte of the nickname's UTF-8 encoding.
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
                    val p0First = p0.nickname.toByteArray().firstOrNull()
                    // Bytes are signed, so a Chinese first character (lead byte 0xE5 reads as -27)
                    // sorts before 'A' (65); an empty nickname gives null, which compareValues
                    // puts first.
                    val p1First = p1.nickname.toByteArray().firstOrNull()
                    compareValues(p0First?.toInt(), p1First?.toInt())
                }
            }
        }
        // Each group is sorted on its own and appended in order: identifyId-3 online, other
        // online, offline.
        val orderedList = arrayListOf<UserInfo>().apply {
            addAll(exceptionList.sortedWith(comparator))
            addAll(onlineList.sortedWith(comparator))
            addAll(offlineList.sortedWith(comparator))
        }
        return orderedList
    }

    /**
     * 从集合中选取姓名拼音
     */
    private object UserPinyinSelector : KeyExtractor<UserInfo> {
        override fun extractKey(info: UserInfo): String {
            // Key is the nickname's pinyin from its first letter or digit, upper-cased with the
            // default locale.
            return MemberDataController.suffixStartLetter(Pinyin.toPinyin(info.nickname, "")).uppercase(Locale.getDefault())
        }
    }

    /**
     * 从集合中选取姓名拼音
     */
    private object StringPinyinSelector : KeyExtractor<String> {
        override fun extractKey(string: String): String {
            // Applies the same key rule as UserPinyinSelector to a plain string.
            return MemberDataController.suffixStartLetter(Pinyin.toPinyin(string, "")).uppercase(Locale.getDefault())
        }
    }

    /**
     * 非空集合过滤Flow
     */
    class NonEmptyFlow(private val upstream: Flow<List<UserInfo>>) : Flow<List<UserInfo>> {
        /**
         * Passes on non-empty lists only; empty emissions are dropped, not replaced.
         */
        override suspend fun collect(collector: FlowCollector<List<UserInfo>>) {
            upstream.collect(NonEmptyFilterCollector(collector, this))
        }

        private class NonEmptyFilterCollector(
            private val collector: FlowCollector<List<UserInfo>>, private val owner: NonEmptyFlow
        ) : FlowCollector<List<UserInfo>> {
            override suspend fun emit(value: List<UserInfo>) {
                if (value.isNotEmpty()) collector.emit(value)
            }
        }
    }

    private suspend fun observeMembers(flowCollector: FlowCollector<ArrayList<UserInfo>>) {
        // Emits the shared memberData reference once, not a copy.
        flowCollector.emit(MemberDataController.peekMemberData())
    }

    private class ApplyListCollector : FlowCollector<List<UserInfo>> {
        override suspend fun emit(value: List<UserInfo>) {
            // Each emission replaces memberData's contents, so the last one wins.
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
            /**
             * Builds a new list of the online users and emits it even when empty.
             */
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
                        // Keeps users who are neither in link mic nor waiting for it, as
                        // LivePresenter reports at emit time.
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
                // Each emission is sorted by mixSortOf into a new list.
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
                // Copies into a new mutable list, so downstream steps can reorder it without
                // touching the upstream list.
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
                // Reorders the incoming list in place, so upstream must emit a mutable list;
                // ToListFlow output qualifies.
                val mutableList = value as MutableList<UserInfo>
                // 拥有连麦权限的人在列表中的位置
                mutableList.firstOrNull { user ->
                    // 取当前连麦列表中的人群第一个
                    user.userId.let {
                        // Only the first link-mic speaker or invitee moves; everyone else keeps
                        // their place.
                        LivePresenter.instance.isLinkMicSpeaker(it) || LivePresenter.instance.isLinkMicInvited(it)
                    }
                }?.let {
                    val indexOfLiving = value.indexOf(it)
                    // At index 0 the user is already first and nothing moves. Example: [A, B,
                    // Speaker] → [Speaker, A, B].
                    if (indexOfLiving > 0) {
                        val user = mutableList.removeAt(indexOfLiving)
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
            // Reads byte 0 directly, so both nicknames must be non-empty; items are cast to
            // UserInfo whatever T is.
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
            // Applies NicknameComparator's first-byte rule to strings.
            val p0First = (o1 as String).toByteArray()[0]
            val p1First = (o2 as String).toByteArray()[0]
            return compareValues(p0First.toInt(), p1First.toInt())
        }
    }
}
