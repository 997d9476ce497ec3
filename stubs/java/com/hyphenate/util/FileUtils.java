// Stand-in for Hyphenate's com.hyphenate.util.FileUtils, written from the app's callers.
package com.hyphenate.util;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    /**
     * MIME type from the file name's extension (the platform table); the wildcard type "any/any"
     * written with stars when unknown.
     */
    public static String getMIMEType(File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
        return type == null ? "*/*" : type;
    }
}
