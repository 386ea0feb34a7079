package com.teltelin.punjabivideostaus.utility;

import android.content.Context;

import base.core.app.model.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The active downloads by video id, and the videos queued to start when one of them ends.
 */
public class DownloadQueue {
    private final Map<String, Download> downloads = new HashMap<>();
    private final List<Video> queue = new ArrayList<>();
    private Context context;

    public boolean isDownloading(String id) {
        if (downloads.containsKey(id)) return true;
        for (Video video : queue) {
            if (video.getId().equals(id)) return true;
        }
        return false;
    }

    public Map<String, Download> getDownloads() {
        return downloads;
    }

    public Download getDownload(String id) {
        return downloads.get(id);
    }

    public void startDownload(Context context, Video video) {
        this.context = context;
        Download download = new Download(context, video, this);
        downloads.put(video.getId(), download);
        download.start();
    }

    public void addToQueue(Video video) {
        queue.add(video);
    }

    /** Called on the main thread when a download has ended. */
    void ended(Download download) {
        downloads.remove(download.video.getId());
        if (!queue.isEmpty()) startDownload(context, queue.remove(0));
    }
}
