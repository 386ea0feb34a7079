/*
 * Tracks running downloads by video id and a first-in-first-out list of videos waiting for a slot.
 * Nothing here limits how many run; the caller chooses between startDownload and addToQueue.
 */
package com.teltelin.punjabivideostaus.utility;

import android.content.Context;

import base.core.app.model.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The active downloads by video id, and the videos queued to start when one ends. */
public class DownloadQueue {
    private final Map<String, Download> downloads = new HashMap<>();
    private final List<Video> queue = new ArrayList<>();

    public boolean isDownloading(String id) {
        return downloads.containsKey(id) || queue.stream().anyMatch(video -> video.getId().equals(id));
    }

    public Map<String, Download> getDownloads() {
        return downloads;
    }

    public Download getDownload(String id) {
        return downloads.get(id);
    }

    public void startDownload(Context context, Video video) {
        Download download = new Download(context, video);
        downloads.put(video.getId(), download);
        // Runs on the main thread after the callback: it frees the id, then starts the oldest
        // queued video. With 1 and 2 running and 3 queued, 1 ending leaves 2 and 3 running.
        download.start(() -> {
            downloads.remove(video.getId());
            if (!queue.isEmpty()) startDownload(context, queue.remove(0));
        });
    }

    public void addToQueue(Video video) {
        queue.add(video);
    }
}
