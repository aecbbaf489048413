/*
 * Wraps a list of phone records in one object; the constructor and setter store the caller's list
 * reference as given.
 */
package com.ld.lib_common.bean;

import java.util.List;

public class AuthorizeManageBean {
    List<PhoneRsp.RecordsBean> select;

    public List<PhoneRsp.RecordsBean> getSelect() {
        return select;
    }

    public void setSelect(List<PhoneRsp.RecordsBean> select) {
        this.select = select;
    }

    public AuthorizeManageBean(List<PhoneRsp.RecordsBean> select) {
        this.select = select;
    }
}
