/*
 * Carries a phone and password pair, both set once by the constructor and kept as public mutable
 * fields.
 */
package com.ld.lib_common.bean;

/**
 * 修改密码需要传的参数
 */
public class AlterPasswordBean {
    public String phone;
    public String password;

    public AlterPasswordBean(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
