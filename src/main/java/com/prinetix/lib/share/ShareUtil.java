/*
 * Prepares images and raw bytes for sharing: it decodes files into bitmaps, scales them, and
 * encodes them to byte arrays. The byte-size thumbnail path starts at extractThumbNail(Bitmap,
 * format), which calls bitmapToByteArray to measure the encoded size and resizeBitmap to shrink
 * the image. It then calls itself again until the encoded size falls under its limit. The
 * path-based extractThumbNail does its own work with BitmapFactory: a bounds-only pass picks a
 * sample size, then the image is decoded, scaled and optionally centre-cropped. No state is shared
 * between calls except the decode pixel budget constant.
 */
package com.prinetix.lib.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ShareUtil
{
    public static final String TAG = "ShareUtil";

    /**
     * Pixel budget of 1920 × 1440 = 2,764,800. The path-based extractThumbNail keeps raising
     * inSampleSize until the source pixel count divided by the sample size is no larger than this.
     */
    private static final int MAX_DECODE_PICTURE_SIZE = 1920 * 1440;
    
    /**
     * Builds a request id by appending the current time in milliseconds to type, so "music"
     * becomes "music" followed by the millis. A null type yields just the millis, so two calls in
     * the same millisecond give equal ids.
     */
    public static String buildTransaction(String type)
    {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
    /**
     * Encodes the bitmap as PNG at quality 100 without touching or recycling the input. It returns
     * null for a null bitmap and also when compress throws, because the exception is only printed.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp)
    {
        if (bmp == null)
        {
            return null;
        }
        
        byte[] result = null;
        ByteArrayOutputStream output;
        try
        {
            output = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            result = output.toByteArray();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
    
    /**
     * Returns a mutable ARGB_8888 copy in which every pixel exactly equal to EraseColor becomes 0,
     * which is fully transparent. Pixels of any other colour keep their value, and the original
     * bitmap is left unchanged.
     */
    private static Bitmap eraseBG(final Bitmap originBitmap, final int EraseColor)
    {
        final int w = originBitmap.getWidth(), h = originBitmap.getHeight();
        int[] pixels = new int[w * h];
        // setHasAlpha makes the copy honour the transparent pixels written below, even when the
        // source format had no alpha.
        Bitmap tempbmp = originBitmap.copy(Bitmap.Config.ARGB_8888, true);
        tempbmp.setHasAlpha(true);
        // Pixels are read from the original but written into the copy, so the source bitmap is
        // never modified.
        originBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i ++)
        {
            if (pixels[i] == EraseColor)
            {
                pixels[i] = 0;
            }
        }
        tempbmp.setPixels(pixels, 0, w, 0, 0, w, h);

        return tempbmp;
    }
    
    /**
     * Reads len bytes starting at offset from the named file. It returns null for a null name, a
     * missing file, a bad range, or any read error. A len of -1 means the whole file length.
     */
    public static byte[] readFromFile(final String fileName, final int offset, int len)
    {
        byte[] bytesRead = null;

        if (null == fileName)
        {
            return null;
        }

        File file = new File(fileName);
        if (!file.exists())
        {
            Log.i(TAG, "readFromFile: file not found");
            return null;
        }
        
        if (len == -1)
        {
            // The whole-file length only passes the range check below when offset is 0. For a
            // 100-byte file with offset 10, len becomes 100, and 10 + 100 > 100 makes the method
            // return null.
            len = (int)file.length();
        }
        
        // check params
        Log.d(TAG, "readFromFile : offset = " + offset 
                + " len = " + len + " offset + len = " + (offset + len));
        if (offset < 0)
        {
            Log.e(TAG, "readFromFile invalid offset:" + offset);
            return null;
        }

        if (len <= 0)
        {
            Log.e(TAG, "readFromFile invalid len:" + len);
            return null;
        }

        // The requested range must lie fully inside the file. For example, offset 10 with len 50
        // on a 100-byte file passes and reads bytes 10 to 59.
        if (offset + len > (int)file.length())
        {
            Log.e(TAG, "readFromFile invalid file len:" + file.length());
            return null;
        }

        RandomAccessFile in = null;
        try
        {        
            in = new RandomAccessFile(fileName, "r");
            // Read to a byte array
            bytesRead = new byte[len];
            in.seek(offset);
            // readFully either fills the whole array or throws, so a non-null result always holds
            // exactly len bytes.
            in.readFully(bytesRead);
        }
        catch (Exception ex)
        {
            Log.e(TAG, "readFromFile : errMsg = " + ex.getMessage());
            ex.printStackTrace();
            bytesRead = null;
        }
        finally
        {
            // The file is closed in finally so the handle is released on both the success path and
            // the error path.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return bytesRead;
    }
    /**
     * Draws bmp onto a new white ARGB_8888 bitmap of the same size and encodes that at quality 100
     * in compressFormat. Transparent areas therefore come out white, which matters for JPEG. The
     * temporary bitmap is always recycled. The input is recycled only when needRecycle is true, so
     * callers must not use bmp after passing true.
     */
    public static byte[] bitmapToByteArray(final Bitmap bmp, final boolean needRecycle, final Bitmap.CompressFormat compressFormat) 
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Bitmap bmp2 = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        bmp2.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bmp2);
        canvas.drawBitmap(bmp, 0, 0, null);
        bmp2.compress(compressFormat, 100, output);
        bmp2.recycle();
        if (needRecycle) 
        {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();

        try 
        {
            output.close();
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Shrinks bmp until its encoding by bitmapToByteArray is under 32,767 bytes, recycling each
     * intermediate bitmap it replaces. A result already under the limit is returned as is, except
     * on API 19 and 20. There, pure white and then pure black pixels are first turned transparent
     * by eraseBG, which returns new copies.
     */
    public static Bitmap extractThumbNail(Bitmap bmp, final Bitmap.CompressFormat compressFormat)
    {
        
        final int THUMB_MAX_SIZE = 32767;
        byte[] temp = bitmapToByteArray(bmp, false, compressFormat);
        final int byteSize = temp.length;
    	
        if (byteSize < THUMB_MAX_SIZE)
        {
        	if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
        		// -1 as an ARGB int is 0xFFFFFFFF, the same value as Color.WHITE, so white is
        		// erased first and then black.
        		return eraseBG(eraseBG(bmp, -1), Color.BLACK);
        	}
        	return bmp;
        }    

        // The byte ratio is square-rooted because both sides shrink. For example, 131,068 bytes
        // gives a ratio of 4 and a scale of 2, so 200×100 becomes 100×50. Encoded size does not
        // track area exactly, so the recursive call re-measures the result.
        double scale = Math.sqrt((float) byteSize / (float) THUMB_MAX_SIZE);//按字节数之比开方得到边长的缩放比例
        Log.d("bmp", "scale:" + scale);

        int X = (int) (bmp.getWidth() / scale);
        int Y = (int) (bmp.getHeight() / scale);
        Log.d("bmp", "scale2:" + X + ",Y:" + Y);

        Bitmap fitSizeBmp = resizeBitmap(bmp, X, Y);

        // The input is recycled only when a different bitmap came back, so the returned chain
        // never holds a recycled bitmap.
        if (bmp != fitSizeBmp)
        {
            bmp.recycle();
        }

        return extractThumbNail(fitSizeBmp, compressFormat);
    }
    
    /**
     * Returns a new reqWidth × reqHeight bitmap holding original stretched to fit, with the aspect
     * ratio not kept. The original is drawn centred on the middle of the target and then scaled
     * about that middle point. For 200×100 into 100×50, it is drawn at (-50, -25), and halving
     * about (50, 25) maps it to span 0 to 100 by 0 to 50.
     */
    public static Bitmap resizeBitmap(final Bitmap original, final int reqWidth, final int reqHeight)
    {
        Bitmap resized = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);

        float ratioX = reqWidth / (float) original.getWidth();
        float ratioY = reqHeight / (float) original.getHeight();
        float middleX = reqWidth / 2.0f;
        float middleY = reqHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(resized);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG turns on bilinear filtering so the downscaled result is smoothed
        // rather than nearest-pixel sampled.
        canvas.drawBitmap(original, middleX - original.getWidth() / 2, middleY - original.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        return resized;
    }
    
    /**
     * Decodes path, subsampling only when the image is wider than maxWidth, and returns null for
     * an empty path or any Throwable during decoding. step adds extra subsampling on top of the
     * minimum.
     */
    public static Bitmap getBitmapByWidth(final String path, final int maxWidth, final int step)
    {
        if (TextUtils.isEmpty(path))
        {
            return null;
        }
        BitmapFactory.Options outOpts = null;
        Bitmap bmp = null;

        try
        {
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int w = opts.outWidth;
            int h = opts.outHeight;
            final int sampleSize;
            if(w > maxWidth)
            {
                // The +1 makes the sample size strictly exceed the width ratio. For example, w =
                // 3000, maxWidth = 1000 and step = 0 give a sample size of 4, and h = 2000 becomes
                // 500.
                sampleSize = w / maxWidth + 1 + step;
                w = maxWidth;
                h = h / sampleSize;
                opts.inSampleSize = sampleSize;
                opts.outWidth = w;
                opts.outHeight = h;
            }
            opts.inJustDecodeBounds = false;
            // inScaled = false stops density scaling, so the decoded size depends only on the
            // sample size.
            opts.inScaled = false;
            opts.inPreferQualityOverSpeed = true;

            outOpts = opts;
            bmp = BitmapFactory.decodeFile(path, outOpts);
        }
        catch(final Throwable e)
        {
            e.printStackTrace();
        }
        return bmp;
    }
    
    
    /**
     * Decodes path into a bitmap of exactly width × height when crop is true (scale to cover, then
     * centre-crop). When crop is false, it scales to fit inside width × height with the aspect
     * ratio kept. It returns null if decoding fails or memory runs out.
     */
    public static Bitmap extractThumbNail(final String path, final int height, final int width, final boolean crop) 
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();;
        Bitmap bitmap = null;
        try
        {
            options.inJustDecodeBounds = true;
            
            
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight. The
            // recycle guard covers a bitmap coming back anyway.
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) 
            {
                bitmap.recycle();
            }
            
            final double beY = options.outHeight * 1.0 / height;
            final double beX = options.outWidth * 1.0 / width;
            // Crop takes the smaller ratio so the image still covers the target, and fit takes the
            // larger ratio. For a 4000×3000 source and a 90×90 target, beY is about 33.3 and beX
            // about 44.4, so crop samples by 33 and fit samples by 44.
            options.inSampleSize = (int) (crop ? (beY > beX ? beX : beY) : (beY < beX ? beX : beY));
            if (options.inSampleSize <= 1) 
            {
                options.inSampleSize = 1;
            }
            
            // Divides the source pixel count by the sample size, not its square. For 4000×3000 at
            // 33, 363,636 is already under the budget, so no increment happens.
            while (options.outHeight * options.outWidth / options.inSampleSize > MAX_DECODE_PICTURE_SIZE) 
            {
                options.inSampleSize++;
            }

            final int newHeight;
            final int newWidth;
            
            
            // Continuing 4000×3000 into 90×90: crop takes the else branch, giving 120×90, while
            // fit takes the beY < beX branch, giving 90×67.
            if (crop) 
            {
                if (beY > beX) 
                {
                    newHeight = (int)(width * 1.0 * options.outHeight / options.outWidth);
                    newWidth = width;
                } 
                else 
                {
                    newWidth = (int)(height * 1.0 * options.outWidth / options.outHeight);
                    newHeight = height;
                }
            } 
            else 
            {
                if (beY < beX) 
                {
                    newHeight = (int)(width * 1.0 * options.outHeight / options.outWidth);
                    newWidth = width;
                } 
                else 
                {
                    newWidth = (int)(height * 1.0 * options.outWidth / options.outHeight);
                    newHeight = height;
                }
            }

            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
            if (null == bitmap) 
            {
                return null;
            }

            // The output size comes from the source ratio, not the sampled size, so the final
            // scale is exact whatever sample size the decoder used.
            final Bitmap bmp = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            if (null != bmp) 
            {
                bitmap = bmp;
            }
            if (crop) 
            {
                // Offsets centre the crop. For the 120×90 example, x = (120 − 90) >> 1 = 15 and y
                // = 0.
                final Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) >> 1, (bitmap.getHeight() - height) >> 1, width, height);
                if (null == cropped) 
                {
                    return bitmap;
                }
                bitmap = cropped;
            }
        }
        catch(OutOfMemoryError e)
        {
            // Only OutOfMemoryError is caught here, so any other failure propagates to the caller.
            return null;
        }

        return bitmap;
    }

}
