package com.ld.lib_common.bean;

/**
 * A cloud-phone price row of the newbie offers; the code reads none of its fields.
 */
public class YunPhonePriceBean {
}
