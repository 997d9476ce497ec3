// Stand-in for Hyphenate's com.hyphenate.util.FileUtils, written from the app's callers.
package com.hyphenate.util;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    /**
     * MIME type from the file name's extension (the platform table first, then common image/media
     * types); the wildcard type "any/any" written with stars when unknown.
     */
    public static String getMIMEType(File file) {
        String name = file == null ? "" : file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "*/*";
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.US);
        String type = null;
        try {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        } catch (RuntimeException ignored) {
            // no platform table
        }
        if (type != null) {
            return type;
        }
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "bmp":
                return "image/bmp";
            case "mp4":
                return "video/mp4";
            case "mp3":
                return "audio/mpeg";
            case "txt":
                return "text/plain";
            case "pdf":
                return "application/pdf";
            default:
                return "*/*";
        }
    }
}
