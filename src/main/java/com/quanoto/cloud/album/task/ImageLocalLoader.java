package com.quanoto.cloud.album.task;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quanoto.cloud.album.util.AlbumUtils;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads local image files into ImageViews. Decoding runs on a small thread pool, sampled to the
 * requested size; results are kept in a memory cache. Call {@link #loadImage} on the main thread.
 */
public class ImageLocalLoader {

    private static ImageLocalLoader sInstance;

    private final LruCache<String, Bitmap> mCache;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Background daemons: decoding never keeps the process alive or competes with the UI.
            Thread thread = new Thread(r, "ImageLocalLoader");
            thread.setDaemon(true);
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Latest request per view (main thread only), so a recycled view only shows the image asked
     * for last.
     */
    private final Map<ImageView, String> mRequests = new WeakHashMap<>();

    public static synchronized ImageLocalLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLocalLoader();
        }
        return sInstance;
    }

    private ImageLocalLoader() {
        int cacheKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(cacheKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    /**
     * Shows the image at path in imageView, decoded at no less than width x height (a size of 0
     * or less means the screen size). The view is cleared at once and filled when the image is
     * ready; an empty path or an unreadable file leaves it cleared.
     */
    public void loadImage(final ImageView imageView, final String path, int width, int height) {
        Resources res = imageView.getResources();
        final int reqWidth = width > 0 ? width : res.getDisplayMetrics().widthPixels;
        final int reqHeight = height > 0 ? height : res.getDisplayMetrics().heightPixels;
        final String key = path + "@" + reqWidth + "x" + reqHeight;
        mRequests.put(imageView, key);

        Bitmap cached = TextUtils.isEmpty(path) ? null : mCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(null);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = AlbumUtils.decodeSampledBitmap(path, reqWidth, reqHeight);
                if (bitmap == null) {
                    return;
                }
                mCache.put(key, bitmap);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(mRequests.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
