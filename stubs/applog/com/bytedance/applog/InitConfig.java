/**
 * Plain stand-in for ByteDance RangersAppLog (com.bytedance.applog), an attribution/analytics SDK
 * that no registry serves: the start-up settings. It only keeps what it is given; appId and
 * channel can be read back. Nothing here talks to a server.
 */
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    private int uriConfig;
    private ILogger logger;
    private boolean logEnable;
    private boolean enablePlay;
    private boolean abEnable;
    private boolean autoStart;
    private boolean autoTrackEnabled;
    private boolean imeiEnable;
    private boolean deferredALinkEnabled;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public ILogger getLogger() {
        return logger;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setLogEnable(boolean enable) {
        this.logEnable = enable;
    }

    public void setEnablePlay(boolean enable) {
        this.enablePlay = enable;
    }

    public void setAbEnable(boolean enable) {
        this.abEnable = enable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setAutoTrackEnabled(boolean enable) {
        this.autoTrackEnabled = enable;
    }

    public void setImeiEnable(boolean enable) {
        this.imeiEnable = enable;
    }

    public void enableDeferredALink() {
        this.deferredALinkEnabled = true;
    }

    @Override
    public String toString() {
        return "InitConfig{appId=" + appId + ", channel=" + channel + ", uriConfig=" + uriConfig
                + ", logEnable=" + logEnable + ", enablePlay=" + enablePlay + ", abEnable=" + abEnable
                + ", autoStart=" + autoStart + ", autoTrack=" + autoTrackEnabled
                + ", imeiEnable=" + imeiEnable + ", deferredALink=" + deferredALinkEnabled + "}";
    }
}
