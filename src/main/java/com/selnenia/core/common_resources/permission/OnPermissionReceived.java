package com.selnenia.core.common_resources.permission;

/**
 * Told whether a permission asked through PermissionGrantingProvider was granted.
 */
public interface OnPermissionReceived {

    void onPermissionReceived(String permission, boolean granted);
}
