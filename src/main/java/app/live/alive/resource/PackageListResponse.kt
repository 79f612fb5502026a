/*
 * Describes the JSON body of a paged package list as Gson-mapped Kotlin classes: the response
 * carries Data, Data carries one PackageListInfo page, the page lists DataX items, and each item
 * may list QueryMember entries. Every property has a @SerializedName key and a default value.
 * Because every constructor parameter has a default, Kotlin emits a no-argument constructor, so
 * Gson starts from these defaults and overwrites only the keys present in the JSON. A key sent as
 * an explicit null is still written as null by Gson's reflection, despite the non-null Kotlin
 * types.
 */
package app.live.alive.resource

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Fixing the type argument to Data in a concrete subclass records it in the class signature, so
 * the response can be parsed by naming PackageListResponse alone.
 */
class PackageListResponse : ApiResponse<PackageListResponse.Data>() {

    /**
     * Top level of the payload. Here state is a String, while DataX.state under the same key is an
     * Int, so values from the two levels are not interchangeable. total appears both here and in
     * PackageListInfo, and nothing here ties the two counts together. isHasLittleProgram is a
     * Boolean and expects JSON true or false, unlike the Int flags in DataX.
     */
    data class Data(
        @SerializedName("isHasLittleProgram")
        val isHasLittleProgram: Boolean = false,
        @SerializedName("packageListInfo")
        val packageListInfo: PackageListInfo = PackageListInfo(),
        @SerializedName("search_content")
        val searchContent: String = "",
        @SerializedName("state")
        val state: String = "",
        @SerializedName("total")
        val total: Int = 0
    )

    /**
     * One page of results, with the paging numbers copied as sent. When the keys are missing they
     * stay 0, so currentPage 0 and lastPage 0 can mean absent data rather than an empty page.
     * prevPageUrl is typed Any?, so Gson fills it with whatever JSON shape arrives, such as a
     * String for text or null for JSON null. Only a missing key leaves the bare Any() default, so
     * callers need a type check before using it.
     */
    data class PackageListInfo(
        @SerializedName("current_page")
        val currentPage: Int = 0,
        @SerializedName("data")
        val data: List<DataX> = emptyList(),
        @SerializedName("from")
        val from: Int = 0,
        @SerializedName("last_page")
        val lastPage: Int = 0,
        @SerializedName("next_page_url")
        val nextPageUrl: String = "",
        @SerializedName("per_page")
        val perPage: Int = 0,
        @SerializedName("prev_page_url")
        val prevPageUrl: Any? = Any(),
        @SerializedName("to")
        val to: Int = 0,
        @SerializedName("total")
        val total: Int = 0
    )

    /**
     * A single package entry. Most yes/no style fields (is_*, has_*, can_select) are Int and read
     * JSON numbers such as 0 or 1, while isAddContentMarket is a Boolean. Percentages such as
     * distributePercent stay String and are not parsed here. price is a Double: a JSON 19.9
     * arrives as 19.9, and a missing key leaves 0.0. queryMemberList defaults to an empty list
     * when absent, so iterating it needs no null check unless the JSON sends null explicitly.
     */
    data class DataX(
        @SerializedName("app_id")
        val appId: String = "",
        @SerializedName("bonus_list_title")
        val bonusListTitle: String = "",
        @SerializedName("can_select")
        val canSelect: Int = 0,
        @SerializedName("chosen_weight")
        val chosenWeight: Int = 0,
        @SerializedName("chosen_weight_dd")
        val chosenWeightDd: Int = 0,
        @SerializedName("content_url")
        val contentUrl: String = "",
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("descrb")
        val descrb: String = "",
        @SerializedName("detail_text")
        val detailText: String = "",
        @SerializedName("distribute_default")
        val distributeDefault: Int = 0,
        @SerializedName("distribute_percent")
        val distributePercent: String = "",
        @SerializedName("distribute_poster")
        val distributePoster: String = "",
        @SerializedName("finished_state")
        val finishedState: Int = 0,
        @SerializedName("first_distribute_default")
        val firstDistributeDefault: Int = 0,
        @SerializedName("first_distribute_percent")
        val firstDistributePercent: String = "",
        @SerializedName("h5_newest_hide")
        val h5NewestHide: Int = 0,
        @SerializedName("has_distribute")
        val hasDistribute: Int = 0,
        @SerializedName("id")
        val id: String = "",
        @SerializedName("img_url")
        val imgUrl: String = "",
        @SerializedName("img_url_compressed")
        val imgUrlCompressed: String = "",
        @SerializedName("img_url_compressed_larger")
        val imgUrlCompressedLarger: String = "",
        @SerializedName("invite_poster")
        val invitePoster: String = "",
        @SerializedName("is_add_content_market")
        val isAddContentMarket: Boolean = false,
        @SerializedName("is_ban")
        val isBan: Int = 0,
        @SerializedName("is_chosen")
        val isChosen: Int = 0,
        @SerializedName("is_complete_info")
        val isCompleteInfo: Int = 0,
        @SerializedName("is_discount")
        val isDiscount: Int = 0,
        @SerializedName("is_distribute")
        val isDistribute: Int = 0,
        @SerializedName("is_distribute_show_userinfo")
        val isDistributeShowUserinfo: Int = 0,
        @SerializedName("is_member")
        val isMember: Int = 0,
        @SerializedName("is_on_shelves")
        val isOnShelves: Int = 0,
        @SerializedName("is_sequence")
        val isSequence: Int = 0,
        @SerializedName("is_share_listen")
        val isShareListen: Int = 0,
        @SerializedName("is_show_recommend_good")
        val isShowRecommendGood: Int = 0,
        @SerializedName("is_show_resourcecount")
        val isShowResourcecount: Int = 0,
        @SerializedName("is_show_userinfo")
        val isShowUserinfo: Int = 0,
        @SerializedName("is_stop_sell")
        val isStopSell: Int = 0,
        @SerializedName("list_title")
        val listTitle: String = "",
        @SerializedName("loop_resource")
        val loopResource: Int = 0,
        @SerializedName("member_icon_default")
        val memberIconDefault: String = "",
        @SerializedName("member_icon_highlight")
        val memberIconHighlight: String = "",
        @SerializedName("member_type")
        val memberType: Int = 0,
        @SerializedName("name")
        val name: String = "",
        @SerializedName("new_has_distribute")
        val newHasDistribute: Int = 0,
        @SerializedName("old_position")
        val oldPosition: Int = 0,
        @SerializedName("old_recycle_bin_state")
        val oldRecycleBinState: Int = 0,
        @SerializedName("on_shelf")
        val onShelf: Int = 0,
        @SerializedName("order_weight")
        val orderWeight: Int = 0,
        @SerializedName("org_content")
        val orgContent: String = "",
        @SerializedName("period")
        val period: String = "",
        @SerializedName("price")
        val price: Double = 0.0,
        @SerializedName("purchase_count")
        val purchaseCount: Int = 0,
        @SerializedName("query_member_list")
        val queryMemberList: List<QueryMember> = emptyList(),
        @SerializedName("recycle_bin_state")
        val recycleBinState: Int = 0,
        @SerializedName("resource_count")
        val resourceCount: Int = 0,
        @SerializedName("sell_mode")
        val sellMode: Int = 0,
        @SerializedName("sell_type")
        val sellType: Int = 0,
        @SerializedName("share_content")
        val shareContent: String = "",
        @SerializedName("share_listen_count")
        val shareListenCount: Int = 0,
        @SerializedName("share_listen_resource")
        val shareListenResource: Int = 0,
        @SerializedName("share_title")
        val shareTitle: String = "",
        @SerializedName("short_content_url")
        val shortContentUrl: String = "",
        @SerializedName("state")
        val state: Int = 0,
        @SerializedName("summary")
        val summary: String = "",
        @SerializedName("superior_distribute_default")
        val superiorDistributeDefault: Int = 0,
        @SerializedName("superior_distribute_percent")
        val superiorDistributePercent: String = "",
        @SerializedName("updated_at")
        val updatedAt: String = "",
        @SerializedName("visible_on")
        val visibleOn: Int = 0,
        @SerializedName("wx_share")
        val wxShare: String = ""
    )

    /**
     * Member entry nested in DataX.queryMemberList. It shares key names with DataX (id, name,
     * img_url, is_member, member_type, state), but each entry is parsed on its own and falls back
     * to the same empty-string and zero defaults.
     */
    data class QueryMember(
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("id")
        val id: String = "",
        @SerializedName("img_url")
        val imgUrl: String = "",
        @SerializedName("is_member")
        val isMember: Int = 0,
        @SerializedName("member_type")
        val memberType: Int = 0,
        @SerializedName("name")
        val name: String = "",
        @SerializedName("state")
        val state: Int = 0
    )
}
