/*
 * Guards two MapsActivity actions behind the location permissions. Each ...WithCheck method either
 * runs its action at once or requests both permissions under a code that names the action.
 * MapsActivity passes its permission results to onRequestPermissionsResult here, which maps the
 * code back to the action and runs it only when the grant results pass verifyPermissions.
 */
package com.syrozo.activities;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Runs MapsActivity's location methods (marked @NeedsPermission) once ACCESS_FINE_LOCATION and
 * ACCESS_COARSE_LOCATION are granted, asking for them first when needed. A refusal does nothing:
 * MapsActivity has no denied handler.
 */
final class MapsActivityPermissionsDispatcher {

    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * These codes are the only link between a result and the method that asked, so the two must
     * stay distinct.
     */
    private static final int REQUEST_SETMAPLOCATION = 0;
    private static final int REQUEST_GETMYLOCATION = 1;

    private MapsActivityPermissionsDispatcher() {
    }

    static void setMapLocationWithCheck(MapsActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.setMapLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_SETMAPLOCATION);
        }
    }

    static void getMyLocationWithCheck(MapsActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.getMyLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_GETMYLOCATION);
        }
    }

    /**
     * An unknown request code is ignored, and a refusal runs neither action.
     */
    static void onRequestPermissionsResult(MapsActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SETMAPLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.setMapLocation();
                }
                break;
            case REQUEST_GETMYLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getMyLocation();
                }
                break;
            default:
                break;
        }
    }
}
