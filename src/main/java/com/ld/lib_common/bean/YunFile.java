/*
 * Describes one file or directory entry by its path, size and name, with a check flag, and can be
 * passed through a Parcel.
 */
package com.ld.lib_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class YunFile implements Parcelable {

    public String path;
    public long size;
    public String fileName;
    public boolean isDirectory;
    public boolean isCheck;

    public YunFile(){
    }

    /**
     * size arrives as an int and is widened to the long field; isDirectory and isCheck stay false.
     */
    public YunFile(String path, int size, String fileName){
       this.path = path ;
       this.size = size ;
       this.fileName = fileName ;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of path, isDirectory, fileName, isCheck and size differs from the
        // declaration order; the Parcel constructor must read in this same order, taking each
        // boolean as one byte that is true when non-zero.
        dest.writeString(this.path);
        dest.writeByte(this.isDirectory ? (byte) 1 : (byte) 0);
        dest.writeString(this.fileName);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeLong(this.size);
    }

    protected YunFile(Parcel in) {
        this.path = in.readString();
        this.isDirectory = in.readByte() != 0;
        this.fileName = in.readString();
        this.isCheck = in.readByte() != 0;
        this.size = in.readLong();
    }

    public static final Parcelable.Creator<YunFile> CREATOR = new Parcelable.Creator<YunFile>() {
        @Override
        public YunFile createFromParcel(Parcel source) {
            return new YunFile(source);
        }

        @Override
        public YunFile[] newArray(int size) {
            return new YunFile[size];
        }
    };
}
