/**
 * Stand-in for the XXPermissions library (com.hjq.permissions), which no registry serves: the
 * answer to one XXPermissions request. onGranted gets the granted permissions (all = every asked
 * one), onDenied the refused ones (doNotAskAgain = at least one of them can no longer be asked for
 * at runtime). Both can be called for one request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
