/*
 * Filters and annotates device records (PhoneRsp.RecordsBean) by share status and group id, and
 * refreshes their remaining-time fields. Two predicates drive the list filters and the toast
 * guards: isShared (useStatus 2) and isInvalidStatus (groupId -999). The time methods store
 * remainTime in minutes, computed by TimeUtils from endTime, and build formatDeviceEndTime with
 * TimeFormatUtils.formatRemaining. refreshEndTimes recomputes remainTime only when isUpdate is
 * true; otherwise it formats the value already stored.
 */
package com.ld.lib_common.utils;

import android.text.TextUtils;

import app.base.BaseApplication;
import com.blankj.utilcode.util.TimeUtils;
import com.ld.lib_base.utils.ToasterUtils;
import com.ld.lib_common.R;
import com.ld.lib_common.bean.PhoneRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 设备过滤器
 */
public class DeviceFilter {
    /**
     * 是否是授权设备或者设备不可用
     *
     * @param useStatus 使用状态
     * @param groupId   分组id
     * @return boolean
     */
    public static boolean isUnusable(int useStatus, int groupId) {
        // True if either condition holds: a shared record, or a record in group -999.
        return isShared(useStatus) || isInvalidStatus(groupId);
    }

    public static boolean rejectVirtual(int useStatus, String category) {
        // A null or empty category rejects nothing and shows no toast, even for a shared device.
        if (TextUtils.isEmpty(category)) return false;
        if (isShared(useStatus)) {
            ToasterUtils.showShort("被授权设备不支持使用" + category + "");
            return true;
        }
        return false;
    }

    /**
     * Returns true for every shared device. A toast appears only when category equals the
     * lowercased replace, renew or modify-remark string; other categories return true silently.
     * category must be non-null when useStatus is 2, because equals is called on it.
     */
    public static boolean showSharedWarning(int useStatus, String category) {
        if (isShared(useStatus)) {
            if (category.equals(BaseApplication.getInstance().getApplication().getString(R.string.common_replace).toLowerCase())) {
                ToasterUtils.showShort(BaseApplication.getInstance().getApplication().getString(R.string.common_auth_share_device_cannot_replaced));
            } else if (category.equals(BaseApplication.getInstance().getApplication().getString(R.string.common_renew).toLowerCase())) {
                ToasterUtils.showShort(BaseApplication.getInstance().getApplication().getString(R.string.common_auth_share_device_cannot_renewed));
            } else if (category.equals(BaseApplication.getInstance().getApplication().getString(R.string.common_modify_remark).toLowerCase())) {
                ToasterUtils.showShort(BaseApplication.getInstance().getApplication().getString(R.string.common_auth_share_device_cannot_modify_name));
            }
            return true;
        }
        return false;
    }

    /**
     * 排除授权设备
     *
     * @return 排除授权设备后的列表
     */
    public static List<PhoneRsp.RecordsBean> excludeShared(List<PhoneRsp.RecordsBean> deviceList) {
        // Always returns a new list, which is empty for null or empty input. Null elements and
        // shared records are dropped.
        List<PhoneRsp.RecordsBean> records = new ArrayList<>();
        if (null == deviceList || deviceList.size() <= 0) return records;
        for (PhoneRsp.RecordsBean record : deviceList) {
            if (null != record && record.useStatus != 2) {
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Keeps normal records. Shared records are kept only when shareManager is true, and group -999
     * records only when isExpired is true. Example: with shareManager false and isExpired true, a
     * shared record is dropped and a -999 record is kept.
     */
    public static List<PhoneRsp.RecordsBean> filterDevices(List<PhoneRsp.RecordsBean> originList, boolean shareManager, boolean isExpired) {
        // 不过滤，直接返回原始列表
        if (isExpired && shareManager) return originList;
        List<PhoneRsp.RecordsBean> records = new ArrayList<>();
        if (null == originList || originList.size() <= 0) return records;
        for (PhoneRsp.RecordsBean record : originList) {
            if (null != record) {
                // 是否是授权设备
                if (isShared(record.useStatus)) {
                    if (shareManager) records.add(record);
                    continue;
                }
                // 分组id为-999的设备
                if (isInvalidStatus(record.groupId)) {
                    if (isExpired) records.add(record);
                    continue;
                }
                // 添加正常设备
                records.add(record);
            }
        }
        return records;
    }

    /**
     * 刷新设备结束时间s
     *
     * @param tag
     * @param rsps
     */
    public static void refreshEndTimes(String tag, PhoneRsp rsps) {
        // Formats from the remainTime already stored, without recomputing it.
        refreshEndTimes(tag, rsps, false);
    }

    /**
     * 刷新设备结束时间s
     *
     * @param tag      TAG
     * @param rsps     PhoneRsp
     * @param isUpdate boolean
     */
    public static void refreshEndTimes(String tag, PhoneRsp rsps, boolean isUpdate) {
        if (null == rsps || null == rsps.records || rsps.records.isEmpty()) return;
        for (PhoneRsp.RecordsBean bean : rsps.records) {
            // Records with no endTime keep their previous formatDeviceEndTime.
            if (null == bean || bean.endTime == null) continue;
            if (isUpdate) {
                // With unit 60000, getTimeSpanByNow gives the minutes from now until endTime,
                // which are negative once endTime has passed. isCacheData is cleared because
                // remainTime has just been recomputed.
                bean.remainTime = TimeUtils.getTimeSpanByNow(bean.endTime, 60000);
                bean.isCacheData = false;
            }
            // Zero or negative minutes produce the fixed expired text instead of a formatted
            // duration.
            bean.formatDeviceEndTime = bean.remainTime > 0 ? TimeFormatUtils.formatRemaining(bean.remainTime, BaseApplication.getInstance().getApplication()) : "该设备已过期";
        }
    }

    /**
     * 更新剩余时间
     *
     * @param recordBean recordBean
     */
    public static void updateRemainTime(PhoneRsp.RecordsBean recordBean) {
        if (null == recordBean || recordBean.endTime == null) return;
        // Unlike updateRemainTimes, a past endTime is stored here as a negative value.
        recordBean.remainTime = TimeUtils.getTimeSpanByNow(recordBean.endTime, 60000);
    }

    /**
     * 更新剩余时间
     *
     * @param phoneRsp PhoneRsp
     */
    public static void updateRemainTimes(PhoneRsp phoneRsp) {
        if (null != phoneRsp && null != phoneRsp.records && !phoneRsp.records.isEmpty()) {
            for (PhoneRsp.RecordsBean bean : phoneRsp.records) {
                if (null == bean || bean.endTime == null) continue;
                long remainTime = TimeUtils.getTimeSpanByNow(bean.endTime, 60000);
                // A past endTime leaves the previous remainTime as it was.
                if (remainTime < 0) continue;
                bean.remainTime = remainTime;
            }
        }
    }


    /**
     * 刷新即将过期的设备
     */
    public static void refreshExpiring(List<PhoneRsp.RecordsBean> records) {
        if (records == null || records.isEmpty()) return;
        for (PhoneRsp.RecordsBean bean : records) {
            if (bean == null) continue;
            // Only records with at most 24 * 60 = 1440 minutes stored are refreshed. A record
            // holding 1500 minutes is skipped even if its endTime has since passed.
            if (bean.remainTime > 24 * 60) continue;
            if (bean.endTime == null) continue;
            long on = TimeUtils.getTimeSpanByNow(bean.endTime, 60000);
            if (on < 0) {
                // Past end times are clamped to 0, and formatDeviceEndTime keeps its previous text
                // on this path.
                bean.remainTime = 0L;
                continue;
            }
            bean.remainTime = on;
            // on is not negative here, so only an exact 0 gives the expired text.
            bean.formatDeviceEndTime = bean.remainTime > 0 ? TimeFormatUtils.formatRemaining(bean.remainTime, BaseApplication.getInstance().getApplication()) : "该设备已过期";
        }
    }


    public static boolean isShared(int useStatus) {
        return useStatus == 2;
    }

    public static boolean isInvalidStatus(int groupId) {
        return groupId == -999;
    }

}
