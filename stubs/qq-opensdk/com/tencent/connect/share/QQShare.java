/**
 * Plain stand-in for Tencent's QQ open SDK share constants (com.tencent.connect.share), part of a
 * social-share SDK that no registry serves.
 */
package com.tencent.connect.share;

public final class QQShare {
    /** Share type for a plain link with title, summary and image. */
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;

    private QQShare() {
    }
}
