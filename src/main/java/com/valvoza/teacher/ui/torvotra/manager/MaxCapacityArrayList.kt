/*
 * A chat message list that stays below 400 entries. Each add or addAll inserts normally and then
 * removes messages from the front until the size drops under 400.
 */
package com.valvoza.teacher.ui.torvotra.manager

import com.valvoza.teacher.ui.torvotra.im.bean.ChatForumMessage

class MaxCapacityArrayList : ArrayList<ChatForumMessage>() {

    private fun checkMaxCapacity() {
        // Example: at 399 items, one add gives 400, so one is removed and 399 remain.
        while (size >= 400) removeFirst()
    }

    override fun addAll(elements: Collection<ChatForumMessage>): Boolean {
        return super.addAll(elements).also { checkMaxCapacity() }
    }

    override fun add(element: ChatForumMessage): Boolean {
        return super.add(element).also { checkMaxCapacity() }
    }

    override fun add(index: Int, element: ChatForumMessage) {
        super.add(index, element)
        checkMaxCapacity()
    }
}
