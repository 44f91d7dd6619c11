package com.eltevik.ddfm.interfaces;

/**
 * Answer of SoundPermissionHelper for one runtime permission request.
 */
public interface SoundPermissionCallback {
    void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onPermissionPermanentlyDenied(String permission);
}
