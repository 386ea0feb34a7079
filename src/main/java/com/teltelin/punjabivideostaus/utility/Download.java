package com.teltelin.punjabivideostaus.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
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
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches a video's file into the public Movies folder on a background thread, with a progress
 * notification under the video's id; the callback is told on the main thread.
 */
public class Download {
    public final NotificationManager notificationManager;
    final Video video;
    private final DownloadQueue queue;
    private final Notification.Builder notification;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadCallback callback;

    Download(Context context, Video video, DownloadQueue queue) {
        this.video = video;
        this.queue = queue;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel("downloads", "Downloads", NotificationManager.IMPORTANCE_LOW));
            notification = new Notification.Builder(context, "downloads");
        } else {
            notification = new Notification.Builder(context);
        }
        notification.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("Downloading video").setOnlyAlertOnce(true);
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    void start() {
        progress(0);
        new Thread(() -> {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            File file = new File(dir, video.getId() + ".mp4");
            try {
                dir.mkdirs();
                URLConnection connection = new URL(video.getUrl()).openConnection();
                long size = connection.getContentLengthLong(), done = 0;
                int percent = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        int now = size > 0 ? (int) (done * 100 / size) : 0;
                        if (now != percent) progress(percent = now);
                    }
                }
            } catch (IOException e) {
                file.delete();
                file = null;
            }
            String savedPath = file == null ? null : file.getPath();
            mainHandler.post(() -> {
                if (savedPath == null) notificationManager.cancel(Integer.parseInt(video.getId()));
                if (callback != null) {
                    if (savedPath == null) callback.onDownloadFailed(video);
                    else callback.onDownloadComplete(video, savedPath);
                }
                queue.ended(this);
            });
        }).start();
    }

    private void progress(int percent) {
        notificationManager.notify(Integer.parseInt(video.getId()), notification.setProgress(100, percent, false).build());
        mainHandler.post(() -> {
            if (callback != null) callback.onProgress(video, percent);
        });
    }
}
