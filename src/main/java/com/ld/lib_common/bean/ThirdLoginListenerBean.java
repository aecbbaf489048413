/*
 * Carries the outcome of a third-party login: either flags for success and for showing loading, or
 * an error message.
 */
package com.ld.lib_common.bean;

public class ThirdLoginListenerBean {
    public boolean isLoginSuccess;
    public String errorMessage;
    public boolean isShowLoading = false;

    public ThirdLoginListenerBean(boolean isShowLoading, boolean isLoginSuccess) {
        this.isShowLoading = isShowLoading;
        this.isLoginSuccess = isLoginSuccess;
    }

    /**
     * Both flags stay false when this constructor is used.
     */
    public ThirdLoginListenerBean(String errorMessage){
        this.errorMessage = errorMessage;
    }
}
