/*
 * Loads downsampled, center-cropped thumbnails of local image files into ImageViews off the UI
 * thread. displayImage records the latest path asked for by each view, then either serves a cached
 * bitmap at once or queues a request. A single PhotosLoader thread, started on the first queued
 * request, waits on the queue's monitor and decodes and caches each request. It hands a result
 * back for display only if the view still asks for that same path. The queue, view map and cache
 * are shared between callers and the loader thread.
 */
package com.dorlavan.xunai.util.crop.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;

public class LocalImageLoader {

	private static LocalImageLoader instance;

	/**
	 * Lazily creates the single instance under the class lock. The constructor path builds a
	 * Handler with no looper argument, so the first call must come from a thread that has a
	 * Looper.
	 */
	public static synchronized LocalImageLoader getInstance() {
		if (instance == null)
			instance = new LocalImageLoader();
		return instance;
	}

	private MemoryCache memoryCache = new MemoryCache();
	/**
	 * Holds the last path requested per view. Weak keys let discarded views drop out, and the
	 * loader compares against this map so a recycled view does not show a stale image.
	 */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Bound to the looper of the thread that first called getInstance.
	 */
	private Handler mImgDisplayHandler = new Handler();
	PhotosQueue photosQueue = new PhotosQueue();
	PhotosLoader photoLoaderThread;

	private LocalImageLoader() {
		photoLoaderThread = new PhotosLoader();
		// One step below normal priority, so decoding yields to normal-priority threads.
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
	}

	public void displayImage(String url, int width, int height, ImageView imageView) {
		// Recorded before the cache check, so any earlier pending load for this view is ignored
		// when it finishes.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			queuePhoto(url, width, height, imageView);
		}
	}

	private void queuePhoto(String url, int width, int height, ImageView imageView) {
		try {
			// Drops a pending request for the same view first, so a reused view keeps only its
			// newest request in the queue.
			photosQueue.Clean(imageView);
			PhotoToLoad p = new PhotoToLoad(url, width, height, imageView);

			synchronized (photosQueue.photosToLoadQueue) {
				photosQueue.photosToLoadQueue.offer(p);
				// Wakes the loader if it is waiting on the empty queue; offer and notify run under
				// the same monitor the loader waits on.
				photosQueue.photosToLoadQueue.notifyAll();

			}

			// Only a thread still in the NEW state is started, which happens on the first request.
			if (photoLoaderThread.getState() == Thread.State.NEW) {
				photoLoaderThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Decodes bounds first to read the file's size, then takes the smaller of the height and width
	 * ratios as the sample size, so the decoded image stays at least as large as the target in
	 * both directions. Example: a 4000x3000 file for 200x200 gives ratios 15 and 20, so 15 is
	 * used. extractThumbnail then center-crops to exactly width by height and recycles the
	 * intermediate bitmap. A zero width or height throws on the division.
	 */
	private static Bitmap getImageThumbnail(String imagePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;
		int outH = options.outHeight;
		int outW = options.outWidth;
		int hSampleSize = outH / height;
		int wSampleSize = outW / width;
		int sampleSize = wSampleSize >= hSampleSize ? hSampleSize : wSampleSize;
		// 获取最终的缩放比
		options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		return ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * Catches every Throwable, including out-of-memory errors and the zero-size division, and
	 * returns null instead.
	 */
	private Bitmap getBitmap(String url, int width, int height) {
		Bitmap bitmap = null;
		try {
			bitmap = getImageThumbnail(url, width, height);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return bitmap;
	}

	public void clearCache() {
		memoryCache.clear();
	}

	/**
	 * Posted through mImgDisplayHandler, then posted again to the view itself so setImageBitmap
	 * runs on that view's UI thread; a null bitmap leaves the view unchanged.
	 */
	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		ImageView imageView;

		BitmapDisplayer(Bitmap b, ImageView i) {
			bitmap = b;
			imageView = i;
		}

		@Override
		public void run() {
			if (bitmap != null) {
				imageView.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		}
	}

	private class PhotoToLoad {
		public String url;
		public ImageView imageView;
		public int width;
		public int height;

		public PhotoToLoad(String u, int w, int h, ImageView i) {
			url = u;
			imageView = i;
			width = w;
			height = h;
		}
	}

	class PhotosQueue {

		private Queue<PhotoToLoad> photosToLoadQueue = new LinkedList<PhotoToLoad>();

		/**
		 * Removes at most one request, the first one matching this view by identity; the break
		 * also stops the iteration right after the removal.
		 */
		public void Clean(ImageView image) {
			synchronized (photosToLoadQueue) {
				if (photosToLoadQueue.size() == 0)
					return;
				for (PhotoToLoad f : photosToLoadQueue) {
					if (f.imageView == image) {
						photosToLoadQueue.remove(f);
						break;
					}
				}
			}
		}
	}

	class PhotosLoader extends Thread {
		@Override
		public void run() {
			try {
				while (true) {

					// Waits on the queue's monitor while it is empty; queuePhoto's notifyAll wakes
					// it.
					synchronized (photosQueue.photosToLoadQueue) {
						if (photosQueue.photosToLoadQueue.size() == 0) {
							photosQueue.photosToLoadQueue.wait();
						}
					}
					if (photosQueue.photosToLoadQueue.size() != 0) {
						PhotoToLoad photoToLoad;
						// Re-checks emptiness under the lock, since Clean may remove a request
						// between the unlocked size check and here.
						synchronized (photosQueue.photosToLoadQueue) {
							if (photosQueue.photosToLoadQueue.isEmpty()) {
								photoToLoad = null;
							} else {
								try {
									photoToLoad = photosQueue.photosToLoadQueue.poll();
								} catch (Exception e) {
									e.printStackTrace();
									photoToLoad = null;
								}
							}
						}
						if (photoToLoad == null) {
							if (Thread.interrupted()) {
								break;
							}
							continue;
						}
						// The bitmap is cached even if the view has moved on to another path; a
						// null result is not stored, so a later request decodes again.
						Bitmap bmp = getBitmap(photoToLoad.url, photoToLoad.width, photoToLoad.height);
						memoryCache.put(photoToLoad.url, bmp);
						String tag = imageViews.get(photoToLoad.imageView);
						// Skips display when the view now wants a different path or has dropped
						// out of the weak map.
						if (tag != null && tag.equals(photoToLoad.url)) {
							BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad.imageView);
							mImgDisplayHandler.post(bd);
						}
					}
					// Checks the interrupt flag once per pass; an interrupt during wait ends the
					// loop through the InterruptedException catch instead.
					if (Thread.interrupted()) {
						break;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
