/* A small replacement of XXPermissions (com.github.getActivity:XXPermissions), written for this app. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all: every requested permission is granted */
    void onGranted(List<String> permissions, boolean all);

    /** never: at least one was denied for good (Android won't ask again) */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
