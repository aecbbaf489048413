/*
 * Defines two int codes, 1 and 2, that tell the two diagnosis kinds apart.
 */
package com.ld.lib_common.bean;

public final class DeviceArgBeanKt {
    /** 诊断设备参数 */
    public static final int DIAGNOSIS_DEVICE_ARGS = 1;

    /** 诊断设备状态 */
    public static final int DIAGNOSIS_DEVICE_STATUS = 2;
}
