package com.ld.lib_common.net;

import app.network.client.RetrofitClient;

/**
 * Hands out the app's ApiService on the network layer's client (HNetWork's base URL, from
 * AppConfig). Every domain key goes to that one URL.
 */
public class RetrofitManager {
    private static RetrofitManager instance;

    /**
     * Synchronized so that threads racing on first use still end up sharing one instance.
     */
    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public ApiService createService(String domain) {
        return RetrofitClient.getRxInstance().getService(ApiService.class);
    }
}
