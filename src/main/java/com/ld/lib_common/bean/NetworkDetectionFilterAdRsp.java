/*
 * filterAd is a boxed Boolean, so it stays null until set.
 */
package com.ld.lib_common.bean;

import java.util.List;

/**
 * Description 重要页面透出过滤广告
 */
public class NetworkDetectionFilterAdRsp {
    public Boolean filterAd;
    public List<String> className;
}
