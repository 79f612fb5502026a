/*
 * Holds one group: an id, a name, a member count and an array of member ids, each a plain public
 * field with a getter and setter.
 */
package com.cytato.livecore.model;

/**
 * 小组数据信息
 */

public class SmallClassGroup {

    public int group_id;
    public String group_name;
    /**
     * Stored apart from group_users, so nothing keeps it equal to group_users.length. The array
     * may also be null.
     */
    public int total_num;
    public int[] group_users;

    public int getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public int[] getGroup_users() {
        return group_users;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setGroup_users(int[] group_users) {
        this.group_users = group_users;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

}
