/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): the
 * device's record of the last signed-in user, kept in the SharedPreferences file
 * "ld_account_stand_in". autoLoadUser gives that session (with its auto-login token) or null.
 */
package com.ld.sdk.account.api;

import android.content.Context;

import com.google.gson.Gson;
import com.ld.sdk.account.entry.info.Session;

public class AccountFileSystem {
    private static final String STORE = "ld_account_stand_in";
    private static final String KEY = "last_session";
    private static AccountFileSystem instance;

    public static synchronized AccountFileSystem getInstance() {
        if (instance == null) {
            instance = new AccountFileSystem();
        }
        return instance;
    }

    public Session autoLoadUser(Context context) {
        String json = context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString(KEY, null);
        return json == null ? null : new Gson().fromJson(json, Session.class);
    }

    /** The stand-in's own: records the signed-in session (no context yet: nothing is written). */
    public void save(Context context, Session session) {
        if (context != null) {
            context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit()
                    .putString(KEY, new Gson().toJson(session)).apply();
        }
    }

    /** The stand-in's own: forgets the last user. */
    public void clear(Context context) {
        if (context != null) {
            context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().remove(KEY).apply();
        }
    }
}
