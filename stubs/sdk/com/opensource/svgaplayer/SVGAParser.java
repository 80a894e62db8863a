// Stand-in for the SVGA animation player of package com.opensource.svgaplayer, which can't be had
// here. Written from the calls in this app; it draws no frames.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads animation files. The stand-in reads the stream through and answers with an entity for any
 * non-empty file, on the main thread; an empty or unreadable stream is an error.
 */
public class SVGAParser {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Told the result of a parse.
     */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
        this.context = context;
    }

    /**
     * Parses an animation from the stream; cacheKey names it, and closeInputStream closes the
     * stream afterwards.
     */
    public void decodeFromInputStream(InputStream inputStream, String cacheKey, final ParseCompletion callback,
                                      boolean closeInputStream) {
        long length = 0;
        boolean readable = true;
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) > 0) {
                length += read;
            }
        } catch (IOException e) {
            readable = false;
        } finally {
            if (closeInputStream) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                    // Nothing more to read anyway.
                }
            }
        }
        final boolean ok = readable && length > 0;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onComplete(new SVGAVideoEntity());
                } else {
                    callback.onError();
                }
            }
        });
    }
}
