/*
 * Shares a saved video through ACTION_SEND intents, either via a general chooser with optional
 * text or directly to a given app package, and asks the media scanner to list the file in the
 * gallery. Every send goes through sendIntent, which wraps the path in a FileProvider content URI
 * and grants the receiver read access.
 */
package com.teltelin.punjabivideostaus.utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/** Sends a saved video to other apps, as a content URI of the app's FileProvider. */
public class ShareUtils {
    public static void shareVideo(Context context, String path, String text, String mimeType) {
        Intent intent = sendIntent(context, path, mimeType);
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser title is null, so the system's default title is shown.
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static void shareOnWhatsapp(Context context, String path, View view, String mimeType) {
        shareOnApp(context, path, mimeType, "com.whatsapp");
    }

    public static void shareOnFacebook(Context context, String path, View view, String mimeType) {
        shareOnApp(context, path, mimeType, "com.facebook.katana");
    }

    public static void shareOnInstagram(Context context, String path, View view, String mimeType) {
        shareOnApp(context, path, mimeType, "com.instagram.android");
    }

    /** Has the media scanner add the file to the gallery. */
    public static void addToGallery(Context context, String path) {
        // Null MIME types let the scanner infer the type from the file extension.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    private static void shareOnApp(Context context, String path, String mimeType, String packageName) {
        try {
            // setPackage limits the intent to that app; when none of its activities accepts it,
            // startActivity throws and the toast appears instead.
            context.startActivity(sendIntent(context, path, mimeType).setPackage(packageName));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "App is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    private static Intent sendIntent(Context context, String path, String mimeType) {
        // The authority must match the app's declared FileProvider, and the path must lie under
        // one of its roots, or getUriForFile throws.
        return new Intent(Intent.ACTION_SEND)
                .setType(mimeType)
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
