/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): what a
 * QQ/WeChat sign-in is started with.
 */
package thirdparty;

public class ThirdLoginParams {
    public String loginType;
    public String appSecret;
    public String gameId;
    public String channelId;
    public String sunChannelId;
}
