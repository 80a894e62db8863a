/*
 * Wraps Glide requests for loading images into ImageViews, downloading originals as files, and
 * clearing or measuring Glide's caches. Each view loader uses the SOURCE disk strategy so the
 * original data is cached, and shows a placeholder while loading. The download helpers offer
 * either a blocking File or an Observable over Glide's Future. getCacheSize measures the cache
 * folder on an io thread and sets the text on the main thread.
 */
package com.prinetix.lib.utils.image;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <p>Title: GlideImageLoader</p>
 */
public class GlideImageLoader {

    /**
     * Uses the folder name Glide gives its default internal disk cache; getCacheSize measures this
     * folder.
     */
    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "image_manager_disk_cache");
    }

    public static void loadRoundImage(String file, int placeHolder, ImageView view) {
        // Applies fitCenter before GlideRoundTransform, and cross-fades instead of using the
        // fade_in animation the other loaders use.
        Glide
                .with(view.getContext())
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter().transform(new GlideRoundTransform(view.getContext()))
                .placeholder(placeHolder).crossFade().into(view);
    }

    public static void loadImage(String file, int placeHolder, ImageView view) {
        Glide
                .with(view.getContext())
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeHolder)
                .animate(android.R.anim.fade_in)
                .into(view);
    }

    /**
     * Same as the view-based overload, but the request is tied to the given context instead of the
     * view's context.
     */
    public static void loadImage(Context context, String file, int placeHolder, ImageView view) {
        Glide
                .with(context)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeHolder)
                .animate(android.R.anim.fade_in)
                .into(view);
    }

    /**
     * Unlike loadRoundImage, no fitCenter is applied before the transform, which is built with
     * radiusDp.
     */
    public static void loadRoundRectImage(String file, int radiusDp, int placeHolder, ImageView view) {
        Glide
                .with(view.getContext())
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeHolder)
                .animate(android.R.anim.fade_in)
                .bitmapTransform(new GlideRoundTransform(view.getContext(), radiusDp))
                .into(view);
    }

    /**
     * Loads from a resource id; the other loaders take a path or URL string.
     */
    public static void loadImage(int resId, int placeHolder, ImageView view) {
        Glide.with(view.getContext())
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeHolder)
                .animate(android.R.anim.fade_in)
                .into(view);

    }

    /**
     * Blocks the calling thread until Glide has the file at its original size. Returns null if the
     * wait is interrupted or the download fails.
     */
    public static File loadFile(Context context, String file) {
        File target = null;
        try {
            target = Glide.with(context).load(file).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return target;
    }

    public static Observable<File> getDownloadFile(Context context, String url) {
        // downloadOnly returns a Future, and Observable.from waits on it once subscribed, so
        // subscribers need a background scheduler to avoid blocking.
        FutureTarget<File> target = Glide.with(context)
                .load(url)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        return Observable.from(target);
    }

    /**
     * 清除图片磁盘缓存
     */
    public static void cleanCache(Context context) {
        // Uses the application context so no activity is held; Glide requires clearDiskCache to
        // run off the main thread.
        Glide.get(context.getApplicationContext()).clearDiskCache();
    }

    /**
     * 清除图片内存缓存
     */
    public static void cleanMemory(Context context) {
        // Glide requires clearMemory to run on the main thread.
        Glide.get(context.getApplicationContext()).clearMemory();
    }

    /**
     * 获取Glide造成的缓存大小，并显示到textView
     */
    public static void getCacheSize(final Context context, final TextView textView) {
        // The folder is resolved on the calling thread. Both map steps run on the io scheduler
        // because observeOn comes after them, and only the subscriber runs on the main thread.
        Observable.just(getCacheDir(context))
                .map(new Func1<File, Long>() {
                    @Override
                    public Long call(File file) {
                        return calculateSize(file);
                    }
                })
                .map(new Func1<Long, String>() {
                    @Override
                    public String call(Long aLong) {
                        return Formatter.formatFileSize(context, aLong);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure while measuring or formatting shows "0M" instead.
                        textView.setText("0M");
                    }

                    @Override
                    public void onNext(String s) {
                        textView.setText(s);
                    }
                });
    }

    /**
     * 获取指定文件或者文件夹大小，用于显示
     */
    private static long calculateSize(File file) {
        // Sums file lengths recursively. A missing plain file counts 0 through File.length, and a
        // directory whose listFiles returns null adds nothing.
        if (file == null) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        final File[] children = file.listFiles();
        long size = 0;
        if (children != null) {
            for (File child : children) {
                size += calculateSize(child);
            }
        }
        return size;
    }
}
