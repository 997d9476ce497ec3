package net.elvafen.chuwei.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns image Uris (cropper results, gallery picks) into file paths.
 */
public final class UriUtil {

    private UriUtil() {
    }

    /**
     * A readable file path for the Uri. file: Uris give their path; other Uris are copied into
     * a cache file. Never null: an unreadable Uri gives a path to an empty or missing file.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(context.getCacheDir(), "uri_" + System.nanoTime() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Leaves an empty or missing file; the caller's upload then fails on its own.
        }
        return file.getAbsolutePath();
    }
}
