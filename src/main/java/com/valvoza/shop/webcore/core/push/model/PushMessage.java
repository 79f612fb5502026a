/*
 * Holds a parsed push message: an action code string that parseLoadUrl switches on, and a nested
 * Params with every field the actions may read. Fields are public and are also exposed through
 * getters and setters, so any holder can change them after construction. No field is checked or
 * defaulted. Params built by parsePushMessage hold non-null strings because every value comes from
 * getString, but values set elsewhere may be null.
 */
package com.valvoza.shop.webcore.core.push.model;

/**
 * @function 推送消息实体类
 */

public class PushMessage {

    /**
     * This is compared as a string against codes such as "1" to "15" and "100", not parsed as a
     * number, so a value like "01" matches no route.
     */
    public String action;
    /**
     * parseLoadUrl reads this without a null check, so a message passed there must carry params.
     */
    public Params params;

    public PushMessage(String action, Params params) {
        this.action = action;
        this.params = params;
    }

    public String getAction() {
        return action;
    }

    public Params getParams() {
        return params;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * One flat set of fields is shared by all actions, and each action reads only its own subset.
     * Clock routes use clock_type, clock_id and clock_theme or diary_id, while the content_page
     * routes encode the res, product, app and type fields.
     */
    public static class Params {
        public String res_id;
        public String res_type;
        public String type;
        public String product_id;
        public String app_id;
        public String team_buy_id;

        public String clock_id;
        public String clock_type;
        public String clock_theme;
        public String diary_id;

        public String url;

        /**
         * Eleven strings are passed with no names at the call site, so callers must keep this
         * exact order; a swapped pair compiles and only shows up as a wrong URL.
         */
        public Params(String res_id, String res_type, String type, String product_id, String app_id, String team_buy_id,
                      String clock_id, String clock_type, String clock_theme, String diary_id,
                      String url) {
            this.res_id = res_id;
            this.res_type = res_type;
            this.type = type;
            this.product_id = product_id;
            this.app_id = app_id;
            this.team_buy_id = team_buy_id;
            this.clock_id = clock_id;
            this.clock_type = clock_type;
            this.clock_theme = clock_theme;
            this.diary_id = diary_id;
            this.url = url;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getClock_id() {
            return clock_id;
        }

        public String getClock_theme() {
            return clock_theme;
        }

        public String getClock_type() {
            return clock_type;
        }

        public String getDiary_id() {
            return diary_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getRes_id() {
            return res_id;
        }

        public String getRes_type() {
            return res_type;
        }

        public String getTeam_buy_id() {
            return team_buy_id;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setClock_id(String clock_id) {
            this.clock_id = clock_id;
        }

        public void setClock_theme(String clock_theme) {
            this.clock_theme = clock_theme;
        }

        public void setClock_type(String clock_type) {
            this.clock_type = clock_type;
        }

        public void setDiary_id(String diary_id) {
            this.diary_id = diary_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setRes_id(String res_id) {
            this.res_id = res_id;
        }

        public void setRes_type(String res_type) {
            this.res_type = res_type;
        }

        public void setTeam_buy_id(String team_buy_id) {
            this.team_buy_id = team_buy_id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
