/*
 * Gathers the codes used by the order screens as compile-time constants in a companion object.
 * Order types and order statuses are strings, while tab indices and selection states are integers.
 * getOrderTypeCode and getOrderStatusCode in OrderUtils turn display names into the type and
 * status codes kept here. A new type therefore needs both a constant here and a branch in that
 * mapping. The type and status groups share some strings, such as "10" and "12", so a value alone
 * does not say which group it belongs to.
 */
package order2

class OrderConstants {

    /**
     * Each member is a const val, so its value is copied into the code that uses it at compile
     * time, and changing a value means recompiling that code.
     */
    companion object {

        //订单信息

        /**
         *普通订单类型
         */
        const val REGULAR_ORDER_TYPE = "2"

        /**
         * 购买赠送订单类型
         */
        const val SALES_WITH_PRESENT_ORDER_TYPE = "4"

        /**
         * 拼团订单类型
         */
        const val GROUP_BOOKING_ORDER_TYPE = "6"

        /**
         * 秒杀订单类型
         */
        const val SECKILL_ORDER_TYPE = "26"

        /**
         * 优惠券订单类型
         */
        const val DISCOUNT_COUPON_ORDER_TYPE = "8"

        /**
         * 邀请码订单类型
         */
        const val INVITATION_CODE_ORDER_TYPE = "10"

        /**
         * 兑换码订单类型
         */
        const val REDEEM_CODE_ORDER_TYPE = "12"

        /**
         * 会员续费订单类型
         */
        const val MEMBERSHIP_RENEWAL_ORDER_TYPE = "14"

        /**
         * 限时折折扣订单
         */
        const val LIMITED_DISCOUNT_ORDER_TYPE = "16"

        /**
         * 好友助力订单
         */
        const val FRIENDS_HELP_ORDER_TYPE = "18"

        /**
         * 涨粉神器订单
         */
        const val FOLLOWERS_ARTIFACT_ORDER_TYPE = "20"

        /**
         * 推广员订单
         */
        const val PROMOTER_ORDER_TYPE = "22"

        /**
         * 裂变海报分销订单
         */
        const val FISSION_POSTERS_ORDER_TYPE = "24"

        /**
         * 开放API订单
         */
        const val OPEN_API_ORDER_TYPE = "30"

        //面授课程
        const val FACE_TO_TEACH_ORDER_TYPE = "35"

        //第三方平台分销订单
        const val THIRD_PARTY_PLATFORM_ORDER_TYPE = "28"

        //内容分销-本店售出
        const val CONTENT_DISTRIBUTION_ORDER_TYPE = "31"

        //好客人人推-渠道售出
        const val HOSPITABLE_PEOPLE_PUSH_ORDER_TYPE = "32"

        //超级会员（正式）
        const val SUPER_VIP_FORMAL_ORDER_TYPE = "37"

        //超级会员（体验）
        const val SUPER_VIP_EXPERIENCE_ORDER_TYPE = "39"

        //积分兑换订单
        const val INTEGRAL_ORDER_TYPE = "40"

        /**
         * No branch of getOrderTypeCode returns this code, so picking a type by name never yields
         * it.
         */
        const val ORDER_TYPE_64 = "64"

        //其他订单
        const val OTHER_ORDER_TYPE = "66"

        //订单状态
        //待成交
        const val DELAY_TRANSACTION_STATUS = "9"

        //待付款
        const val DELAY_PAYMENT_STATUS = "10"

        //待发货
        const val DELAY_SHIPMENTS_STATUS = "11"

        //已发货
        const val SHIPPED_STATUS = "12"

        //已完成
        const val COMPLETED_STATUS = "1"

        //已关闭
        const val CLOSED_STATUS = "3"

        //标题
        const val TAB_ZERO = 0
        const val TAB_ONE = 1
        /**
         * The selection states that follow skip 0: NO_SELECTION is -1 and the others run from 1 to
         * 3, so 0 matches no selection state.
         */
        const val TAB_TWO = 2

        //选择标签
        //没有选择
        const val NO_SELECTION = -1
        //选择
        const val SELECTED = 1
        //部分选择
        const val PARTIAL_SELECTION = 2
        //全选
        const val ALL_SELECTED = 3

    }

}
