package com.teltelin.punjabivideostaus.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teltelin.punjabivideostaus.R;
import com.teltelin.punjabivideostaus.utility.ApiClient;
import com.teltelin.punjabivideostaus.views.tread.PortraitCustomPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.ApiServer;
import base.core.app.model.Video;

/** Opens the pager on the first video of a category, against a fresh stand-in API server. */
class Pager {
    static ApiServer server;
    final ActivityController<PortraitScreenActivity> controller;
    final PortraitScreenActivity activity;
    final RecyclerView list;

    Pager(String category) throws Exception {
        if (server != null) server.stop();
        server = new ApiServer(Paths.get("stubs/api"), server == null ? 0 : server.port());
        ApiClient.baseUrl = server.url();
        Video video = ApiClient.getApiService().getVideos(category, null).execute().body().get(0);
        controller = Robolectric.buildActivity(PortraitScreenActivity.class,
                new Intent().putExtra("data", video)).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
    }

    /** Scrolls to the page, as the snap helper does after a drag, and settles there. */
    PortraitCustomPlayer page(int position) {
        list.smoothScrollBy(0, (position - list.getChildAdapterPosition(list.getChildAt(0))) * list.getHeight());
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && list.getChildCount() == 1);
        return list.getChildAt(0).findViewById(R.id.videoplayer);
    }

    /** Taps the view of the page on screen. */
    void tap(int id) {
        View view = list.getChildAt(0).findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
