/*
 * Holds the group list message: an api name, a first marker, an int version and a list of
 * SmallClassGroup entries.
 */
package com.cytato.livecore.model;

import java.util.List;

/**
 * 小组set数据
 */
public class SmallClassGroupCmd {
    public String api;

    public String first;
    public int version;

    /**
     * Null until set. getData returns the list itself, so edits made through it change this
     * object.
     */
    public List<SmallClassGroup> data;


    public String getApi() {
        return api;
    }

    public List<SmallClassGroup> getData() {
        return data;
    }


    public String getFirst() {
        return first;
    }

    public int getVersion() {
        return version;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setData(List<SmallClassGroup> data) {
        this.data = data;
    }


    public void setFirst(String first) {
        this.first = first;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
