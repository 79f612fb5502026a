/*
 * Keeps an ordered, duplicate-free list of selected SectionItem entries and empties it when the
 * owning lifecycle is destroyed. The constructor registers the manager as an observer of the given
 * owner, so onDestroy is the only callback that adds behaviour; the others just call through.
 * Items are added one at a time or in bulk, and removed by instance, by sectionId, or by sectionId
 * together with a resource id.
 */
package com.valvoza.student.ui.download.batch.manage

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valvoza.student.ui.download.batch.model.SectionItem

class CheckedListDataManager(lifecycleOwner: LifecycleOwner) :
    DefaultLifecycleObserver {

    val checkedList = mutableListOf<SectionItem>()

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * 添加全部到下载列表
     * */
    fun addAllToList(list: List<SectionItem>) {
        list.forEach {
            addCheckedToList(it)
        }
    }

    /**
     * 去添加下载列表
     * */
    fun addCheckedToList(item: SectionItem) {
        // contains compares with equals, so adding an equal item twice still leaves only one
        // entry.
        if (!checkedList.contains(item)) {
            checkedList.add(item)
        }
    }

    fun clearDownloadList() {
        checkedList.clear()
    }

    /**
     * 移除已选中项目
     * */
    fun removeCheckedForList(item: SectionItem) {
        if (checkedList.contains(item)) {
            checkedList.remove(item)
        }
    }

    /**
     * Removes every item whose sectionId matches, not only the first. The iterator's remove avoids
     * the ConcurrentModificationException that removing during a forEach would raise.
     */
    fun removeCheckedForList(sectionId: String) {
        val iterator = checkedList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().sectionId == sectionId) {
                iterator.remove()
            }
        }
    }

    fun removeCheckedForList(sectionId: String, resId: String) {
        val iterator = checkedList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.sectionId == sectionId) {
                // An item with a null resource is never removed here, because null does not equal
                // the String resId.
                if (next.resource?.resId == resId) {
                    iterator.remove()
                }
            }
        }
    }

    fun removeCheckedForResource(parentId: String, resId: String) = removeCheckedForList(parentId, resId)

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Clearing here keeps selections from outliving the owner this manager was registered
        // with.
        clearDownloadList()
    }
}
