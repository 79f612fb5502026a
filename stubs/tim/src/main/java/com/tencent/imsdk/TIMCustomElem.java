// Stands in for the Tencent IM SDK (v1 API): a custom element (desc, data, ext).
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private String desc = "";
    private byte[] data = new byte[0];
    private byte[] ext = new byte[0];

    public TIMCustomElem() {
        type = TIMElemType.Custom;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getExt() {
        return ext;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }
}
