/*
 * Replacement for the grantap permission helper, which no registry serves: the result listener.
 */
package com.example.captain_miao.grantap.listeners;

/**
 * Result of a permission check, told on the main thread.
 */
public interface PermissionListener {

    /** All the asked permissions are granted. */
    void permissionGranted();

    /** At least one asked permission was refused. */
    void permissionDenied();
}
