/*
 * Holds the fields of an event report. setAmount appends one PayAction to params and then rewrites
 * actionParam as the JSON text of the whole list, so each call adds another entry instead of
 * replacing the earlier amount.
 */
package com.ld.lib_common.bean;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class HuaweiEventBean {
    public String actionType;
    public String appId;
    public String deviceId;
    public String deviceIdType;
    public String actionParam;
    public Long actionTime;
    public String callBack;
    public List<PayAction> params;

    public void setAmount(float amount) {
        PayAction payAction = new PayAction();
        payAction.value = amount;
        // params is created on the first call only, so later calls keep the earlier entries.
        if (params == null) {
            params = new ArrayList<>();
        }
        params.add(payAction);
        //这里定义的参数在发送时就应该是一个list对象，所以现将list转成JsonArray在转成String
        actionParam = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
    }

}
