/*
 * Defines the event-type names used for attribution reporting, each a string constant prefixed
 * with grown_attribution_event_ that callers pass where an event type is expected. Only the static
 * constants carry data; the private constructor blocks outside instantiation, which leaves the
 * shared instance as the one object of this type.
 */
package app.constants2;

public final class GrownEventType {

    //创建事件类型实例
    public final static GrownEventType instance = new GrownEventType();

    /**
     * Private so that instance stays the only object; every constant is static, so reading one
     * never needs that instance.
     */
    private GrownEventType() {

    }

    public static final String REGISTER = "grown_attribution_event_register";
    public static final String PURCHASE = "grown_attribution_event_purchase";
    public static final String AD_PURCHASE = "grown_attribution_event_ad_purchase";
    public static final String RETENTION_2D = "grown_attribution_event_retention_2d";
    public static final String KEY_BEHAVIOR = "grown_attribution_event_key_behavior";
    public static final String ORDER = "grown_attribution_event_order";
    public static final String ADD_TO_CART = "grown_attribution_event_add_to_cart";
    public static final String FORM_SUBMIT = "grown_attribution_event_form_submit";
    public static final String APP_RE_ACTIVE_WAKE_UP = "grown_attribution_event_app_re_active_wake_up";
    public static final String CUSTOM_ACTIVITION = "grown_attribution_event_custom_activition";
    public static final String CUSTOM_REGISTER = "grown_attribution_event_custom_register";

    //应用下载事件
    public static final String DOWNLOAD = "grown_attribution_event_download";
    //应用授权事件
    public static final String AUTHORIZATION = "grown_attribution_event_authorization";
    //跳转事件
    public static final String DEEPLINK = "grown_attribution_event_deelink";
}
