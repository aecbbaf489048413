/*
 * Package-private entry. Its name has a fixed default, and HuaweiEventBean.setAmount fills value.
 */
package com.ld.lib_common.bean;

class PayAction {

    String name = "付费金额";
    float value;


}
