/*
 * Collects cloud-phone constants in an interface, whose fields are implicitly public static final:
 * a list key, a page size of 10, response codes, a message text, and keys for order, bottom view
 * and device id.
 */
package app.constants2;

/**
 * 云手机相关静态常量
 */
public interface YunPhoneConstants {
    String labelListKey = "labelList";
    //页尺寸
    int pageSize = 10;
    /**
     * Only this code is an int; the other codes are strings.
     */
    int codeError10001 = 10001;
    String codeOk = "0";
    String codeError2103 = "2103";
    String codeError3 = "-3";
    String codeError4 = "-4";
    String codeError3332 = "-3332";
    String unfinishedOrderTip = "\u4e0a\u4e00\u7b14\u8ba2\u5355\u672a\u7ed3\u675f\uff0c\u8bf7\u5230\u8ba2\u5355\u8bb0\u5f55\u9875\u9762\u64cd\u4f5c\u53d6\u6d88\u540e\u518d\u8fdb\u884c\u8d2d\u4e70";

    String yunPhoneOrderIdKey = "yun_phone_order_id";

    String yunPhoneBottomViewKey = "yun_phone_bottom_view";

    String yunPhoneDeviceIdKey = "yun_phone_device_id";
}
