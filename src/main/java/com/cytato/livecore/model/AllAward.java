/*
 * Each entry pairs a student id with a count; the getters return the fields as stored, so an
 * unfilled list comes back null.
 */
package com.cytato.livecore.model;

import java.util.List;

/** Every student's award count in a class. */
public class AllAward {
    public List<CountBean> count;

    public List<CountBean> getCount() {
        return count;
    }

    public static class CountBean {
        public long id;
        public int count;

        public long getId() {
            return id;
        }

        public int getCount() {
            return count;
        }
    }
}
