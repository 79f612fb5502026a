/*
 * Wraps one group record holding an id, a name, an inner sequence id, a flag and a list of member
 * users. Each level has a toString that nests the next: printing a DividerGroupInfo calls
 * GroupBean.toString, which prints the list. The list's toString in turn calls
 * GroupUsersBean.toString for each member, so the whole tree appears in one string.
 */
package com.cytato.livecore.model;

import java.util.List;

public class DividerGroupInfo {

    /**
     * group_id : 4
     * group_name : 对对对
     * inner_seq_id : 139
     * flag : 0
     * group_users : [{"user_id":0,"name":""}]
     */
    public GroupBean group;

    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    /**
     * A null group prints as group=null rather than throwing, because string concatenation turns
     * null into the text null.
     */
    @Override
    public String toString() {
        return "DividerGroupInfo{" +
            "group=" + group +
            '}';
    }

    public static class GroupBean {
        public int group_id;
        public String group_name;
        public int inner_seq_id;
        public int flag;
        /**
         * group_users may be null, and getGroup_users returns this same list reference, so changes
         * made through it show up in this object.
         */
        public List<GroupUsersBean> group_users;

        /**
         * group_name is wrapped in single quotes, and the list is printed by its own toString.
         * With the sample this gives group_id=4, inner_seq_id=139, flag=0.
         */
        @Override
        public String toString() {
            return "GroupBean{" +
                "group_id=" + group_id +
                ", group_name='" + group_name + '\'' +
                ", inner_seq_id=" + inner_seq_id +
                ", flag=" + flag +
                ", group_users=" + group_users +
                '}';
        }

        public int getFlag() {
            return flag;
        }

        public int getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public List<GroupUsersBean> getGroup_users() {
            return group_users;
        }

        public int getInner_seq_id() {
            return inner_seq_id;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setGroup_users(List<GroupUsersBean> group_users) {
            this.group_users = group_users;
        }

        public void setInner_seq_id(int inner_seq_id) {
            this.inner_seq_id = inner_seq_id;
        }

        public static class GroupUsersBean {
            /**
             * user_id is an int here, while most other messages keep user ids as strings.
             */
            public int user_id;
            public String name;

            public String getName() {
                return name;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            @Override
            public String toString() {
                return "GroupUsersBean{" +
                    "user_id=" + user_id +
                    ", name='" + name + '\'' +
                    '}';
            }
        }
    }
}
