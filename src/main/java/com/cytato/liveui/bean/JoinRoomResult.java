package com.cytato.liveui.bean;

/** The answer of the class join API: how the class was recorded. */
public class JoinRoomResult {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String record_mode;

        public String getRecord_mode() {
            return record_mode;
        }

        @Override
        public String toString() {
            return "Data{record_mode='" + record_mode + "'}";
        }
    }
}
