/*
 * Row model for a multi-type list adapter. getItemType returns type, which selects a title,
 * content or empty row from the TYPE_CATEGORY_* values.
 */
package com.ld.lib_common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NewbieOfferMultipleBean implements MultiItemEntity {

    public static final int TYPE_CATEGORY_TITLE = 1;
    public static final int TYPE_CATEGORY_CONTENT = 2;
    public static final int TYPE_CATEGORY_EMPTY = 3;

    /**
     * The CATEGORY_* values are a separate set from the TYPE_CATEGORY_* row types, and this class
     * does not read them.
     */
    public static final int CATEGORY_GAME = 1;
    public static final int CATEGORY_APP = 2;
    public static final int CATEGORY_NEW_USER = 3;

    public int type;
    public String categoryTitle;
    public YunPhonePriceBean bean;

    @Override
    public int getItemType() {
        return type;
    }
}
