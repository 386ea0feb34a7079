/*
 * Test helper that opens PortraitScreenActivity on the first video of a category served by a local
 * ApiServer, with device storage in a per-run folder under target. open restarts the server,
 * points ApiClient at it, builds the activity with the video as its "data" extra, grants storage
 * permissions and waits for more pages. page, tap and startedPackage then drive the single visible
 * page, and waitFor pumps the main looper so posted work, such as download results, gets to run.
 */
package com.teltelin.punjabivideostaus.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.teltelin.punjabivideostaus.R;
import com.teltelin.punjabivideostaus.utility.ApiClient;
import com.teltelin.punjabivideostaus.views.tread.PortraitCustomPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.ApiServer;
import base.core.app.model.Video;

/** Opens the pager against a fresh stand-in API server; run alone, it is the app's start. */
@RunWith(RobolectricTestRunner.class)
public class Pager {
    /** The device's storage, one for all tests, as FileProvider keeps the first it sees. */
    static final Path STORAGE = Paths.get("target", "storage" + System.nanoTime());
    /**
     * Download saves into the public Movies directory, which open maps onto STORAGE.
     */
    static final File MOVIES = STORAGE.resolve(Environment.DIRECTORY_MOVIES).toFile();
    /**
     * Static, so each open stops the previous test's server before starting its own.
     */
    static ApiServer server;
    ActivityController<PortraitScreenActivity> controller;
    PortraitScreenActivity activity;
    RecyclerView list;

    @Test
    public void start() throws Exception {
        Pager pager = open("1");
        for (int i = 0; i < pager.list.getAdapter().getItemCount(); i++) {
            System.out.println("page " + i + ": video " + pager.page(i).video.getId());
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    static Pager open(String category) throws Exception {
        Pager pager = new Pager();
        if (server != null) server.stop();
        // Later servers reuse the first one's port because ApiClient builds its service only once,
        // with the first baseUrl; a new port would leave the app calling a stopped server. Each
        // new server rereads the data file, so counters start afresh.
        server = new ApiServer(Paths.get("stubs/api"), server == null ? 0 : server.port());
        ApiClient.baseUrl = server.url();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        // Both the storage root and the public directory map to STORAGE, so downloaded videos land
        // in MOVIES.
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE);
        // No "after" id asks for the category's first page; its first video opens the pager.
        Video video = ApiClient.getApiService().getVideos(category, null).execute().body().get(0);
        pager.controller = Robolectric.buildActivity(PortraitScreenActivity.class, new Intent().putExtra("data", video)).setup();
        pager.activity = pager.controller.get();
        // Granted so download and share taps need no permission prompt.
        shadowOf(pager.activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        pager.list = pager.activity.findViewById(R.id.rv_list);
        // Waits until the adapter holds more than the opened video alone.
        waitFor(() -> pager.list.getAdapter().getItemCount() > 1);
        return pager;
    }

    /** Scrolls to the page, as the snap helper does after a drag, and settles there. */
    PortraitCustomPlayer page(int position) {
        // Scrolls by whole page heights from the first attached child's position. From page 0 to
        // page 2, that is twice the list height.
        list.smoothScrollBy(0, (position - list.getChildAdapterPosition(list.getChildAt(0))) * list.getHeight());
        // Idle with one child means the snap finished and only the target page is attached, so
        // getChildAt(0) is it.
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && list.getChildCount() == 1);
        return list.getChildAt(0).findViewById(R.id.videoplayer);
    }

    void tap(int id) {
        list.getChildAt(0).findViewById(id).performClick();
    }

    String startedPackage() {
        // A share may start only after a posted download ends, so this waits.
        // getNextStartedActivity then consumes it, so the next call sees only a later start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getPackage();
    }

    /** Runs the main looper until the condition holds, within five seconds. */
    static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); ) {
            assertTrue(System.currentTimeMillis() < end);
            // Each pass advances the main looper by 50 ms and yields, so download threads and the
            // server can progress; the assert fails the test after five real seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.yield();
        }
    }
}
