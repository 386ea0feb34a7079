/*
 * Shows a full-screen vertical pager of videos. It starts with the video passed in the intent and
 * appends more from the same category as the user nears the end. The layout manager's page
 * callbacks update currentVideo, clear localPath and pause the player in the first attached child,
 * while the adapter's listener sends player starts and button clicks back here. After the storage
 * permission request, a button click either starts or queues a download of the clicked video, or,
 * once localPath is set, shares it or reports the action. Download callbacks act only while the
 * finished video's id still matches currentVideo, then set localPath and complete the share the
 * clicked view asked for.
 */
package com.teltelin.punjabivideostaus.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.teltelin.punjabivideostaus.R;
import com.teltelin.punjabivideostaus.utility.DownloadQueue;
import com.teltelin.punjabivideostaus.utility.ApiClient;
import com.teltelin.punjabivideostaus.utility.ShareUtils;
import com.teltelin.punjabivideostaus.utility.permission.PermissionRequest;
import com.teltelin.punjabivideostaus.views.tread.PageChangeListener;
import com.teltelin.punjabivideostaus.views.tread.PortraitCustomPlayer;
import com.teltelin.punjabivideostaus.views.tread.ViewPagerLayoutManager;

import base.core.app.adapter.VideoAdapter;
import base.core.app.callback.DownloadCallback;
import base.core.app.model.VideoItem;
import base.core.app.model.Video;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class PortraitScreenActivity extends AppCompatActivity {
    /**
     * Handed to the adapter and appended to by loadMoreVideos; its last element's id is the paging
     * key for the next request.
     */
    private List<VideoItem> videoList = new ArrayList<>();
    /**
     * Stays null until a download completes while its video is current, and is cleared when another
     * page is selected; while null, every action button starts a download instead of sharing.
     */
    private String localPath = null;
    /**
     * Starts at -1 so the first onPageSelected, for position 0, is not skipped by the equality
     * check there.
     */
    private int currentPosition = -1;
    private ViewPagerLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Begins as the intent's video and is replaced on each page change; its category drives
     * paging, and its id gates download callbacks and sendVideoAction.
     */
    private Video currentVideo;
    private VideoAdapter adapter;
    DownloadQueue downloadQueue = new DownloadQueue();

    /**
     * A video whose id is already downloading only gets a toast; otherwise it is queued or
     * started, and waitForDownload then tries to attach the completion callback.
     */
    private void startDownload(View view, Video video) {
        if (downloadQueue.isDownloading(video.getId())) {
            Toast.makeText(PortraitScreenActivity.this, "Please wait until video downloaded", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(PortraitScreenActivity.this, "Download Starting...", Toast.LENGTH_SHORT).show();
        // With two downloads already in the map, a third is queued rather than started; with zero
        // or one it starts at once.
        if (downloadQueue.getDownloads().size() >= 2) {
            downloadQueue.addToQueue(video);
            Toast.makeText(PortraitScreenActivity.this, "Add in Queue", Toast.LENGTH_SHORT).show();
        } else {
            downloadQueue.startDownload(PortraitScreenActivity.this, video);
        }
        // waitForDownload attaches its callback only if the id is already among the downloads, so
        // the start call has to come before this line.
        waitForDownload(view, video);
    }

    /**
     * Pauses the player inside the recycler view's first attached child, doing nothing when there
     * is no child or the child has no player view.
     */
    private void pauseCurrentPlayer(int position) {
        if (recyclerView != null && recyclerView.getChildAt(0) != null) {
            PortraitCustomPlayer currentPlayerView = ((recyclerView.getChildAt(0)).findViewById(R.id.videoplayer));
            if (currentPlayerView != null) {
                currentPlayerView.pauseVideo();
            }
        }
    }

    /**
     * The body runs inside the callback handed to the permission request. While localPath is null,
     * any button, including likes, begins a download of the clicked video.
     */
    public void onActionClicked(View view, Video video) {
        new PermissionRequest(PortraitScreenActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}).request(() -> {
            if (localPath == null) {
                startDownload(view, video);
                return;
            }
            switch (view.getId()) {
                case R.id.tv_download:
                    // Reports the action against currentVideo's id, not the clicked video's id,
                    // and then shares the downloaded file.
                    sendVideoAction("download");
                    if (localPath != null) {
                        ShareUtils.shareVideo(PortraitScreenActivity.this, localPath, null, "video/*");
                    } else {
                        Toast.makeText(PortraitScreenActivity.this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.tv_likes:
                    sendVideoAction("like");
                    break;
                case R.id.ivv_whatsapp:
                    // Shares the file at localPath, which belongs to the current page's video
                    // because localPath is cleared on every page change.
                    ShareUtils.shareOnWhatsapp(PortraitScreenActivity.this, localPath, view, "video/*");
                    break;
                case R.id.ivv_facebook:
                    ShareUtils.shareOnFacebook(PortraitScreenActivity.this, localPath, view, "video/*");
                    break;
                case R.id.ivv_instagram:
                    ShareUtils.shareOnInstagram(PortraitScreenActivity.this, localPath, view, "video/*");
                    break;
            }
        });
    }

    /**
     * Download events can arrive off the main thread, so every branch that touches toasts, views
     * or localPath goes through runOnUiThread.
     */
    public void waitForDownload(View view, Video video) {
        if (downloadQueue.getDownloads().size() > 0 && downloadQueue.getDownloads().containsKey(video.getId()))
            downloadQueue.getDownload(video.getId()).setCallback(new DownloadCallback() {
                @Override
                public void onDownloadComplete(Video mVideo, String savedPath) {
                    // Comparing against currentVideo stops a download that finishes after the user
                    // has paged away from setting localPath or sharing on the wrong page.
                    if (mVideo.getId().equals(currentVideo.getId())) {
                        runOnUiThread(() -> {
                            // The notification id is the video id parsed as an int, so ids must be
                            // numeric strings or parseInt throws.
                            downloadQueue.getDownload(video.getId()).notificationManager.cancel(Integer.parseInt(video.getId()));
                            if (savedPath != null) {
                                localPath = savedPath;
                                ShareUtils.addToGallery(PortraitScreenActivity.this, localPath);
                                // The view that started the download picks the follow-up:
                                // tv_download only toasts, each share button opens its share, and
                                // an unmatched view such as tv_likes does nothing more.
                                switch (view.getId()) {
                                    case R.id.tv_download:
                                        Toast.makeText(PortraitScreenActivity.this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
                                        break;

                                    case R.id.ivv_whatsapp:
                                        ShareUtils.shareOnWhatsapp(PortraitScreenActivity.this, localPath, view, "video/*");
                                        break;

                                    case R.id.ivv_instagram:
                                        ShareUtils.shareOnInstagram(PortraitScreenActivity.this, localPath, view, "video/*");
                                        break;

                                    case R.id.ivv_facebook:
                                        ShareUtils.shareOnFacebook(PortraitScreenActivity.this, localPath, view, "video/*");
                                        break;
                                }
                            }
                        });
                    }
                }

                @Override
                public void onDownloadFailed(Video video) {
                    // Failures of downloads belonging to other pages are not reported.
                    if (video.getId().equals(currentVideo.getId())) {
                        runOnUiThread(() -> Toast.makeText(PortraitScreenActivity.this, "Download Video Failed", Toast.LENGTH_SHORT).show());
                    }
                }

                @Override
                public void onProgress(Video video, int progress) {
                    if (video.getId().equals(currentVideo.getId())) {
                        runOnUiThread(() -> {
                        });
                    }
                }
            });
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true the back press stops there and the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
        // The list is cleared after the superclass has handled the back press.
        videoList.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.row_list);
        currentVideo = (Video) getIntent().getSerializableExtra("data");
        recyclerView = findViewById(R.id.rv_list);
        findViewById(R.id.above).setVisibility(View.GONE);
        adapter = new VideoAdapter(PortraitScreenActivity.this, videoList);
        // PortraitCustomPlayer calls onPlayerUpdate after each startVideo, and its button clicks
        // arrive in onActionClick.
        adapter.setListener(new VideoScreen.ActionListener() {

            @Override
            public void onPlayerUpdate() {
                pauseCurrentPlayer(currentPosition);
            }

            @Override
            public void onActionClick(View view, Video video) {
                onActionClicked(view, video);
            }
        });
        layoutManager = new ViewPagerLayoutManager(PortraitScreenActivity.this, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        layoutManager.setPageListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Idle scroll events can repeat for the same page, so these are ignored and
                // localPath is not cleared needlessly.
                if (currentPosition == position)
                    return;
                currentVideo = (Video) videoList.get(position);
                localPath = null;
                // load the next page when the second to last item is reached
                if (position == videoList.size() - 2) {
                    loadMoreVideos();
                }
                PortraitScreenActivity.this.pauseCurrentPlayer(position);
                currentPosition = position;

            }

            @Override
            public void onPageAttached(boolean isNext, int position) {
                // Releases all players when the newly attached page is the one already selected.
                if ((currentPosition == position))
                    Jzvd.releaseAllVideos();
            }

            @Override
            public void onPageDetached() {
                // Called by the layout manager when a detach leaves a single child, so the
                // remaining player is paused.
                PortraitScreenActivity.this.pauseCurrentPlayer(0);
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                Jzvd player = view.findViewById(R.id.videoplayer);
                // When the attached view's player data matches Jzvd.CURRENT_JZVD, all videos are
                // released unless Jzvd.CURRENT_JZVD's screen is full.
                if (player != null && Jzvd.CURRENT_JZVD != null &&
                        player.jzDataSource != null && player.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
        // Every item in this list gets view type 10, the same value loadMoreVideos assigns.
        currentVideo.setViewType(10);
        videoList.add(currentVideo);
        adapter.notifyDataSetChanged();
        // The first request uses the intent video's id as the last id, because it is the only
        // element at this point.
        loadMoreVideos();
    }

    /**
     * Fetches the videos of currentVideo's category that follow the last one in the list and appends
     * them. Failures are ignored, so paging just stops.
     */
    public void loadMoreVideos() {
        // For a list [A, B, C], this asks for the current video's category with C's id. Because
        // currentVideo changes on paging, the category is taken from the page being viewed.
        ApiClient.getApiService().getVideos(currentVideo.getCategory().getId(), ((Video) videoList.get(videoList.size() - 1)).getId()).enqueue(new Callback<List<Video>>() {
            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                // Unsuccessful responses are dropped without a retry, so the list simply stops
                // growing.
                if (response.isSuccessful()) {
                    // This local list shadows the field, which is why the append below goes
                    // through PortraitScreenActivity.this.
                    List<Video> videoList = response.body();
                    for (int i = 0; i < videoList.size(); i++) {
                        Video video = videoList.get(i);
                        video.setViewType(10);
                        PortraitScreenActivity.this.videoList.add(video);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Fire-and-forget: both the response and any failure are ignored.
     */
    public void sendVideoAction(String action) {
        ApiClient.getApiService().updateVideoAction(currentVideo.getId(), action).enqueue(new Callback<Video>() {
            @Override
            public void onFailure(Call<Video> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<Video> call, Response<Video> response) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the activity, and the superclass still receives the
        // item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // All videos are released whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}
