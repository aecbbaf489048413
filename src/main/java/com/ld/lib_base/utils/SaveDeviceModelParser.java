/*
 * Turns a JSON string into a SaveDeviceModelBean through Gson, and returns null instead of
 * throwing when the input is null, blank or unparseable.
 */
package com.ld.lib_base.utils;

import com.blankj.utilcode.util.GsonUtils;
import com.ld.lib_base.bean.SaveDeviceModelBean;

import kotlin.text.StringsKt;

public final class SaveDeviceModelParser {
    private SaveDeviceModelParser(){}

    public static final SaveDeviceModelParser INSTANCE = new SaveDeviceModelParser();

    public SaveDeviceModelBean parseDeviceModel(String jsonModel) {
        // Blank means empty or whitespace-only, so "   " returns null before Gson runs.
        if(jsonModel == null || StringsKt.isBlank(jsonModel)) {
            return null;
        }

        try {
            return GsonUtils.fromJson(jsonModel, SaveDeviceModelBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
