/*
 * Holds one expandable section of comments: a title, an expanded flag and a mutable list of
 * CommentItem rows. Each CommentItem is a plain mutable holder whose numeric fields start at -1
 * and whose strings start empty until a caller fills them. No code here links a page's expanded
 * flag to its items' selected flags, so callers keep both in step.
 */
package app.comment.model

class CommentPage {

    /**
     * Per-row record; every field is a public var with a default, so an item can be built empty
     * and filled field by field.
     */
    class CommentItem {
        /**
         * Starts at 0, unlike the -1 numeric defaults below; nothing here limits its range.
         */
        var level: Int = 0
        /**
         * Starts false and is changed only by callers.
         */
        var selected: Boolean = false

        /**
         * id
         */
        var id: Int = -1

        /**
         * 用户名称
         */
        var nickname: String = ""

        /**
         * 头像链接
         */
        var avatarUrl: String = ""

        /**
         * 评论内容
         */
        var content: String = ""

        /**
         * 时间
         */
        var createTime: String = ""

        /**
         * 时间戳
         */
        var timestamp: Long = -1L

        /**
         * 文本内容
         */
        var text: String = ""

        /**
         * 状态
         */
        var status: Int = -1


        /**
         * 类型
         */
        var type: Int = -1

        /**
         * 数量
         */
        var count: Int = -1

        /**
         * 跳转链接
         */
        var link: String = ""

        /**
         * 点赞数
         */
        var likes: Int = -1

        /**
         * 回复内容
         */
        var reply: String = ""

        /**
         * 封面图链接
         */
        var coverUrl: String = ""

        /**
         * 排序
         */
        var sort: Int = -1

        /**
         * 标签
         */
        var tag: String = ""

        /**
         * 订单 id
         */
        var order: Int = -1

        /**
         * 内容概述
         */
        var summary: String = ""

        /**
         * 备注
         */
        var remark: String = ""

    }

    /**
     * 是否展开
     */
    var expanded: Boolean = false

    /**
     * 标题
     */
    var title: String = ""

    /**
     * 子列表
     */
    var items: ArrayList<CommentItem> = arrayListOf()

}
