/*
 * Loads font data into read-only memory-mapped ByteBuffers, either from a raw resource or from
 * content URIs that a font provider returned. A resource is copied into a newly created temp file
 * in the cache directory and mapped, and the temp file is deleted whatever the outcome. Failures
 * show up as a null buffer or a false result rather than an exception.
 */
package unnamed;

import androidx.core.provider.FontsContractCompat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility methods for loading font data into memory-mapped buffers.
 */
public class FontFileLoader {

    /**
     * Memory-maps the given file read-only.
     */
    public static ByteBuffer mapFile(File file) {
        // The mapping stays valid after the stream and channel close, which is what lets
        // loadFontBuffer delete the file right after mapping it.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            FileChannel channel = inputStream.getChannel();
            long size = channel.size();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
        } catch (IOException e) {
            return null;
        }
    }

    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Ignored
            }
        }
    }

    public static boolean writeStreamToFile(File file, InputStream in) {
        // StrictMode allows disk writes on this thread only during the copy; the finally block
        // restores the old policy after closing the output.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream dst = null;
        try {
            dst = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int byteRead;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((byteRead = in.read(buffer)) != -1) {
                dst.write(buffer, 0, byteRead);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: "
                    + e.getMessage());
            return false;
        } finally {
            closeQuietly(dst);
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * The input is closed whether or not the copy succeeded; an unknown resource id makes
     * openRawResource throw rather than return false.
     */
    public static boolean copyResourceToFile(File file, Resources res, int id) {
        InputStream is = null;
        try {
            is = res.openRawResource(id);
            return writeStreamToFile(file, is);
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Copies the given resource to a temp file, maps it, then deletes it.
     */
    public static ByteBuffer loadFontBuffer(Context context, Resources res, int id) {
        // Null here means there is no cache directory or no free file name was found.
        final File tmpFile = createTempFontFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (!copyResourceToFile(tmpFile, res, id)) {
                return null;
            }
            return mapFile(tmpFile);
        } finally {
            // The temp file is deleted whether copying or mapping succeeded or failed.
            tmpFile.delete();
        }
    }

    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // The process id, thread id and a counter form each name. createNewFile succeeds only for
        // a name that does not exist yet, so concurrent callers get distinct files, and after 100
        // taken names the method returns null.
        String prefix = ".font" + android.os.Process.myPid()+ "-" + android.os.Process.myTid()+ "-";
        // Check up to 100 times for non-existence of the file
        for (int i = 0; i < 100; ++i) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // Failed to create the file, try next.
            }
        }
        return null;
    }

    /**
     * Memory maps the font uri.
     */
    public static ByteBuffer mapFontUri(Context context,
            CancellationSignal cancellationSignal, Uri uri) {
        final ContentResolver resolver = context.getContentResolver();
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r", cancellationSignal)) {
            if (pfd == null) return null;
            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = fis.getChannel();
                final long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Loads the font data from the given Uris and maps it to the memory and returns the map.
     */
    public static Map mapFontUris(Context context, FontsContractCompat.FontInfo[] files,
            CancellationSignal cancellationSignal) {
        // Only entries with result code 0 are mapped, and a URI that appears more than once is
        // mapped once. A value is null when that URI could not be mapped, and the returned map is
        // read-only.
        Map uriResults = new HashMap<>();
        for (FontsContractCompat.FontInfo file : files) {
            if (file.getResultCode() == 0) {
                Uri uri = file.getUri();
                if (!uriResults.containsKey(uri)) {
                    uriResults.put(uri, mapFontUri(context, cancellationSignal, uri));
                }
            }
        }
        return Collections.unmodifiableMap(uriResults);
    }
}
