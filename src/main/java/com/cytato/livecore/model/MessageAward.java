/*
 * Holds a batch of award records for one lesson: a lesson id and a list of Award entries. Each
 * entry names a user, a target, a lesson id, three star counts and an animation id. SerializedName
 * maps the short JSON keys onto readable fields: rcnt to totalStar, allrcnt to allStar, currentcnt
 * to curStar and animation_id to awardType.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageAward {

    /**
     * data : [{"userid":"62565","targetid":"123456","rcnt":4,"allrcnt":10,"animation_id":""},{"userid":"82263","targetid":"123452","rcnt":3,"allrcnt":9,"animation_id":""}]
     * lessonid : 4242
     */

    @SerializedName("lessonid")
    public String lessonId;
    /**
     * data holds one Award per array entry and stays null if never set; the sample carries two
     * entries.
     */
    public List<Award> data;

    public List<Award> getData() {
        return data;
    }

    public String getlessonId() {
        return lessonId;
    }

    public void setData(List<Award> data) {
        this.data = data;
    }

    public void setlessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public static class Award {

        /**
         * userid : 62565
         * targetid : 123456
         * rcnt : 4
         * allrcnt : 10
         * animation_id :
         */

        @SerializedName("userid")
        public String userId;
        @SerializedName("targetid")
        public String targetId;
        /**
         * Each Award can carry its own lessonid, separate from the outer lessonId. The sample
         * entries omit it, so Gson leaves it null for them.
         */
        @SerializedName("lessonid")
        public String lessonId;
        @SerializedName("rcnt")
        public int totalStar;
        @SerializedName("allrcnt")
        public int allStar;
        /**
         * currentcnt is absent from the sample, so curStar stays 0 for those entries. In the first
         * sample entry, totalStar is 4 and allStar is 10.
         */
        @SerializedName("currentcnt")
        public int curStar;
        @SerializedName("animation_id")
        public String awardType;

        public int getAllStar() {
            return allStar;
        }

        public String getAwardType() {
            return awardType;
        }

        public int getCurStar() {
            return curStar;
        }

        public String getLessonId() {
            return lessonId;
        }

        public String getTargetId() {
            return targetId;
        }

        public int getTotalStar() {
            return totalStar;
        }

        public String getUserId() {
            return userId;
        }

        public void setAllStar(int allStar) {
            this.allStar = allStar;
        }

        public void setAwardType(String awardType) {
            this.awardType = awardType;
        }

        public void setCurStar(int curStar) {
            this.curStar = curStar;
        }

        public void setLessonId(String lessonId) {
            this.lessonId = lessonId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public void setTotalStar(int totalStar) {
            this.totalStar = totalStar;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
