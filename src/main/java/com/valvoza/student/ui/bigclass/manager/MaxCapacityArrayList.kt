/*
 * Stores chat messages in a list that drops its oldest entries after every add or addAll, so it
 * never grows past a fixed size.
 */
package com.valvoza.student.ui.bigclass.manager

import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage

// 大班课聊天固定容量，直接继承ArrayList
class MaxCapacityArrayList : ArrayList<ChatForumMessage>()
{
    // 制定queue的容量
    private fun enforceMaxCapacity()
    {
        // Trims while size is 400 or more, so the list settles at 399; adding to 399 items gives
        // 400, then the first is removed.
        while (size >= 400)
        {
            removeFirst()
        }
    }

    // 当集合中加入指定元素的时候，要确保集合当前的大小不能超过400，如果超过了就移除最开始的数据。确保每一次add都满足这个条件
    override fun addAll(elements: Collection<ChatForumMessage>): Boolean
    {
        val addAll = super.addAll(elements)
        this.enforceMaxCapacity()
        return addAll
    }

    override fun add(element: ChatForumMessage): Boolean
    {
        val added = super.add(element)
        this.enforceMaxCapacity()
        return added
    }

     override fun add(index: Int, element: ChatForumMessage)
    {
        super.add(index, element)
        this.enforceMaxCapacity()
    }
}
