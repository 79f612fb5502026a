/*
 * Carries a class join record and a business server URL as an Android Parcelable, so the pair can
 * travel through an Intent or Bundle. writeToParcel writes the join record first and the URL
 * second. The Parcel constructor reads them back in that same order. CREATOR rebuilds each
 * instance through that constructor.
 */
package com.cytato.liveui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cytato.livecore.model.WcrClassJoinInfo;

public class ExitRoomInfo implements Parcelable {

    public WcrClassJoinInfo classJoinInfo;
    public String businessServerUrl;

    public String getBusinessServerUrl() {
        return businessServerUrl;
    }

    public WcrClassJoinInfo getClassJoinInfo() {
        return classJoinInfo;
    }

    public void setBusinessServerUrl(String businessServerUrl) {
        this.businessServerUrl = businessServerUrl;
    }

    public void setClassJoinInfo(WcrClassJoinInfo classJoinInfo) {
        this.classJoinInfo = classJoinInfo;
    }

    @Override
    public String toString() {
        return "ExitRoomInfo{" +
                "classJoinInfo=" + classJoinInfo +
                ", businessServerUrl='" + businessServerUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; swapping either
        // side would make the URL string be read where the join record is expected.
        dest.writeParcelable(this.classJoinInfo, flags);
        dest.writeString(this.businessServerUrl);
    }

    public ExitRoomInfo() {
    }

    public ExitRoomInfo(Parcel in) {
        // The class loader of WcrClassJoinInfo lets readParcelable find that type's CREATOR; a
        // join record written as null is read back as null.
        this.classJoinInfo = in.readParcelable(WcrClassJoinInfo.class.getClassLoader());
        this.businessServerUrl = in.readString();
    }

    public static final Parcelable.Creator<ExitRoomInfo> CREATOR = new Parcelable.Creator<ExitRoomInfo>() {
        @Override
        public ExitRoomInfo createFromParcel(Parcel source) {
            return new ExitRoomInfo(source);
        }

        @Override
        public ExitRoomInfo[] newArray(int size) {
            return new ExitRoomInfo[size];
        }
    };
}
