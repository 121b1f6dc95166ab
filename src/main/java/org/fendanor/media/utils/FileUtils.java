/*
 * Copies a content Uri into a cache file in 8 KiB chunks and returns that file.
 */
package org.fendanor.media.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** The picked image is copied into the cache so it can be uploaded. */
    public static File getFile(Context context, Uri uri) throws IOException {
        // The name comes from the Uri's last path segment, so the same Uri overwrites the same
        // cache file.
        File file = new File(context.getCacheDir(), "upload_" + uri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end; a 20000-byte image is written as 8192, 8192 and 3616
            // bytes.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
