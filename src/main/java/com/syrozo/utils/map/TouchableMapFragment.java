/*
 * Wraps the map fragment's view in a frame that sees each touch gesture before the map does, and
 * tells one listener when a gesture starts and ends. The wrapper is an inner class, so it reads
 * the fragment's listener field at every event, and a listener set or replaced later takes effect
 * on the next touch.
 */
package com.syrozo.utils.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * A map fragment whose view is wrapped so that touches on the map are reported (down as touch,
 * up or cancel as release) to the one listener set by setTouchListener.
 */
public class TouchableMapFragment extends SupportMapFragment {

    /**
     * Null until setTouchListener is called; touches are then not reported but still reach the
     * map.
     */
    private OnTouchListener touchListener;

    public void setTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        // The wrapper becomes the fragment's root view, so every touch meant for the map passes
        // through its dispatchTouchEvent first.
        TouchableWrapper wrapper = new TouchableWrapper(inflater.getContext());
        wrapper.addView(mapView);
        return wrapper;
    }

    public interface OnTouchListener {
        void onTouch();

        void onRelease();
    }

    private class TouchableWrapper extends FrameLayout {

        TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (touchListener != null) {
                // getActionMasked drops the pointer index, so a second finger's pointer-down is
                // not taken for a new gesture and a lifted extra finger is not reported as a
                // release.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        touchListener.onTouch();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touchListener.onRelease();
                        break;
                }
            }
            // Forwarding happens whatever was reported, so watching a touch never stops the map
            // from panning or zooming; moves are passed on without a report.
            return super.dispatchTouchEvent(event);
        }
    }
}
