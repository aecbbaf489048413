/*
 * Holds a task group for a game: a category, a start and end time, the game's details in
 * GameInfoBean and the missions in a list of MissionsBean. getItemType returns category, so a
 * multi-type adapter of the BaseRecyclerViewAdapterHelper library can choose a layout for each
 * group from that value. The outer class and both nested beans implement Parcelable, and in each
 * of them writeToParcel and the Parcel constructor must handle fields in the same order, since
 * Parcel stores values by position only.
 */
package com.ld.lib_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class TaskListRsp implements Parcelable, MultiItemEntity {

    public int category;
    public String endTime;
    public int gameId;
    public int id;
    public String startTime;
    public GameInfoBean gameInfo;
    public List<MissionsBean> missions;

    @Override
    public int getItemType() {
        return category;
    }

    public static class MissionsBean implements Parcelable {

        public int cid;
        public int id;
        public String name;
        public int rewardLb;
        public int rewardPoints;
        public int status;
        public int type;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the seven fields in declaration order, name being the only string; the Parcel
         * constructor below reads them back in that same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.cid);
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.rewardLb);
            dest.writeInt(this.rewardPoints);
            dest.writeInt(this.status);
            dest.writeInt(this.type);
        }

        public MissionsBean() {
        }

        protected MissionsBean(Parcel in) {
            this.cid = in.readInt();
            this.id = in.readInt();
            this.name = in.readString();
            this.rewardLb = in.readInt();
            this.rewardPoints = in.readInt();
            this.status = in.readInt();
            this.type = in.readInt();
        }

        public static final Parcelable.Creator<MissionsBean> CREATOR = new Parcelable.Creator<MissionsBean>() {
            @Override
            public MissionsBean createFromParcel(Parcel source) {
                return new MissionsBean(source);
            }

            @Override
            public MissionsBean[] newArray(int size) {
                return new MissionsBean[size];
            }
        };
    }
    public static class GameInfoBean implements Parcelable {

        public int gameSize;
        public String appDownloadUrl;
        public String gameSltUrl;
        public String gamename;
        public int id;
        public String appPackageName;
        public int version_code;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Only appDownloadUrl, gameSltUrl, gamename and id are written, so gameSize,
         * appPackageName and version_code come back as null or 0 after a round trip through a
         * Parcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.appDownloadUrl);
            dest.writeString(this.gameSltUrl);
            dest.writeString(this.gamename);
            dest.writeInt(this.id);
        }

        public GameInfoBean() {
        }

        /**
         * Reads the same four fields in the order writeToParcel wrote them.
         */
        protected GameInfoBean(Parcel in) {
            this.appDownloadUrl = in.readString();
            this.gameSltUrl = in.readString();
            this.gamename = in.readString();
            this.id = in.readInt();
        }

        public static final Parcelable.Creator<GameInfoBean> CREATOR = new Parcelable.Creator<GameInfoBean>() {
            @Override
            public GameInfoBean createFromParcel(Parcel source) {
                return new GameInfoBean(source);
            }

            @Override
            public GameInfoBean[] newArray(int size) {
                return new GameInfoBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.category);
        dest.writeString(this.endTime);
        dest.writeInt(this.gameId);
        dest.writeInt(this.id);
        dest.writeString(this.startTime);
        // writeParcelable stores the class name before the contents, so readParcelable can rebuild
        // a GameInfoBean; a null gameInfo is written as a null marker and read back as null.
        dest.writeParcelable(this.gameInfo, flags);
        // Each MissionsBean is Parcelable, so writeList stores it together with its class name.
        dest.writeList(this.missions);
    }

    public TaskListRsp() {
    }

    protected TaskListRsp(Parcel in) {
        this.category = in.readInt();
        this.endTime = in.readString();
        this.gameId = in.readInt();
        this.id = in.readInt();
        this.startTime = in.readString();
        // The GameInfoBean class loader is passed so the stored class name can be resolved when
        // the object is rebuilt.
        this.gameInfo = in.readParcelable(GameInfoBean.class.getClassLoader());
        // The list is created here and filled by readList, which uses the MissionsBean class
        // loader for the same reason.
        this.missions = new ArrayList<MissionsBean>();
        in.readList(this.missions, MissionsBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<TaskListRsp> CREATOR = new Parcelable.Creator<TaskListRsp>() {
        @Override
        public TaskListRsp createFromParcel(Parcel source) {
            return new TaskListRsp(source);
        }

        @Override
        public TaskListRsp[] newArray(int size) {
            return new TaskListRsp[size];
        }
    };
}
