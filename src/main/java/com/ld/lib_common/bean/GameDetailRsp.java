/*
 * Models a game detail response that can be passed between Android components as a Parcelable,
 * with two nested Parcelable types for package entries and related items. Each type writes its
 * fields in writeToParcel and reads them back in a protected Parcel constructor in the same order,
 * and its CREATOR calls that constructor. The outer object carries its two nested lists through
 * writeList and readList. oldVersionName and version_code are not written, so they come back at
 * their defaults after a round trip.
 */
package com.ld.lib_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情
 */
public class GameDetailRsp implements Parcelable {

    /**
     * Fields from id through tag_id are written and read in declaration order; a new field must go
     * at the same position in both writeToParcel and the Parcel constructor, or every later read
     * lands on the wrong value.
     */
    public int id;
    public String gamename;
    public String game_slt_url;
    public String create_time;
    public String update_time;
    public int is_good;
    public int status;
    public int game_size;
    public int game_download_num;
    public String app_comment;
    public String app_context;
    public String app_img_url_1;
    public String app_img_url_2;
    public String app_img_url_3;
    public String app_img_url_4;
    public String app_video_url;
    public String app_version;
    public int app_like_num;
    public int app_type;
    public int menu_id;
    public int platform_num;
    public int sort;
    public String app_download_url;
    public String app_package_name;
    public String app_desc;
    public String package_ad_img_url;
    public String reserve_ad_img_url;
    public String video_ad_img_url;
    public String app_type_list;
    public int reser_num;
    public String reser_time;
    public int tag_id;
    public List<PackageInfo> packageInfos;
    public List<GameAboutInfosBean> gameAboutInfos;

    /**
     * Neither field is part of the parcel, so a copy rebuilt from a Parcel has oldVersionName null
     * and version_code 0.
     */
    public String oldVersionName;
    public int version_code;

    /**
     * Nested package entry with its own parcel layout, in which isGit is stored as a single byte.
     */
    public static class PackageInfosBean implements Parcelable {
        public int id;
        public int gameid;
        public int platform;
        public String package_slt_url;
        public String package_desc;
        public String package_name;
        public String game_name;
        public String package_content;
        public int status;
        public int sort;
        public String package_function;
        public String phonecheck;
        public String package_code;
        /**
         * Stays false on a bean created with the no-arg constructor.
         */
        public boolean isGit = false; //是否为分割包


        /**
         * Declaring the Parcel constructor removes Java's default one, so this explicit no-arg
         * constructor keeps plain construction possible.
         */
        public PackageInfosBean() {
        }

        /**
         * Reads in the exact order writeToParcel writes: three ints, five strings, two ints, three
         * strings, then one byte.
         */
        protected PackageInfosBean(Parcel in) {
            id = in.readInt();
            gameid = in.readInt();
            platform = in.readInt();
            package_slt_url = in.readString();
            package_desc = in.readString();
            package_name = in.readString();
            game_name = in.readString();
            package_content = in.readString();
            status = in.readInt();
            sort = in.readInt();
            package_function = in.readString();
            phonecheck = in.readString();
            package_code = in.readString();
            // Any nonzero byte reads as true, while writeToParcel writes only 1 or 0.
            isGit = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(gameid);
            dest.writeInt(platform);
            dest.writeString(package_slt_url);
            dest.writeString(package_desc);
            dest.writeString(package_name);
            dest.writeString(game_name);
            dest.writeString(package_content);
            dest.writeInt(status);
            dest.writeInt(sort);
            dest.writeString(package_function);
            dest.writeString(phonecheck);
            dest.writeString(package_code);
            // Encoded as byte 1 for true and 0 for false, matching the != 0 check on read.
            dest.writeByte((byte) (isGit ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // 0 means no file descriptors are among the parcelled contents.
            return 0;
        }

        /**
         * The framework finds this public static field by the name CREATOR and uses it to rebuild
         * single instances and typed arrays when unparcelling, for example from Intent extras.
         */
        public static final Creator<PackageInfosBean> CREATOR = new Creator<PackageInfosBean>() {
            @Override
            public PackageInfosBean createFromParcel(Parcel source) {
                return new PackageInfosBean(source);
            }

            @Override
            public PackageInfosBean[] newArray(int size) {
                return new PackageInfosBean[size];
            }
        };
    }

    /**
     * Related-item entry whose parcel layout is four ints, two strings, one int, then three
     * strings.
     */
    public static class GameAboutInfosBean implements Parcelable {
        public int id;
        public int gameid;
        public int aboutid;
        public int action_type;
        public String action_link;
        public String action_desc;
        public int status;
        public String create_time;
        public String action_title;
        public String action_img_url;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.gameid);
            dest.writeInt(this.aboutid);
            dest.writeInt(this.action_type);
            dest.writeString(this.action_link);
            dest.writeString(this.action_desc);
            dest.writeInt(this.status);
            dest.writeString(this.create_time);
            dest.writeString(this.action_title);
            dest.writeString(this.action_img_url);
        }

        public GameAboutInfosBean() {
        }

        /**
         * Mirrors writeToParcel field for field; reordering either side alone corrupts every value
         * after the change.
         */
        protected GameAboutInfosBean(Parcel in) {
            this.id = in.readInt();
            this.gameid = in.readInt();
            this.aboutid = in.readInt();
            this.action_type = in.readInt();
            this.action_link = in.readString();
            this.action_desc = in.readString();
            this.status = in.readInt();
            this.create_time = in.readString();
            this.action_title = in.readString();
            this.action_img_url = in.readString();
        }

        public static final Creator<GameAboutInfosBean> CREATOR = new Creator<GameAboutInfosBean>() {
            @Override
            public GameAboutInfosBean createFromParcel(Parcel source) {
                return new GameAboutInfosBean(source);
            }

            @Override
            public GameAboutInfosBean[] newArray(int size) {
                return new GameAboutInfosBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id comes first and tag_id is the last scalar; the two lists follow after it.
        dest.writeInt(this.id);
        dest.writeString(this.gamename);
        dest.writeString(this.game_slt_url);
        dest.writeString(this.create_time);
        dest.writeString(this.update_time);
        dest.writeInt(this.is_good);
        dest.writeInt(this.status);
        dest.writeInt(this.game_size);
        dest.writeInt(this.game_download_num);
        dest.writeString(this.app_comment);
        dest.writeString(this.app_context);
        dest.writeString(this.app_img_url_1);
        dest.writeString(this.app_img_url_2);
        dest.writeString(this.app_img_url_3);
        dest.writeString(this.app_img_url_4);
        dest.writeString(this.app_video_url);
        dest.writeString(this.app_version);
        dest.writeInt(this.app_like_num);
        dest.writeInt(this.app_type);
        dest.writeInt(this.menu_id);
        dest.writeInt(this.platform_num);
        dest.writeInt(this.sort);
        dest.writeString(this.app_download_url);
        dest.writeString(this.app_package_name);
        dest.writeString(this.app_desc);
        dest.writeString(this.package_ad_img_url);
        dest.writeString(this.reserve_ad_img_url);
        dest.writeString(this.video_ad_img_url);
        dest.writeString(this.app_type_list);
        dest.writeInt(this.reser_num);
        dest.writeString(this.reser_time);
        dest.writeInt(this.tag_id);
        // writeList writes each element through writeValue, so Parcelable elements go out with
        // their class name and their own writeToParcel output.
        dest.writeList(this.packageInfos);
        dest.writeList(this.gameAboutInfos);
    }

    /**
     * Kept beside the Parcel constructor so the class can still be built with no arguments.
     */
    public GameDetailRsp() {
    }

    /**
     * Reads the same sequence that writeToParcel writes, 32 scalar fields followed by two lists;
     * any mismatch in count or order shifts every later value.
     */
    protected GameDetailRsp(Parcel in) {
        this.id = in.readInt();
        this.gamename = in.readString();
        this.game_slt_url = in.readString();
        this.create_time = in.readString();
        this.update_time = in.readString();
        this.is_good = in.readInt();
        this.status = in.readInt();
        this.game_size = in.readInt();
        this.game_download_num = in.readInt();
        this.app_comment = in.readString();
        this.app_context = in.readString();
        this.app_img_url_1 = in.readString();
        this.app_img_url_2 = in.readString();
        this.app_img_url_3 = in.readString();
        this.app_img_url_4 = in.readString();
        this.app_video_url = in.readString();
        this.app_version = in.readString();
        this.app_like_num = in.readInt();
        this.app_type = in.readInt();
        this.menu_id = in.readInt();
        this.platform_num = in.readInt();
        this.sort = in.readInt();
        this.app_download_url = in.readString();
        this.app_package_name = in.readString();
        this.app_desc = in.readString();
        this.package_ad_img_url = in.readString();
        this.reserve_ad_img_url = in.readString();
        this.video_ad_img_url = in.readString();
        this.app_type_list = in.readString();
        this.reser_num = in.readInt();
        this.reser_time = in.readString();
        this.tag_id = in.readInt();
        // Each list gets a new ArrayList before readList fills it, because readList appends into
        // an existing list and does not create one.
        this.packageInfos = new ArrayList<PackageInfo>();
        // The class loader passed here is the one the framework uses to resolve element classes by
        // name while reading; here it is PackageInfosBean's loader.
        in.readList(this.packageInfos, PackageInfosBean.class.getClassLoader());
        this.gameAboutInfos = new ArrayList<GameAboutInfosBean>();
        in.readList(this.gameAboutInfos, GameAboutInfosBean.class.getClassLoader());
    }

    /**
     * Framework entry point that rebuilds a GameDetailRsp from a Parcel through the protected
     * constructor, while newArray supplies typed arrays for parcelled arrays.
     */
    public static final Creator<GameDetailRsp> CREATOR = new Creator<GameDetailRsp>() {
        @Override
        public GameDetailRsp createFromParcel(Parcel source) {
            return new GameDetailRsp(source);
        }

        @Override
        public GameDetailRsp[] newArray(int size) {
            return new GameDetailRsp[size];
        }
    };
}
