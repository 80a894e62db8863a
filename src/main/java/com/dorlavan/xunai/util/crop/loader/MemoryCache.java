/*
 * Caches thumbnails by path in an LRU map of at most 20 entries, each held through a
 * WeakReference. The garbage collector may reclaim a bitmap while its entry remains; get then
 * returns null and the caller decodes again.
 */
package com.dorlavan.xunai.util.crop.loader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class MemoryCache {

    private LruCache<String, WeakReference<Bitmap>> mMemCache = new LruCache<String, WeakReference<Bitmap>>(20);

    public Bitmap get(final String key) {
        if (mMemCache == null) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        WeakReference<Bitmap> reference = mMemCache.get(key);
        if (reference == null) {
            return null;
        }
        return reference.get();
    }

    public void put(final String key, final Bitmap value) {
        // Null bitmaps are never stored, so failed decodes are retried on the next request.
        if (value == null) {
            return;
        }
        mMemCache.put(key, new WeakReference<>(value));
    }

    public void clear()
    {
        if (mMemCache != null) {
            mMemCache.evictAll();
        }
    }
}
