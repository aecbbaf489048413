/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): the
 * app's game and channel ids given at init.
 */
package com.ld.sdk.account.entry.info;

public class InitInfo {
    public String appSecret;
    public String syncUrl;
    public String gameId;
    public String channel;
    public String sunChannel;
    public boolean isAutoInit;
    public boolean isNewHot;
}
