/*
 * Holds one page of purchase records with paging numbers. Each record nests the price item it was
 * bought at, with type codes and their display descriptions.
 */
package com.ld.lib_common.bean;

import java.util.List;

public class PayRecordResp {

    /**
     * records : [{"num":7,"mtime":"2022-12-05 11:37:39","price":{"priceType":7,"name":"直接上蹭","cardType":33,"price":3000,"id":12,"duration":30,"priceTypeDesc":"普通云手机","cardTypeDesc":"S51专用型号"},"id":38,"ctime":"2022-12-05 11:37:39"},{"num":7,"mtime":"2022-12-05 11:37:34","price":{"priceType":7,"name":"直接上蹭","cardType":33,"price":3000,"id":12,"duration":30,"priceTypeDesc":"普通云手机","cardTypeDesc":"S51专用型号"},"id":37,"ctime":"2022-12-05 11:37:34"},{"num":2,"mtime":"2022-12-05 11:37:12","price":{"priceType":2,"name":"应用上架","cardType":0,"price":1,"id":11,"duration":1,"priceTypeDesc":"游戏/应用上架","cardTypeDesc":"通用型号"},"id":36,"ctime":"2022-12-05 11:37:12"},{"num":1,"mtime":"2022-12-05 11:37:07","price":{"priceType":2,"name":"应用上架","cardType":0,"price":1,"id":11,"duration":1,"priceTypeDesc":"游戏/应用上架","cardTypeDesc":"通用型号"},"id":35,"ctime":"2022-12-05 11:37:07"},{"num":1,"mtime":"2022-12-05 11:37:01","price":{"priceType":2,"name":"应用上架","cardType":0,"price":1,"id":11,"duration":1,"priceTypeDesc":"游戏/应用上架","cardTypeDesc":"通用型号"},"id":34,"ctime":"2022-12-05 11:37:01"},{"num":1,"mtime":"2022-12-02 11:40:14","price":{"priceType":7,"name":"vip","cardType":9,"price":1000,"id":10,"duration":1,"priceTypeDesc":"普通云手机","cardTypeDesc":"S9专用型号"},"id":30,"ctime":"2022-12-02 11:40:14"},{"num":1,"mtime":"2022-12-02 09:56:18","price":{"priceType":1,"name":"月会员","cardType":0,"price":1,"id":6,"duration":1,"priceTypeDesc":"普通云手机（共享型号）","cardTypeDesc":"通用型号"},"id":20,"ctime":"2022-12-02 09:56:18"},{"num":1,"mtime":"2022-09-28 09:57:19","price":{"priceType":1,"name":"月会员","cardType":0,"price":1,"id":6,"duration":1,"priceTypeDesc":"普通云手机（共享型号）","cardTypeDesc":"通用型号"},"id":6,"ctime":"2022-09-28 09:57:19"}]
     * total : 24
     * size : 10
     * current : 3
     * pages : 3
     */

    public int total;
    public int size;
    public int current;
    public int pages;
    /**
     * One RecordsBean per purchase. mtime and ctime are kept as text, as in the sample 2022-12-05
     * 11:37:39.
     */
    public List<RecordsBean> records;

    /**
     * One purchase. num is the quantity bought, and price holds the item details as a nested
     * object rather than a number.
     */
    public static class RecordsBean {
        /**
         * num : 7
         * mtime : 2022-12-05 11:37:39
         * price : {"priceType":7,"name":"直接上蹭","cardType":33,"price":3000,"id":12,"duration":30,"priceTypeDesc":"普通云手机","cardTypeDesc":"S51专用型号"}
         * id : 38
         * ctime : 2022-12-05 11:37:39
         */

        public int num;
        public String mtime;
        public PriceBean price;
        public int id;
        public String ctime;

        /**
         * Price item of a purchase. Both priceType and cardType come with a matching description
         * string, such as cardType 0 with the sample's general type text.
         */
        public static class PriceBean {

            public int priceType;
            public String name;
            public int cardType;
            public String cardTypeDesc;
            /**
             * price is a long here while the other numbers are ints. The sample carries values
             * such as 3000 and 1.
             */
            public long price;
            public int id;
            public int duration;
            public String priceTypeDesc;
        }
    }
}
