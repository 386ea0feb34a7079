/*
 * Copies a video's URL to its id plus ".mp4" in the public Movies folder on a background thread.
 * Progress shows as a notification whose id is the video id and goes to an optional callback.
 * start reports 0, then save runs off the main thread. Every callback call and the end runnable
 * are posted to the main looper, so the caller's bookkeeping runs there. On failure the partial
 * file is deleted and the notification cancelled; on success the notification stays at its last
 * progress.
 */
package com.teltelin.punjabivideostaus.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import base.core.app.callback.DownloadCallback;
import base.core.app.model.Video;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;

/** Fetches a video into the public Movies folder, with a progress notification under its id. */
public class Download {
    public final NotificationManager notificationManager;
    private final Video video;
    private final Notification.Builder notification;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadCallback callback;

    Download(Context context, Video video) {
        this.video = video;
        notificationManager = context.getSystemService(NotificationManager.class);
        // Creating a channel that already exists only updates it, so every Download can repeat
        // this.
        notificationManager.createNotificationChannel(new NotificationChannel("downloads", "Downloads", NotificationManager.IMPORTANCE_LOW));
        notification = new Notification.Builder(context, "downloads").setSmallIcon(android.R.drawable.stat_sys_download);
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /** Downloads on a background thread, then tells the callback and runs onEnd on the main one. */
    void start(Runnable onEnd) {
        progress(0);
        new Thread(() -> {
            String savedPath = save();
            mainHandler.post(() -> {
                if (savedPath == null) notificationManager.cancel(Integer.parseInt(video.getId()));
                if (callback != null && savedPath != null) callback.onDownloadComplete(video, savedPath);
                else if (callback != null) callback.onDownloadFailed(video);
                onEnd.run();
            });
        }).start();
    }

    /** The saved file's path, or null when the download failed. */
    private String save() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File file = new File(dir, video.getId() + ".mp4");
        // The folder is made before the stream opens, since FileOutputStream fails when it is
        // missing; a false result for an existing folder is ignored.
        dir.mkdirs();
        try {
            URLConnection connection = new URL(video.getUrl()).openConnection();
            // size is -1 when the server sends no length; then no percent is computed and the
            // notification stays at 0.
            long size = connection.getContentLengthLong(), done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n, percent = 0; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Progress is reported only when the whole percent changes, so at most 101
                    // updates; done * 100 is a long and does not overflow. Example: 8192 of 20000
                    // bytes gives 819200 / 20000 = 40.
                    if (size > 0 && done * 100 / size != percent) progress(percent = (int) (done * 100 / size));
                }
            }
            return file.getPath();
        } catch (IOException e) {
            // The partial file is removed so a failed download leaves nothing at its path.
            file.delete();
            return null;
        }
    }

    private void progress(int percent) {
        // Integer.parseInt needs the video id to be numeric, or it throws here.
        notificationManager.notify(Integer.parseInt(video.getId()), notification.setProgress(100, percent, false).build());
        // save calls this from its worker thread, so the callback is posted to reach the main
        // thread.
        mainHandler.post(() -> {
            if (callback != null) callback.onProgress(video, percent);
        });
    }
}
