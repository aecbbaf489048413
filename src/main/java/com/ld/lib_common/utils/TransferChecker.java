/*
 * Decides whether a device record may be transferred, checking in this order: null, under 24 hours
 * left, shared, maintenance upcoming, maintenance in progress. The first failing check returns
 * false and, when showToast is true, shows its own message; later checks are skipped. A record
 * that passes all checks returns true.
 */
package com.ld.lib_common.utils;

import com.ld.lib_base.utils.ToasterUtils;
import com.ld.lib_common.bean.PhoneRsp;

/**
 * @desc: 转移设备守卫
 */
public class TransferChecker {

    public static boolean canTransfer(PhoneRsp.RecordsBean deviceBean, boolean showToast) {
        // A null record fails without any toast, even when showToast is true.
        if (null == deviceBean) return false;
        // 小于24小时的不能转移
        if (deviceBean.isLessThan24Hours()) {
            if (showToast) {
                ToasterUtils.showShort("剩余时长不能低于24小时");
            }
            return false;
        }
        //是否是授权设备，授权的设备不能进行续费、替换、修改备注操作设备
        if (DeviceFilter.isShared(deviceBean.useStatus)) {
            if (showToast) {
                ToasterUtils.showShort("设备授权中，无法进行转移操作");
            }
            return false;
        }
        //即将维护的设备不能进行转移操作
        if (deviceBean.isSysFutureMaintain()) {
            if (showToast) {
                ToasterUtils.showShort("设备即将维护，无法进行转移操作");
            }
            return false;
        }
        //维护中的设备不能进行转移操作
        if (deviceBean.isSysMaintaining()) {
            if (showToast) {
                ToasterUtils.showShort("设备维护中，无法进行转移操作");
            }
            return false;
        }
        return true;
    }
}
