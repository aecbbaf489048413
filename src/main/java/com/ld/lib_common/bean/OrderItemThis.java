package com.ld.lib_common.bean;

/**
 * One order record of RechargeRsp; the code reads none of its fields.
 */
public class OrderItemThis {
}
