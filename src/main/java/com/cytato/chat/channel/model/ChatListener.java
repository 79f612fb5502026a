package com.cytato.chat.channel.model;

/** Results of the chat channel. */
public interface ChatListener {

    /** A result: 0 is success; data carries what came back. */
    class Result<T> {
        public int resultCode;
        public String msg;
        public T data;

        public Result(int resultCode, String msg, T data) {
            this.resultCode = resultCode;
            this.msg = msg;
            this.data = data;
        }
    }
}
