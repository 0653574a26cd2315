/*
 * Fetches bitmaps by URL on a pool of three worker threads shared by all loaders, and posts them
 * to the views through a main-looper handler. The static cache is read on the calling thread and
 * filled by the workers, so a URL that loaded once is then shown at once through any loader.
 */
package com.fenvolio.android.hd.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URLs on worker threads and shows them on the main thread. Loaded
 * images stay in a memory cache shared by all loaders.
 */
public class ImageLoader {
    /**
     * Synchronized because workers write while the UI thread reads. Two loads of one URL at the
     * same time both fetch, and the later put wins.
     */
    private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler;

    public ImageLoader(Context context) {
        // Bound to the main looper whatever thread builds the loader, so the view is always
        // touched on the UI thread.
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Shows the cached image at once; otherwise fetches it off the UI thread and sets it when it
     * arrives. An image that cannot be fetched or decoded leaves the view as it is.
     */
    public void DisplayImage(final String url, final ImageView imageView) {
        Bitmap cached = cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        // decodeStream returns null for data it cannot decode. That case and an
                        // IOException both end the task without touching the view.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                // Cached before posting, so a later request finds it even while this view's update
                // is still queued.
                cache.put(url, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
