package com.cytato.livecore.model;

/** One student's award count in a class. */
public class Award {
    public AllAward.CountBean count;

    public AllAward.CountBean getCount() {
        return count;
    }
}
