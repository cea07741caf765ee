/**
 * Stand-in for com.hjq.permissions.OnPermissionCallback (not served by any registry): only the
 * members this app calls.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions the requested permissions that are granted
     * @param all         true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the requested permissions that are not granted
     * @param never       true when the system will not ask again (the stand-in cannot tell, so
     *                    it always passes false)
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
