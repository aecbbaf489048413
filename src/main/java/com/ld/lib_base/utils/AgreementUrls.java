/*
 * Chooses the privacy, user-agreement and transfer-agreement page addresses from the channel pair
 * that ChannelManager reads and stores. Sub channel 16210 gets empty strings from each getter.
 * Main channel 16200 with sub channel 16222 to 16226 gets its own privacy and user pages. Other
 * channels get the default privacy and transfer pages and no user page.
 */
package com.ld.lib_base.utils;

public class AgreementUrls {

    public static String getPrivacyPolicyUrl() {
        int mainId = ChannelManager.getChannelId();
        int sunId = ChannelManager.getSunChannelId();
        
        // The flag is raised only inside ChannelManager.init, so before that call this branch is
        // skipped even for sub channel 16210.
        if (ChannelManager.isSunChannel16210) {
            return "";
        } else if (mainId ==16200 &&sunId>=16222&&sunId<=16226) {
             return "https://www.os-site.example/app_yinsi_zhengce.html";
        } else {
            return "https://www.cloud-site.example/cloudpages/app/xieyi/yinsi-zhengce.html";
        }
    }
    /**
     * 获取用户协议URL
     */
    public static String getUserAgreementUrl() {
        int mainId = ChannelManager.getChannelId();
        int sunId = ChannelManager.getSunChannelId();
        
        if (ChannelManager.isSunChannel16210) {
            return "";
        } else if (mainId == 16200 &&sunId>=16222&&sunId<=16226) {
            return "https://www.os-site.example/app_user_xuke.html";
        } else {
            return "";
        }
    }

    public static String getTransferAgreementUrl() {
        if (ChannelManager.isSunChannel16210) {
            return "";
        } else {
            return "https://www.cloud-site.example/cloudpages/app/xieyi/app-transfer-agreement.html";
        }
    }

    /**
     * 获取空URL
     */
    public static String getEmptyUrl() {
        return "";
    }

  
}
