package com.syrozo.utils.map;

import android.app.Activity;

import com.google.android.gms.maps.GoogleMap;

/**
 * Reports the map's state: touched and released by a finger, unsettled when the camera starts to
 * move, and settled when the camera has stopped with no finger on the map (after a move, or on
 * release if a move happened while touched). Each new listener replaces the previous one on the
 * map and the fragment. The map reports on the main thread, so the activity is not needed to
 * get there.
 */
public abstract class MapStateListener {

    private boolean mapTouched;
    private boolean cameraMoving;
    private boolean mapSettled = true;

    public MapStateListener(GoogleMap map, TouchableMapFragment touchableMapFragment, Activity activity) {
        map.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                cameraMoving = true;
                unsettleMap();
            }
        });
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                cameraMoving = false;
                if (!mapTouched) {
                    settleMap();
                }
            }
        });
        touchableMapFragment.setTouchListener(new TouchableMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                mapTouched = true;
                onMapTouched();
            }

            @Override
            public void onRelease() {
                mapTouched = false;
                onMapReleased();
                if (!cameraMoving) {
                    settleMap();
                }
            }
        });
    }

    private void unsettleMap() {
        if (mapSettled) {
            mapSettled = false;
            onMapUnsettled();
        }
    }

    private void settleMap() {
        if (!mapSettled) {
            mapSettled = true;
            onMapSettled();
        }
    }

    public abstract void onMapTouched();

    public abstract void onMapReleased();

    public abstract void onMapUnsettled();

    public abstract void onMapSettled();
}
