/*
 * Model that creates ApiService instances per domain through the shared RetrofitManager; it keeps
 * no state, so onDestroy does nothing.
 */
package app.presenter;

import com.ld.lib_common.net.ApiService;
import com.ld.lib_common.net.RetrofitManager;

public class NetRequestHelper implements IModel {

    public ApiService createRequest(String domain){
        return RetrofitManager.getInstance().createService(domain);
    }

    @Override
    public void onDestroy() {

    }
}
