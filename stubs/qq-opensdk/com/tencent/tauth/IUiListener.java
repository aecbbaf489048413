/**
 * Plain stand-in for Tencent's QQ open SDK (com.tencent.tauth), a social-share SDK that no registry
 * serves: the result callback of a QQ request.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
