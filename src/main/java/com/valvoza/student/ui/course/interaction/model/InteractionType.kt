/*
 * Each InteractionType constant overrides getLabel with a fixed display string. The interaction
 * row binder shows that string as the row title and again inside the count text.
 */
package com.valvoza.student.ui.course.interaction.model

enum class InteractionType {
    ACTIVITY {
        override fun getLabel() = "活动"
    },
    COMMUNITY {
        override fun getLabel() = "圈子"
    },
    EXERCISE {
        override fun getLabel() = "作业"
    },
    CARD {
        override fun getLabel() = "打卡"
    },
    EXAM {
        override fun getLabel() = "考试"
    },
    FORM {
        override fun getLabel() = "表单"
    },
    PRACTICE {
        override fun getLabel() = "练习"
    },
    QUESTION {
        override fun getLabel() = "问答"
    };

    abstract fun getLabel(): String
}
