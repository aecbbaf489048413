/*
 * Holds a paged list of cloud-phone records plus recent orders and a buyer count. RecordsBean
 * carries one device's state. It is Parcelable and a MultiItemEntity whose itemType chooses the
 * title, phone or SIM row. Its status checks are built from deviceStatus, maintainStatus and, for
 * the reboot lock, bdRebootTime measured against SystemClock.elapsedRealtime. isRunning,
 * isEnableRestartReset and isUnusual all go through isRestarting, which calls isBdRebootRestart,
 * so their results can change over time as the clock moves and depend on DeviceUtils.isRestricted.
 */
package com.ld.lib_common.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ld.lib_common.utils.DeviceUtils;

import app.constants2.AppConstants;

import java.util.List;

public class PhoneRsp {
    /**
     * Recent orders with name, user, nickname and quantity, kept apart from the device records.
     */
    public List<RecentOrdersBean> recentOrders;

    public List<RecordsBean> records;
    public int buyUsers;

    /**
     * Paging numbers for records, with searchCount as a flag next to them.
     */
    public int total;
    public int size;
    public int current;
    public int pages;
    public boolean searchCount;

    public static class RecentOrdersBean {
        public String name;
        public String uid;
        public String nickname;
        public int num;
    }

    /**
     * Only part of the fields pass through the Parcel. isGuide, linkType, bgBase64, isCacheData,
     * url, buyUsers, cardId, formatIpEndTime, root, bg, pushType, pushStatus, duration and priceId
     * are not written, so a rebuilt copy has their declared defaults.
     */
    public static class RecordsBean implements Parcelable, MultiItemEntity {
        /**
         * 设备可使用状态
         */
        public static final int USE_STATUS_OUT = 0;
        /**
         * 顶栏类型
         */
        public static final int TYPE_TITLE = 1;
        /**
         * 云手机
         */
        public static final int TYPE_ITEM = 0;
        /**
         * item类型
         */
        public static final int TYPE_ITEM_SIM = 2;


        /**
         * Starts as TYPE_ITEM (0) and is returned by getItemType. Set it to TYPE_TITLE (1) or
         * TYPE_ITEM_SIM (2) for the other row kinds.
         */
        public int itemType = TYPE_ITEM;
        /**
         * endTime : 2099-12-31 23:59:59
         * startTime : 2021-04-02 18:42:21
         * deviceStatus : 2
         * phoneId : androidhsdy9domgxszfxh:d51-surafe-15-default-non-p
         * accessPort : 5588
         * padCode : MP5188667A
         * useStatus : 1
         * saleInfo : {}
         * ipEndTime : 9999-01-01 00:00:00
         * ipVipType : 0
         * deviceId : 5188667
         * deviceStatusDesc : 云手机就绪
         * alias : 我的云手机1
         * note :
         * area : cn
         */

        public String endTime;
        /**
         * Not parcelled, so a copy always starts with false.
         */
        public boolean isGuide = false;
        public String startTime;
        public int deviceStatus;
        public String phoneId;
        public String publicIp;
        public String accessPort;
        public String padCode;
        public int useStatus;
        public SaleInfo saleInfo;
        public String ipEndTime;
        public int ipVipType;
        public String deviceStatusDesc;
        public String alias;
        public String note;
        /**
         * bgBase64 : iVBORw0KGgoAAAANSUhEUgAA...
         */

        public String bgBase64;
        public int deviceId;

        /**
         * Defaults to 2. getRebootTimes tests 32 and 54, and isAD tests 100.
         */
        public int cardType = 2;
        public int linkType;
        /**
         * alias : test
         * cardType : 9
         * groupId : 1
         * orderId : 1493493565338956288
         * remainTime : 43200
         * root : 0
         * url :
         * buyUsers : 20
         * maintainStatus : 1
         * maintainDesc : 1月28日进行系统升级维护
         * cardState : 1
         * cardId : 1
         * cardName : xxx型号
         * pid : 10011
         * category : 2
         * CategoryName : 游戏
         * resolutionName : 高清192
         * resolutionRate : 1280*720
         * bt_state : 0
         * is_first_buy : 1
         * cardEndTime : 2022-12-12 00:00:00
         */

        public boolean isCacheData = false;
        public long orderId;
        public String url;
        public int buyUsers;
        /**
         * -100 matches neither 1 nor 2, so a record without this value counts as neither
         * maintaining nor future-maintaining.
         */
        public int maintainStatus = -100;
        public String maintainInfo;
        /**
         * Defaults to 1. isSysMaintainingNotAllowRenew is true only when this is 0 while
         * maintainStatus is 2.
         */
        public int maintainRenew = 1;
        public int cardId;
        /**
         * Starts true and is parcelled as one byte.
         */
        public boolean isFirstgetPic = true;
        public String formatIpEndTime;
        public String formatDeviceEndTime;
        public Integer root;
        /**
         * Neither bg nor bgBase64 is parcelled, so image data does not travel with a copy.
         */
        public byte[] bg;
        public int pushType;
        public int pushStatus;
        public int duration;
        /**
         * -1 until a position is assigned. It is parcelled together with cardPosition.
         */
        public int position = -1;
        public int cardPosition = 0;
        public String area;

        public Uri uri;
        public int priceId;

        public int groupId;
        //Bd重启时间
        public long bdRebootTime;
        /**
         * isLessThan24Hours divides this by 60.
         */
        public long remainTime;
        public String btState;
        public boolean isSelected;
        //外部展示
        public String icon;

        public RecordsBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes. maintainStatus and maintainRenew are
         * overwritten here, so their field defaults apply only to new, unparcelled instances.
         */
        protected RecordsBean(Parcel in) {
            this.itemType = in.readInt();
            this.alias = in.readString();
            this.deviceId = in.readInt();
            this.cardType = in.readInt();
            this.orderId = in.readLong();
            this.remainTime = in.readLong();
            this.bdRebootTime = in.readLong();
            this.icon = in.readString();
            this.btState = in.readString();
            this.isSelected = in.readByte() != 0;
            this.endTime = in.readString();
            this.startTime = in.readString();
            this.deviceStatus = in.readInt();
            this.useStatus = in.readInt();
            this.deviceStatusDesc = in.readString();
            this.isFirstgetPic = in.readByte() != 0;
            this.note = in.readString();
            this.position = in.readInt();
            this.cardPosition = in.readInt();
            // The class loader lets the Parcel find SaleInfo's creator. A null written earlier
            // comes back null.
            this.saleInfo = in.readParcelable(SaleInfo.class.getClassLoader());
            this.uri = in.readParcelable(Uri.class.getClassLoader());
            this.ipVipType = in.readInt();
            this.phoneId = in.readString();
            this.publicIp = in.readString();
            this.accessPort = in.readString();
            this.padCode = in.readString();
            this.ipEndTime = in.readString();
            this.area = in.readString();
            this.formatDeviceEndTime = in.readString();
            this.maintainInfo = in.readString();
            this.maintainStatus = in.readInt();
            this.maintainRenew = in.readInt();
            this.groupId = in.readInt();
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * True only for deviceStatus 2 outside maintenance (maintainStatus other than 2) and not
         * restarting. For example, deviceStatus 2 inside the reboot lock window gives false.
         */
        public boolean isRunning() {
            return deviceStatus == 2 && maintainStatus != 2 && !isRestarting();
        }

        /**
         * Allowed unless maintainStatus is 2, the device is resetting, or it is restarting, which
         * includes the reboot lock window.
         */
        public boolean isEnableRestartReset() {
            //维护中不能操作
            return maintainStatus != 2 && !isResetting() && !isRestarting();
        }
        //复位中
        public boolean isResetting() {
            // Statuses 3, 7 and -5 count as resetting.
            return deviceStatus == 3 || deviceStatus == 7 || deviceStatus == -5;
        }

        /**
         * 是否Bd重启锁定：重启后在指定时长内不能操作
         */
        public boolean isBdRebootRestart() {
            // The lock applies only when DeviceUtils.isRestricted accepts this record.
            if (DeviceUtils.isRestricted(this)) {
                long now = SystemClock.elapsedRealtime();
                // Locked while the time since bdRebootTime is above 0 and at most the limit. With
                // bdRebootTime 10000 and now 40000, the gap of 30000 locks only if getRebootTimes
                // returns at least 30000.
                if (bdRebootTime > 0 && (now - bdRebootTime > 0 && now - bdRebootTime <= getRebootTimes())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * cardType 32 with a deviceId starting with 7 uses LOAD_TIMEOUT_MS, and cardType 54 uses
         * LONG_TIMEOUT_MS. Every other case, including cardType 32 with any other deviceId, uses
         * MEDIUM_TIMEOUT_MS.
         */
        private long getRebootTimes() {
            if (cardType == 32 && isTencentDevice()) {
                return AppConstants.LOAD_TIMEOUT_MS;
            } else if (cardType == 54) {
                return AppConstants.LONG_TIMEOUT_MS;
            } else {
                return AppConstants.MEDIUM_TIMEOUT_MS;
            }
        }

        //重启中
        public boolean isRestarting() {
            // Statuses 4, 5 and -6, or an active reboot lock. Because the lock is part of this
            // check, isRunning and isEnableRestartReset also turn false during the window.
            return deviceStatus == 4 || deviceStatus == 5 || deviceStatus == -6 || isBdRebootRestart();
        }

        //重置数据中
        public boolean isDataRecovering() {
            // Only status -90 counts as data recovery.
            return deviceStatus == -90;
        }

        /**
         * 保修/系统维护中
         */
        public boolean isSysMaintaining() {
            // maintainStatus 2 counts as maintenance in progress, and isRunning and
            // isEnableRestartReset test the same value directly.
            return maintainStatus == 2;
        }

        /**
         * 保修/系统维护中 不可续费中
         */
        public boolean isSysMaintainingNotAllowRenew() {
            // Needs both maintenance in progress and maintainRenew equal to 0.
            return isSysMaintaining() && maintainRenew == 0;
        }

        /**
         * 保修/系统未来维护中
         */
        public boolean isSysFutureMaintain() {
            // maintainStatus 1 counts as upcoming maintenance. isUnusual does not include this
            // state.
            return maintainStatus == 1;
        }

        //故障中
        public boolean isFaulting() {
            // Only status -1 counts as a fault.
            return deviceStatus == -1;
        }

        /**
         * True when any of the resetting, restarting, data-recovery, maintenance or fault checks
         * holds.
         */
        public boolean isUnusual() {
            return isResetting() || isRestarting() || isDataRecovering() || isSysMaintaining() || isFaulting();
        }

        /**
         * Integer division: remainTime 1439 gives 23, so true, while 1440 gives 24, so false. Zero
         * and negative values are also true.
         */
        public boolean isLessThan24Hours() {
            return remainTime / 60 < 24;
        }

        public boolean isLDYun() {
            return isLDYun(cardType);
        }

        /**
         * Returns true whatever cardType is passed, so isLDYun() is true for every record.
         */
        public static boolean isLDYun(int cardType) {
            return true;
        }

        public boolean isTencentDevice() {
            // Checks the decimal text of deviceId. 7188667 gives true and 5188667 gives false. A
            // negative id starts with a minus sign, so it gives false.
            return String.valueOf(deviceId).startsWith("7");
        }

        /**
         * 是否为广告
         */
        public boolean isAD() {
            // Only cardType 100 counts as an ad.
            return cardType == 100;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The same flags are passed on to the nested writeParcelable calls for saleInfo and uri.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.itemType);
            dest.writeString(this.alias);
            dest.writeInt(this.deviceId);
            dest.writeInt(this.cardType);
            dest.writeLong(this.orderId);
            dest.writeLong(this.remainTime);
            dest.writeLong(this.bdRebootTime);
            dest.writeString(this.icon);
            dest.writeString(this.btState);
            dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
            dest.writeString(this.endTime);
            dest.writeString(this.startTime);
            dest.writeInt(this.deviceStatus);
            dest.writeInt(this.useStatus);
            dest.writeString(this.deviceStatusDesc);
            dest.writeByte(this.isFirstgetPic ? (byte) 1 : (byte) 0);
            dest.writeString(this.note);
            dest.writeInt(this.position);
            dest.writeInt(this.cardPosition);
            dest.writeParcelable(this.saleInfo, flags);
            dest.writeParcelable(this.uri, flags);
            dest.writeInt(this.ipVipType);
            dest.writeString(this.phoneId);
            dest.writeString(this.publicIp);
            dest.writeString(this.accessPort);
            dest.writeString(this.padCode);
            dest.writeString(this.ipEndTime);
            dest.writeString(this.area);
            dest.writeString(this.formatDeviceEndTime);
            dest.writeString(this.maintainInfo);
            dest.writeInt(this.maintainStatus);
            dest.writeInt(this.maintainRenew);
            dest.writeInt(this.groupId);
        }


        /**
         * Rebuilds records through the protected Parcel constructor, so any field that
         * writeToParcel skips keeps its declared default.
         */
        public static final Parcelable.Creator<RecordsBean> CREATOR = new Parcelable.Creator<RecordsBean>() {
            @Override
            public RecordsBean createFromParcel(Parcel source) {
                return new RecordsBean(source);
            }

            @Override
            public RecordsBean[] newArray(int size) {
                return new RecordsBean[size];
            }
        };
    }
}
