/*
 * Holds two int counters, lb and points, as public fields.
 */
package com.ld.lib_common.bean;

public class SinginRsp {

    public int lb;
    public int points;
}
