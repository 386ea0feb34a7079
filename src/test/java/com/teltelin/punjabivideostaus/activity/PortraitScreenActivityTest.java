/*
 * Robolectric tests of PortraitScreenActivity against the local API data. They cover paging
 * through a category, a failed page load, back and home handling with the player's release,
 * downloading with its toasts, queue and gallery scan, sharing to given apps, likes, a missing
 * file and the permission prompt. Each test opens a fresh Pager, whose new server resets the
 * action counters.
 */
package com.teltelin.punjabivideostaus.activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.net.Uri;

import com.teltelin.punjabivideostaus.R;
import com.teltelin.punjabivideostaus.utility.ApiClient;
import com.teltelin.punjabivideostaus.views.tread.PortraitCustomPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import base.core.app.model.Video;
import cn.jzvd.Jzvd;

@RunWith(RobolectricTestRunner.class)
public class PortraitScreenActivityTest {
    @Test
    public void opensOnTheVideoAndPagesThroughItsCategory() throws Exception {
        Pager pager = Pager.open("1");
        // 4 is the opened video plus a page of three, the server's page size.
        assertEquals(4, pager.list.getAdapter().getItemCount());
        assertEquals("2", pager.page(1).video.getId());
        // Reaching page 2 of 4 brings the next page of three, so the count becomes 7.
        pager.page(2);
        Pager.waitFor(() -> pager.list.getAdapter().getItemCount() == 7);
        assertEquals("7", pager.page(6).video.getId());
    }

    @Test
    public void aFailedCallLeavesThePagerAsItIs() throws Exception {
        Pager pager = Pager.open("1");
        // With the server stopped, the next page load fails; the sleep lets the failed call
        // return, and the count must stay 4.
        Pager.server.stop();
        pager.page(2);
        Thread.sleep(500);
        pager.page(3);
        assertEquals(4, pager.list.getAdapter().getItemCount());
    }

    @Test
    public void backLeavesFullScreenFirstHomeClosesAndLeavingReleasesThePlayer() throws Exception {
        Pager pager = Pager.open("1");
        PortraitCustomPlayer player = pager.page(0);
        // Starting playback makes this player Jzvd's current one; pausing the activity must
        // release it, leaving CURRENT_JZVD null.
        player.startButton.performClick();
        assertSame(player, Jzvd.CURRENT_JZVD);
        pager.controller.pause();
        assertNull(Jzvd.CURRENT_JZVD);
        player.startButton.performClick();
        // Setting fullscreen by hand means the first back press only leaves it, and the activity
        // finishes on the second.
        player.screen = Jzvd.SCREEN_FULLSCREEN;
        pager.activity.onBackPressed();
        assertFalse(pager.activity.isFinishing());
        pager.activity.onBackPressed();
        assertTrue(pager.activity.isFinishing());
        // A fresh pager checks that the home menu item also finishes the activity.
        PortraitScreenActivity activity = Pager.open("1").activity;
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadSavesTheVideoThenSharesItAndCountsIt() throws Exception {
        Pager pager = Pager.open("1");
        pager.tap(R.id.tv_download);
        assertEquals("Download Starting...", getTextOfLatestToast());
        // A second tap while video 1 downloads is refused, as isDownloading still reports its id.
        pager.tap(R.id.tv_download);
        assertEquals("Please wait until video downloaded", getTextOfLatestToast());
        Pager.waitFor(() -> "Downloaded Successfully".equals(getTextOfLatestToast()));
        // A finished download is handed to the media scanner at MOVIES/1.mp4.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(Pager.MOVIES, "1.mp4").getPath()));
        // Once the file is saved, download shares it: the chooser wraps a send intent whose stream
        // is a content URI.
        pager.tap(R.id.tv_download);
        Intent send = shadowOf(pager.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // The download action is counted by a later server call, so this waits for it.
        Pager.waitFor(() -> Pager.server.count("1", "download") == 1);
    }

    @Test
    public void shareButtonsDownloadFirstThenSendToTheirAppAndTheCounterLikes() throws Exception {
        Pager pager = Pager.open("1");
        // Each share button ends by starting a send to its own app package.
        pager.tap(R.id.ivv_whatsapp);
        assertEquals("com.whatsapp", pager.startedPackage());
        pager.tap(R.id.ivv_facebook);
        assertEquals("com.facebook.katana", pager.startedPackage());
        pager.tap(R.id.ivv_instagram);
        assertEquals("com.instagram.android", pager.startedPackage());
        int likes = Pager.server.count("1", "like");
        // Tapping likes posts one like action, so the server count rises by exactly one.
        pager.tap(R.id.tv_likes);
        Pager.waitFor(() -> Pager.server.count("1", "like") == likes + 1);
        // Video 2 has no file yet, so a share first starts its download and sends once the file
        // exists.
        pager.page(1);
        pager.tap(R.id.ivv_whatsapp);
        assertEquals("Download Starting...", getTextOfLatestToast());
        assertEquals("com.whatsapp", pager.startedPackage());
        assertTrue(new File(Pager.MOVIES, "2.mp4").exists());
    }

    @Test
    public void aThirdDownloadWaitsInTheQueueUntilOneEnds() throws Exception {
        Pager pager = Pager.open("1");
        for (Video video : ApiClient.getApiService().getVideos("1", null).execute().body()) {
            // Clicking download for each first-page video starts two and queues the third.
            pager.activity.onActionClicked(pager.list.getChildAt(0).findViewById(R.id.tv_download), video);
        }
        assertEquals("Add in Queue", getTextOfLatestToast());
        assertEquals(2, pager.activity.downloadQueue.getDownloads().size());
        assertTrue(pager.activity.downloadQueue.isDownloading("3"));
        // When one of the first two ends, video 3 starts; its file existing and the map being
        // empty show the queue drained.
        Pager.waitFor(() -> new File(Pager.MOVIES, "3.mp4").exists() && pager.activity.downloadQueue.getDownloads().isEmpty());
    }

    @Test
    public void aMissingFileFails() throws Exception {
        // The opened video's file is expected to be missing; the server's 404 makes getInputStream
        // throw and the download fail.
        Pager.open("2").tap(R.id.tv_download);
        Pager.waitFor(() -> "Download Video Failed".equals(getTextOfLatestToast()));
    }

    @Test
    public void permissionsAreAskedAndARefusalDownloadsNothing() throws Exception {
        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED; the first result is always granted,
        // so the second answer alone decides.
        for (int answer : new int[]{-1, 0}) {
            Pager pager = Pager.open("1");
            // Denying write access makes the tap ask for permissions instead of downloading.
            shadowOf(pager.activity.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
            pager.tap(R.id.tv_download);
            PermissionsRequest request = shadowOf(pager.activity).getLastRequestedPermission();
            // The answer goes to the activity as the system would deliver it; with 0, video 1 must
            // be downloading, and with -1 it must not.
            pager.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, answer});
            assertEquals(answer == 0, pager.activity.downloadQueue.isDownloading("1"));
        }
    }
}
