/*
 * Flat coupon model; min_date is a long, while the other numeric fields are ints.
 */
package com.ld.lib_common.bean;

public class CouponRsp {

    public int coupon_id;
    public String coupon_desc; // 优惠券名称
    public int coupon_type; // 优惠券类型
    public String coupon_right; // 使用条件
    public String game_code; // 优惠券类别
    public String game_name;
    public int status;
    public int is_date;
    public int is_available;
    public long min_date; // 有效期
}
