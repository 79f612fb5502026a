/*
 * Response from the picture upload: a status, a time and a data part holding the stored file's
 * name and its oss address, which ChatPresenter treats as the sent image's URL.
 */
package com.cytato.chat.entity;

public class PicUpload {

    public PicUploadData data;
    public String status;
    public String time;

    public PicUploadData getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public void setData(PicUploadData picUploadData) {
        this.data = picUploadData;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing PicUpload instance.
     */
    public class PicUploadData {

        public String name;
        public String oss;

        public String getName() {
            return name;
        }

        public String getOss() {
            return oss;
        }

        public void setName(String picName) {
            this.name = picName;
        }

        public void setOss(String picPath) {
            this.oss = picPath;
        }
    }
}
