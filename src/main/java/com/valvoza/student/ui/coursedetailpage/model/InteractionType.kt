/*
 * Lists interaction kinds, each constant overriding getDisplayName with its own fixed Chinese
 * label, so callers read a label straight from the constant without a lookup table.
 */
package com.valvoza.student.ui.coursedetailpage.model

enum class InteractionType() {

    ACTIVITY {
        override fun getDisplayName(): String {
            return "活动"
        }
    },
    COMMUNITY {
        override fun getDisplayName(): String {
            return "圈子"
        }
    },

    EXERCISE {
        override fun getDisplayName(): String {
            return "作业"
        }
    },

    CARD {
        override fun getDisplayName(): String {
            return "打卡"
        }
    },

    EXAM {
        override fun getDisplayName(): String {
            return "考试"
        }
    },

    FORM {
        override fun getDisplayName(): String {
            return "表单"
        }
    },

    PRACTICE {
        override fun getDisplayName(): String {
            return "练习"
        }
    },

    QUESTION {
        override fun getDisplayName(): String {
            return "问答"
        }
    };

    /**
     * Abstract, so every constant must supply its own label, and a new constant without an
     * override fails to compile.
     */
    abstract fun getDisplayName(): String
}
