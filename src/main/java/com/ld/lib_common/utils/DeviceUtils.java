/*
 * Derives display names and status flags for device records. The note helpers pick note first,
 * then alias, then a localized default label followed by the device id. The card checks combine
 * the leading character of the decimal deviceId with a fixed set of cardType codes. isSpecialCard
 * excludes ids starting with 7. isRestrictedCard excludes ids starting with 6 and accepts ids
 * starting with 7 or special cards.
 */
package com.ld.lib_common.utils;

import android.text.TextUtils;

import app.base.BaseApplication;
import com.ld.lib_common.R;
import com.ld.lib_common.bean.GroupRsps;
import com.ld.lib_common.bean.PhoneRsp;

import java.util.List;

/**
 * @desc: 设备工具类，关于对设备的判断工具
 */
public class DeviceUtils {



    /**
     * 设备的别名或者备注
     * @param bean  对象
     * @return  备注
     */
    public static String getDeviceNote(PhoneRsp.RecordsBean bean) {
        if (bean == null){
            return null;
        }
        String note = bean.note;
        String alias = bean.alias;
        // Example: with note and alias both empty for deviceId 1234, the result is the default
        // label followed by 1234. A non-empty note always wins over alias.
        return TextUtils.isEmpty(note) ?
                (TextUtils.isEmpty(alias) ? BaseApplication.getInstance().getApplication().getString(R.string.common_my_device2) + bean.deviceId : alias) :
                note;
    }

    /**
     * 设备的别名或者备注
     * @param note  设备的别名或者备注
     * @param alias 设备别名
     * @param deviceId 设备id
     * @return  备注
     */
    public static String getDeviceNote(String note,String alias,int deviceId) {
        // Same precedence as the bean overload, for callers that hold the fields separately.
        return TextUtils.isEmpty(note) ?
                (TextUtils.isEmpty(alias) ? BaseApplication.getInstance().getApplication().getString(R.string.common_my_device2) + deviceId : alias) :
                note;
    }

    /**
     * 设备已到期或不可用
     *
     * @param bean RecordsBean
     * @return boolean
     */
    public static boolean isUnavailable(PhoneRsp.RecordsBean bean) {
        // A null bean counts as unavailable. remainTime is in minutes, so 0 or less means expired;
        // useStatus 0 is also treated as unavailable.
        return null == bean || bean.remainTime <= 0 || bean.useStatus == 0;
    }


    /**
     * 判断是否是默认分组
     * @param deviceGroupList  分组列表
     * @return  是否是默认分组
     */
    public static boolean isDefaultGroup(List<GroupRsps.DataBean> deviceGroupList) {
        //默认分组的组名为空且id是0
        return deviceGroupList != null && deviceGroupList.size() == 1 &&
                deviceGroupList.get(0) != null && "".equals(deviceGroupList.get(0).getGroupName()) && deviceGroupList.get(0).getId() == 0;
    }


    /**
     * 限制卡设备
     *
     * @param bean RecordsBean
     * @return boolean
     */
    public static boolean isRestricted(PhoneRsp.RecordsBean bean) {
        return null != bean && isRestrictedCard(bean.cardType, bean.deviceId);
    }

    public static boolean isRestrictedCard(int cardType, int deviceId) {
        // Example: deviceId 6123 is never restricted, and 7123 is restricted whatever its
        // cardType. 5123 is restricted only for the listed card types.
        boolean virtualPrefix = String.valueOf(deviceId).startsWith("6");
        return !virtualPrefix && (isVirtualPrefix(deviceId) || isSpecialCard(cardType,deviceId));
    }

    /**
     * 判断是否是特殊卡
     *
     * @param bean RecordsBean
     * @return boolean
     */
    public static boolean isSpecialBean(PhoneRsp.RecordsBean bean) {
        if (bean == null) return false;
        return isSpecialCard(bean.cardType, bean.deviceId);
    }

    /**
     * 特殊卡类型
     * @param cardType  cardType
     * @param deviceId  deviceId
     * @return boolean
     */
    public static boolean isSpecialCard(int cardType, int deviceId) {
        // Ids starting with 7 are excluded first, so the card type matters only for other ids. A
        // negative id starts with a minus sign and matches neither prefix.
        return !isVirtualPrefix(deviceId) && (cardType == 54 || cardType == 32 || cardType == 33 || cardType == 52 || cardType == 53 || cardType == 51);
    }

    public static boolean isVirtualPrefix(int deviceId) {
        return String.valueOf(deviceId).startsWith("7");
    }
    /**
     * 授权设备
     *
     * @return boolean
     */
    public static boolean isShared(int useStatus) {
        return useStatus == 2;
    }
}
