/*
 * Receives a download's percent progress, then either the saved file path or failure.
 */
package base.core.app.callback;

import base.core.app.model.Video;

public interface DownloadCallback {
    void onDownloadComplete(Video video, String savedPath);

    void onDownloadFailed(Video video);

    void onProgress(Video video, int progress);
}
