/*
 * Carries a cloud phone's device id between Android components as a Parcelable. The id is the only
 * field, written and read back as one string.
 */
package com.ld.cloud.sdk.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打开数据中心的云手机设备
 */
public class CloudDiskDeviceInfo implements Parcelable {

    private final String deviceId;

    public CloudDiskDeviceInfo(String deviceId) {
        this.deviceId = deviceId;
    }

    protected CloudDiskDeviceInfo(Parcel in) {
        deviceId = in.readString();
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable needs this: unmarshalling goes through the protected Parcel constructor above.
     */
    public static final Creator<CloudDiskDeviceInfo> CREATOR = new Creator<CloudDiskDeviceInfo>() {
        @Override
        public CloudDiskDeviceInfo createFromParcel(Parcel in) {
            return new CloudDiskDeviceInfo(in);
        }

        @Override
        public CloudDiskDeviceInfo[] newArray(int size) {
            return new CloudDiskDeviceInfo[size];
        }
    };
}
