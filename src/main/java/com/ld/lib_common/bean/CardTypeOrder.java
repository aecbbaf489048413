/*
 * Serializable model of a named module and its list of typed cards, where each card carries os,
 * name, type and a selected mark.
 */
package com.ld.lib_common.bean;

import java.io.Serializable;
import java.util.List;

public class CardTypeOrder implements Serializable {

    /**
     * name -> 模块名称
     * types.os -> 模块所属系统
     * types.cardName / types.cardType -> 模块功能名称/模块功能类型
     */

    public String name;
    public List<TypesBean> types;

    public CardTypeOrder(List<TypesBean> types, String name) {
        this.types = types;
        this.name = name;
    }

    public static class TypesBean implements Serializable {

        public String os;
        public String cardName;
        public int cardType;

        public TypesBean(String os, String cardName, int cardType) {
            this.os = os;
            this.cardName = cardName;
            this.cardType = cardType;
        }

        /**
         * TYPE_NORMAL is 0 by default and TYPE_SELECTED is 1; both are static and non-final, so
         * all instances share them and they can be reassigned.
         */
        public static int TYPE_NORMAL;
        public static int TYPE_SELECTED = 1;

        /**
         * Starts at 0, equal to TYPE_NORMAL, because the constructor does not set it.
         */
        public int selected;//标记是否被选中
    }
}
