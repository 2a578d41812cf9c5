/*
 * A process-wide instance pairs each system permission request with the listener that asked for
 * it. askForPermission answers at once when the permission is already held. Otherwise it stores
 * the listener under a fresh request code and starts the system dialog. onRequestPermissionResult
 * later finds that code, drops the entry and reports the first result. The pending map is the
 * state shared between the two calls, so both must go through this same instance.
 */
package com.selnenia.core.common_resources.permission;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selnenia.core.common_resources.BaseActivity;

import android.util.SparseArray;

/**
 * Asks for one permission at a time and hands the answer to the caller's OnPermissionReceived.
 * BaseActivity passes every permission result here.
 */
public class PermissionGrantingProvider {

    private static PermissionGrantingProvider instance;

    private final SparseArray<OnPermissionReceived> mPending = new SparseArray<>();
    private int mNextRequestCode = 1;

    /**
     * Created lazily on first use; synchronized so concurrent first calls still get one instance.
     */
    public static synchronized PermissionGrantingProvider getInstance() {
        if (instance == null)
            instance = new PermissionGrantingProvider();
        return instance;
    }

    public void askForPermission(BaseActivity activity, String permission, OnPermissionReceived onPermissionReceived) {
        // Already granted: answered at once, no request is made.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            if (onPermissionReceived != null)
                onPermissionReceived.onPermissionReceived(permission, true);
            return;
        }
        // Masking keeps codes in 0..255, and the counter starts at 1. The 255th request gets 255,
        // the 256th gets 256 & 0xff = 0 and the 257th gets 1. After 256 requests the codes repeat,
        // and put replaces any listener still stored under a reused code.
        int requestCode = mNextRequestCode++ & 0xff;
        // A null listener is stored as null, so its result later looks like a foreign request and
        // is ignored.
        mPending.put(requestCode, onPermissionReceived);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionReceived listener = mPending.get(requestCode);
        // Results for requests made elsewhere are not ours.
        if (listener == null)
            return;
        // Removed before notifying, so each code is answered at most once.
        mPending.remove(requestCode);
        // Empty or null results, as when the dialog is dismissed, count as not granted.
        boolean granted = grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // The reported permission is null when the system returns no names.
        String permission = permissions != null && permissions.length > 0 ? permissions[0] : null;
        listener.onPermissionReceived(permission, granted);
    }
}
