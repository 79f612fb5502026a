/*
 * Pairs a command name with a payload of words and a duration held in the nested DataBean, as in
 * the sample where cmd shake carries a duration of 5000.
 */
package com.cytato.livecore.model;

public class CMDBean {

    /**
     * cmd : shake
     * data : {"words":"shake hand","duration":5000}
     */

    public String cmd;
    public DataBean data;

    public String getCmd() {
        return cmd;
    }

    public DataBean getData() {
        return data;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload held by CMDBean.data, which is null until it is assigned, so callers of getData must
     * handle null.
     */
    public static class DataBean {
        /**
         * words : shake hand
         * duration : 5000
         */

        public String words;
        public int duration;

        public int getDuration() {
            return duration;
        }

        public String getWords() {
            return words;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }
}
