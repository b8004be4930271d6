// Stand-in for Fresco's ImagePipeline (Fresco's image pipeline is native code that cannot load on
// the JVM): decodes local images (file paths, file, content, android.resource and res URIs),
// scaled down toward a requested size, and keeps the decoded bitmaps in a memory cache. Remote
// (http, https) images are never fetched: no network here.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

import com.facebook.common.util.UriUtil;

import java.io.FileInputStream;
import java.io.InputStream;

public class ImagePipeline {

    /** Keyed by the URI, with the requested size in front: "width height uri". */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(32 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public boolean isInBitmapMemoryCache(Uri uri) {
        for (String key : memoryCache.snapshot().keySet()) {
            if (key.endsWith(" " + uri)) {
                return true;
            }
        }
        return false;
    }

    public void evictFromMemoryCache(Uri uri) {
        for (String key : memoryCache.snapshot().keySet()) {
            if (key.endsWith(" " + uri)) {
                memoryCache.remove(key);
            }
        }
    }

    public void clearMemoryCaches() {
        memoryCache.evictAll();
    }

    /**
     * The decoded image, from the memory cache when it is there; null for remote URIs and for
     * what cannot be read. A width or height above 0 lets the decoder skip pixels (powers of two)
     * while the image stays at least that large.
     */
    public Bitmap fetchDecodedImage(Context context, Uri uri, int width, int height) {
        // Runs on the calling thread and hands back the bitmap at once, unlike Fresco's
        // fetchDecodedImage, which takes an ImageRequest and delivers the image through a
        // DataSource.
        if (uri == null || UriUtil.isNetworkUri(uri)) {
            return null;
        }
        String key = width + " " + height + " " + uri;
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        int sample = 1;
        while ((width > 0 || height > 0)
                && (width <= 0 || options.outWidth / (sample * 2) >= width)
                && (height <= 0 || options.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        bitmap = decode(context, uri, options);
        if (bitmap != null) {
            memoryCache.put(key, bitmap);
        }
        return bitmap;
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        String scheme = uri.getScheme();
        try (InputStream in = scheme == null || scheme.equals("file")
                ? new FileInputStream(uri.getPath())
                : scheme.equals("res")
                ? context.getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()))
                : context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }
}
