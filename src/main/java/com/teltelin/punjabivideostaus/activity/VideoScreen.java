package com.teltelin.punjabivideostaus.activity;

import android.view.View;

import base.core.app.model.Video;

public class VideoScreen {
    /** Told by each page's player when it starts playing and when one of its buttons is tapped. */
    public interface ActionListener {
        /**
         * Every page's player gets the one listener that is set on VideoAdapter.
         */
        void onPlayerUpdate();

        void onActionClick(View view, Video video);
    }
}
