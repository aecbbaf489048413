/*
 * Describes one file or app package in an upload list and carries it between Android components as
 * a Parcelable. Besides names, paths, URLs and sizes, it tracks selection, progress, upload type
 * and status, and whether the package is split or has OBB data. writeToParcel, the Parcel
 * constructor and readFromParcel handle the same fields in the same order. A field added to one
 * must therefore go into all three at the same position. The split and OBB path lists and the icon
 * are never parcelled; only the splitModel and obbModel flags carry their effect across.
 */
package com.ld.cloud.sdk.base.bean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UploadFileInfo implements Parcelable {

    public int position;

    private String fileName;//文件或文件夹名称
    /**
     * The icon is not parcelled, so it is null after passing through a Parcel; nor is it in the
     * JSON (the upload queue and its progress).
     */
    private transient Drawable icon;//本地图标
    private String iconPath;
    private String path;
    private boolean isDirectory;//是否是文件夹
    private boolean isCheck;//是否已选择
    private String md5;
    private boolean fixMd5 = false;//是否修复md5
    private String packageName;
    private long size;
    private String ssize;
    private String name;
    private String version;
    private String apkUrl;
    private String iconUrl;
    private long versionCode;
    /**
     * This is a running total, since setSizeLength adds to it instead of replacing it.
     */
    private long sizeLength;
    private long enqueue;

    private boolean isSelected;
    private boolean isForbid = false;
    private int downLoadingProgress;
    private UploadFileType mUploadFileType;
    private String uploadFileUrl;
    /**
     * These lists are never written to a Parcel. After a round trip they are null, and only
     * splitModel and obbModel still reflect them.
     */
    private transient List<String> splitPath;
    private transient List<String> obbPaths;
    /**
     * New instances start as UPLOADING, but a Parcel holding -1 for the status restores null
     * instead.
     */
    private UploadFileStatus mUploadFileStatus = UploadFileStatus.UPLOADING;

    private int minSdkVersion;
    /**
     * Both flags are 1 once the matching setter saw data, or 0 otherwise. Unlike the lists they
     * are parcelled, so isSplitApk keeps its answer on the far side.
     */
    private int splitModel;
    private int obbModel;


    /**
     * Split paths, or either flag at 1, make this true. An object with only OBB data therefore
     * counts as split: setObbPaths with one path sets obbModel to 1, and this then returns true.
     */
    public boolean isSplitApk() {
        return (splitPath != null && splitPath.size() > 0) || splitModel == 1 || obbModel == 1;
    }

    /**
     * Looks only at the transient list, so after unparcelling it returns false even when obbModel
     * is 1.
     */
    public boolean hasObbData() {
        return obbPaths != null && obbPaths.size() > 0;
    }

    public List<String> getObbPaths() {
        return obbPaths;
    }

    /**
     * The flag is only ever raised. A later call with null or an empty list leaves obbModel at 1.
     */
    public void setObbPaths(List<String> obbPaths) {
        this.obbPaths = obbPaths;
        if (hasObbData()) {
            this.obbModel = 1;
        }
    }

    public long getSizeLength() {
        return sizeLength;
    }

    /**
     * Example: calls with 100 and then 50 leave sizeLength at 150, and nothing in this class
     * resets it.
     */
    public void setSizeLength(long sizeLength) {
        this.sizeLength += sizeLength;
    }

    public List<String> getSplitPath() {
        return splitPath;
    }

    public UploadFileStatus getUploadFileStatus() {
        return mUploadFileStatus;
    }

    public void setUploadFileStatus(UploadFileStatus mUploadFileStatus) {
        this.mUploadFileStatus = mUploadFileStatus;
    }

    public int getDownLoadingProgress() {
        return downLoadingProgress;
    }

    public void setDownLoadingProgress(int downLoadingProgress) {
        this.downLoadingProgress = downLoadingProgress;
    }

    public UploadFileType getUploadFileType() {
        return mUploadFileType;
    }

    public void setUploadFileType(UploadFileType mUploadFileType) {
        this.mUploadFileType = mUploadFileType;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public void setDirectory(boolean directory) {
        isDirectory = directory;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isForbid() {
        return isForbid;
    }

    public void setForbid(boolean forbid) {
        isForbid = forbid;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUploadFileUrl(String uploadFileUrl) {
        this.uploadFileUrl = uploadFileUrl;
    }

    public String getUploadFileUrl() {
        return uploadFileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isFixMd5() {
        return fixMd5;
    }

    public void setFixMd5(boolean fixMd5) {
        this.fixMd5 = fixMd5;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSsize() {
        return ssize;
    }

    public void setSsize(String ssize) {
        this.ssize = ssize;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getEnqueue() {
        return enqueue;
    }

    public void setEnqueue(long enqueue) {
        this.enqueue = enqueue;
    }

    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    public void setMinSdkVersion(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }


    /**
     * The output is labelled UploadApkInfo and prints the icon through the Drawable's own
     * toString. It omits the split and OBB data, progress, the forbid flag, enqueue and
     * sizeLength.
     */
    @Override
    public String toString() {
        return "UploadApkInfo{" +
                "fileName='" + fileName + '\'' +
                ", path='" + path + '\'' +
                ", name='" + name + '\'' +
                ", icon=" + icon +
                ", iconPath='" + iconPath + '\'' +
                ", md5='" + md5 + '\'' +
                ", fixMd5='" + fixMd5 + '\'' +
                ", packageName='" + packageName + '\'' +
                ", size=" + size +
                ", ssize='" + ssize + '\'' +
                ", version='" + version + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", apkUrl='" + apkUrl + '\'' +
                ", position=" + position +
                ", isSelected=" + isSelected +
                ", isDirectory=" + isDirectory +
                ", isCheck=" + isCheck +
                ", mUploadFileType=" + mUploadFileType +
                ", uploadFileUrl=" + uploadFileUrl +
                ", mUploadFileStatus=" + mUploadFileStatus +
                ", minSdkVersion=" + minSdkVersion +
                '}';
    }

    public UploadFileInfo() {
    }

    /**
     * The one name fills both fileName and name, and the int size widens into the long field, so
     * this constructor cannot express sizes past Integer.MAX_VALUE.
     */
    public UploadFileInfo(String path, int size, String ssize, String name, UploadFileType mUploadFileType) {
        this.path = path;
        this.size = size;
        this.ssize = ssize;
        this.fileName = name;
        this.name = name;
        this.mUploadFileType = mUploadFileType;
    }

    /**
     * Sets splitModel to 1 whenever isSplitApk() is true afterwards. That also happens with an
     * empty list if obbModel is already 1, and the flag is never lowered back to 0.
     */
    public void setSplitPath(List<String> splitPath) {
        this.splitPath = splitPath;
        if (isSplitApk()) {
            this.splitModel = 1;
        }
    }

    /**
     * createFromParcel rebuilds through the protected Parcel constructor. newArray only allocates
     * an empty array of the requested length.
     */
    public static final Parcelable.Creator<UploadFileInfo> CREATOR = new Parcelable.Creator<UploadFileInfo>() {
        @Override
        public UploadFileInfo createFromParcel(Parcel source) {
            return new UploadFileInfo(source);
        }

        @Override
        public UploadFileInfo[] newArray(int size) {
            return new UploadFileInfo[size];
        }
    };

    /**
     * Zero reports that the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as one byte each, and any nonzero byte reads back as true. Enums go out as
     * their ordinal, so both sides depend on the declaration order of UploadFileType and
     * UploadFileStatus.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeByte(this.isDirectory ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeString(this.path);
        dest.writeString(this.uploadFileUrl);
        dest.writeString(this.name);
        dest.writeString(this.iconPath);
        dest.writeString(this.md5);
        dest.writeByte(this.fixMd5 ? (byte) 1 : (byte) 0);
        dest.writeString(this.packageName);
        dest.writeLong(this.size);
        dest.writeLong(this.enqueue);
        dest.writeString(this.ssize);
        dest.writeString(this.version);
        dest.writeString(this.iconUrl);
        dest.writeString(this.apkUrl);
        dest.writeInt(this.position);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isForbid ? (byte) 1 : (byte) 0);
        dest.writeInt(this.downLoadingProgress);
        // -1 stands for a null enum, and both readers turn it back into null.
        dest.writeInt(this.mUploadFileType == null ? -1 : this.mUploadFileType.ordinal());
        dest.writeInt(this.mUploadFileStatus == null ? -1 : this.mUploadFileStatus.ordinal());
        dest.writeInt(this.splitModel);
        dest.writeInt(this.obbModel);
        dest.writeLong(this.versionCode);
        dest.writeLong(this.sizeLength);
        dest.writeInt(this.minSdkVersion);
    }

    /**
     * Refills an existing object in the same order as the constructor. The icon and the two path
     * lists are not read, so they keep whatever they held before.
     */
    public void readFromParcel(Parcel source) {
        this.fileName = source.readString();
        this.isDirectory = source.readByte() != 0;
        this.isCheck = source.readByte() != 0;
        this.path = source.readString();
        this.uploadFileUrl = source.readString();
        this.name = source.readString();
        this.iconPath = source.readString();
        this.md5 = source.readString();
        this.fixMd5 = source.readByte() != 0;
        this.packageName = source.readString();
        this.size = source.readLong();
        this.enqueue = source.readLong();
        this.ssize = source.readString();
        this.version = source.readString();
        this.iconUrl = source.readString();
        this.apkUrl = source.readString();
        this.position = source.readInt();
        this.isSelected = source.readByte() != 0;
        this.isForbid = source.readByte() != 0;
        this.downLoadingProgress = source.readInt();
        int tmpMUploadFileType = source.readInt();
        // Indexes values() with the stored ordinal. Any value other than -1 outside the enum's
        // range throws ArrayIndexOutOfBoundsException.
        this.mUploadFileType = tmpMUploadFileType == -1 ? null : UploadFileType.values()[tmpMUploadFileType];
        int tmpMUploadFileStatus = source.readInt();
        this.mUploadFileStatus = tmpMUploadFileStatus == -1 ? null : UploadFileStatus.values()[tmpMUploadFileStatus];
        this.splitModel = source.readInt();
        this.obbModel = source.readInt();
        this.versionCode = source.readLong();
        this.sizeLength = source.readLong();
        this.minSdkVersion = source.readInt();
    }

    /**
     * CREATOR calls this constructor. It leaves icon, splitPath and obbPaths null, so hasObbData()
     * is false while isSplitApk() can still be true from the flags.
     */
    protected UploadFileInfo(Parcel in) {
        this.fileName = in.readString();
        this.isDirectory = in.readByte() != 0;
        this.isCheck = in.readByte() != 0;
        this.path = in.readString();
        this.uploadFileUrl = in.readString();
        this.name = in.readString();
        this.iconPath = in.readString();
        this.md5 = in.readString();
        this.fixMd5 = in.readByte() != 0;
        this.packageName = in.readString();
        this.size = in.readLong();
        this.enqueue = in.readLong();
        this.ssize = in.readString();
        this.version = in.readString();
        this.iconUrl = in.readString();
        this.apkUrl = in.readString();
        this.position = in.readInt();
        this.isSelected = in.readByte() != 0;
        this.isForbid = in.readByte() != 0;
        this.downLoadingProgress = in.readInt();
        int tmpMUploadFileType = in.readInt();
        this.mUploadFileType = tmpMUploadFileType == -1 ? null : UploadFileType.values()[tmpMUploadFileType];
        int tmpMUploadFileStatus = in.readInt();
        this.mUploadFileStatus = tmpMUploadFileStatus == -1 ? null : UploadFileStatus.values()[tmpMUploadFileStatus];
        this.splitModel = in.readInt();
        this.obbModel = in.readInt();
        this.versionCode = in.readLong();
        this.sizeLength = in.readLong();
        this.minSdkVersion = in.readInt();
    }
}
