/*
 * One class serves as both a Gson model of course replies and a Room entity of recent_learn rows.
 * Fields without @Ignore are columns; @Ignore fields come only from server replies and are never
 * stored or loaded. Room keys rows on five columns, but equals and hashCode leave out bUserId. As
 * a result, different users' rows for one course collide in a HashSet.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A course of the learning centre, stored as a recent-learn row (table recent_learn of RecentLearnDatabase).
 * Only the columns the recent-learn store reads or writes are fields here; the table's other columns stay null.
 */
@Entity(tableName = "recent_learn", primaryKeys = {"bUserId", "resourceId", "resourceType", "appId", "classId"})
public class Course {
    // bUserId has no serialized name, so Gson leaves it empty unless the reply has a key spelled
    // bUserId. Rows saved while it is still empty share one key space across users.
    @NonNull public String bUserId = "";
    // Key columns are @NonNull and start as empty strings, since Room rejects null primary key
    // fields. A reply missing app_id therefore leaves "" here.
    @SerializedName("app_id")
    @NonNull public String appId = "";
    @SerializedName("resource_id")
    @NonNull public String resourceId = "";
    // resourceType is a primitive int, so a missing resource_type reads as 0 and goes into the key
    // as 0.
    @SerializedName("resource_type")
    public int resourceType;
    @SerializedName("class_id")
    @NonNull public String classId = "";
    @SerializedName("user_id")
    public String userId = "";
    public String questionId = "";
    public int isShowResourceCount;
    public int parentType;
    public int courseCount;
    public int isExpand;
    public int sectionType;
    // checked is stored as an int. isChecked treats only the value 1 as checked.
    public int checked;
    public int visibility;
    public int isRecently;
    // isAvailable and isDeleted are boxed, so their columns can hold null when the server omits
    // them. The int columns above read 0 instead.
    @SerializedName("is_available")
    public Integer isAvailable;
    @SerializedName("is_deleted")
    public Integer isDeleted;
    @SerializedName("img_url")
    public String imgUrl;
    @SerializedName("resource_title")
    public String resourceTitle;
    @SerializedName("shop_name")
    public String shopName;
    @SerializedName("shop_logo")
    public String shopLogo;
    @SerializedName("jump_url")
    public String jumpUrl;
    public String title;
    @SerializedName("content_app_id")
    public String contentAppId;
    // Stored under the column name time, while Gson reads learn_time. As a Long, it keeps null for
    // rows with no time.
    @ColumnInfo(name = "time")
    @SerializedName("learn_time")
    public Long learnTime;

    // States the server answers for a course; not stored.
    @Ignore @SerializedName("is_stop_sell") public Integer isStopSell;
    // Room neither stores nor loads @Ignore fields. A Course read from the table has them null or
    // 0, except status, which is 1.
    @Ignore @SerializedName("is_expired") public Integer isExpired;
    @Ignore @SerializedName("is_off_shelf") public Integer isOffShelf;
    @Ignore @SerializedName("is_hidden") public Integer isHidden;
    @Ignore @SerializedName("is_refund") public Integer isRefund;
    @Ignore @SerializedName("is_forbidden") public Integer isForbidden;
    @Ignore @SerializedName("top_status") public int topStatus;
    @Ignore @SerializedName("c_user_id") public String cUserId;
    // The initializer runs in the constructor, so status is 1 for every new instance, including
    // those Room builds from rows.
    @Ignore public int status = 1;
    // These flags have no @SerializedName and no column. They stay 0 unless a reply has a key
    // spelled exactly like the field or code sets them.
    @Ignore public int expiredFlag;
    @Ignore public int lockedFlag;
    @Ignore public int refundedFlag;
    @Ignore public int disabledFlag;
    @Ignore public int hiddenFlag;
    @Ignore public int deletedFlag;
    @Ignore public int offlineFlag;
    @Ignore public String coverUrl;
    @Ignore @SerializedName("type") public int type;
    /** 1: the shop deleted the content (the recycle bin shows it as gone). */
    @Ignore @SerializedName("delete_state") public int deleteState;
    @Ignore public String description;
    @Ignore public boolean isSynced;
    // The Java transient modifier makes Gson skip needUpdate both when reading and when writing,
    // and @Ignore keeps it out of the table.
    @Ignore public transient boolean needUpdate;
    // The home page's course rows (my.all.course.lists / top courses); not stored. learnStatus 1: in the recent-learn list.
    @Ignore @SerializedName("finished_state") public Integer finishState;
    @Ignore @SerializedName("update_count") public Integer updateCount;
    @Ignore @SerializedName("hide_title_icon") public boolean hideTitleIcon;
    @Ignore @SerializedName("parent_id") public String parentId;
    @Ignore @SerializedName("top_parent_id") public String topParentId;
    @Ignore @SerializedName("top_parent_type") public Integer topParentType;
    @Ignore @SerializedName("top_parent_title") public String topParentTitle;
    @Ignore public int learnStatus;

    // These getters return the boxed value as held. Comparing one with an int unboxes it and
    // throws when the value is null.
    public Integer getIsAvailable() { return isAvailable; }
    public Integer getIsDeleted() { return isDeleted; }
    public Integer getIsStopSell() { return isStopSell; }
    public Integer getIsExpired() { return isExpired; }
    public Integer getIsOffShelf() { return isOffShelf; }
    public Integer getIsHidden() { return isHidden; }
    // Only 1 counts as checked; 0 or any other value gives false.
    public boolean isChecked() { return checked == 1; }
    public Integer getIsRefund() { return isRefund; }
    public Integer getIsForbidden() { return isForbidden; }
    public String getResourceId() { return resourceId; }
    public String getResourceTitle() { return resourceTitle; }
    public void setResourceTitle(String resourceTitle) { this.resourceTitle = resourceTitle; }
    public String getImgUrl() { return imgUrl; }
    // getResourceImage and getImgUrl both read imgUrl, so setImgUrl changes what either returns.
    public String getResourceImage() { return imgUrl; }
    // Reads topStatus, which is @Ignore, so it is 0 on a course loaded from recent_learn.
    public int getIsTop() { return topStatus; }
    /** The course's type code: its resource type. */
    public int getCourseType() { return resourceType; }
    /** 0 until the course is in the recent-learn list (learnStatus). */
    public int getRecentLearnStatus() { return learnStatus; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    // null for a row stored without a time.
    public Long getLearnTime() { return learnTime; }
    public void setLearnTime(Long learnTime) { this.learnTime = learnTime; }
    // needUpdate lives only in memory: it is neither stored nor serialized.
    public void setNeedUpdate(boolean needUpdate) { this.needUpdate = needUpdate; }

    /** One course per shop, resource and class: the row's key less the user. */
    @Override
    public boolean equals(Object o) {
        // For example, two courses with resourceId "r1", resourceType 1, appId "a" and classId ""
        // are equal even when bUserId, learnTime or title differ.
        if (this == o) return true;
        if (!(o instanceof Course)) return false;
        Course c = (Course) o;
        return resourceType == c.resourceType && Objects.equals(resourceId, c.resourceId)
                && Objects.equals(appId, c.appId) && Objects.equals(classId, c.classId);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal courses share a hash. These
        // fields are public and mutable, so changing one after adding a Course to a HashSet leaves
        // it in the wrong bucket.
        return Objects.hash(resourceId, resourceType, appId, classId);
    }
}
