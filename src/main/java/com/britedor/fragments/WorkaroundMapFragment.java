package com.britedor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * A map fragment that lays a transparent overlay over the map view so touches on the map can be
 * reported to a listener.
 */
public class WorkaroundMapFragment extends SupportMapFragment {
    // Reference to the listener
    private OnTouchListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Get the view from the super class fragment
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        // Create a new TouchableWrapper (see below)
        TouchableWrapper frameLayout = new TouchableWrapper(getActivity());
        // Set the background color of this view with transparent color.
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Add the view to parent view
        ((ViewGroup) view).addView(frameLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    // Set onTouchListener that we created below
    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    // Our interface with only one single method
    public interface OnTouchListener {
        public abstract void onTouch();

    }

    // A frame layout which allows us to catch the user touch
    // inside the map
    public class TouchableWrapper extends FrameLayout {
        // Constructor
        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Only presses and releases notify the listener; moves and other actions are passed on
            // silently.
            switch (event.getAction()) {
                // Check what the user pressed
                case MotionEvent.ACTION_DOWN:
                    mListener.onTouch();
                    break;
                case MotionEvent.ACTION_UP:
                    mListener.onTouch();
                    break;
            }
            return super.dispatchTouchEvent(event);
        }
    }

}
