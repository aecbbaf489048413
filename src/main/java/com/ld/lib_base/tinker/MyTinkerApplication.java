/*
 * Constructor passes Tinker the enable-all flag and the delegate and loader class names as plain
 * strings, so renaming either class is not caught at compile time.
 */
package com.ld.lib_base.tinker;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class MyTinkerApplication extends TinkerApplication {

    public MyTinkerApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.ld.xdcloudphone.application.LdApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

}
