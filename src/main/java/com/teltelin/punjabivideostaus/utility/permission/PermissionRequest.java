/*
 * Checks each permission in turn. If any is missing, it attaches a headless Asker fragment and has
 * it request the whole set, so the answer reaches that fragment. If all are granted, the task runs
 * at once on the caller's thread. The Asker removes itself on the answer and runs the task only if
 * every result is granted.
 */
package com.teltelin.punjabivideostaus.utility.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Runs a task once the permissions are granted, asking the user for them if need be. */
public class PermissionRequest {
    private final FragmentActivity activity;
    private final String[] permissions;

    public PermissionRequest(FragmentActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public void request(Runnable onGranted) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                Asker asker = new Asker();
                asker.onGranted = onGranted;
                // commitNow attaches the fragment synchronously, as requestPermissions needs it
                // attached to the activity.
                activity.getSupportFragmentManager().beginTransaction().add(asker, null).commitNow();
                asker.requestPermissions(permissions, 1);
                return;
            }
        }
        onGranted.run();
    }

    /** Receives the user's answer, as the activity does not. */
    public static class Asker extends Fragment {
        Runnable onGranted;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
            requireFragmentManager().beginTransaction().remove(this).commit();
            for (int result : results) {
                // PERMISSION_DENIED is -1, so results {0, -1} return here without running the
                // task.
                if (result != PackageManager.PERMISSION_GRANTED) return;
            }
            // Empty results mean the request was interrupted. onGranted is a plain field, so it is
            // null in a fragment the system recreates, and both cases drop the task.
            if (results.length > 0 && onGranted != null) onGranted.run();
        }
    }
}
