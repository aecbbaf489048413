/*
 * Holds one page of OrderItemThis records with its total, size, current and pages counters.
 */
package com.ld.lib_common.bean;

import java.util.List;

public class RechargeRsp {

    public int total;
    public int size;
    public int current;
    public int pages;

    public List<OrderItemThis> records;

}
