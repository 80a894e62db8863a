/*
 * Detects an image's format from its first two bytes and, for data that is not GIF, re-encodes it
 * to PNG after decoding at a reduced size. The file helpers read the whole file with
 * readFileBytes, pass the bytes to checkFormat and compare the result against FORMAT_NAMES, whose
 * positions equal the FORMAT_ constants. Decoding uses getBitmapOptions, which measures the image
 * first and picks a sample size near MAX_WIDTH by MAX_HEIGHT. Null, missing or empty files give
 * false or null, except in getImageFormatWithDefault, which falls back to jpeg.
 */
package com.prinetix.lib.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * <p>Title: ImageFormat</p>
 */
public class ImageFormat {
    /**
     * These bounds are public and not final, so changing either one alters the sample size of
     * every later getBitmapOptions call.
     */
    public static int MAX_HEIGHT = 1024;
    public static int MAX_WIDTH = 768;
    public static final int FORMAT_JPEG = 0;

    public static final int FORMAT_GIF = 1;

    public static final int FORMAT_PNG = 2;

    public static final int FORMAT_BMP = 3;

    public static final int FORMAT_PCX = 4;

    public static final int FORMAT_IFF = 5;

    public static final int FORMAT_RAS = 6;

    public static final int FORMAT_PBM = 7;

    public static final int FORMAT_PGM = 8;

    public static final int FORMAT_PPM = 9;

    public static final int FORMAT_PSD = 10;

    public static final int FORMAT_SWF = 11;

    /**
     * Indexed by the FORMAT_ constants, so the order must match them; index 1 is gif.
     */
    public static final String[] FORMAT_NAMES = {"jpeg", "gif", "png", "bmp", "pcx", "iff",
            "ras", "pbm", "pgm", "ppm", "psd", "swf"};

    /**
     * 判断本地缓存文件是否为gif
     *
     * @param file
     * @return
     */
    public static boolean checkFormatisGif(File file) {
        // The whole file is read although checkFormat examines only two bytes. An unreadable file
        // gives false, because readFileBytes returns null for it.
        if (null != file && file.exists()) {
            byte[] bfile = readFileBytes(file);
            if (null != bfile && bfile.length > 0) {
                String format = checkFormat(bfile);
                if (FORMAT_NAMES[1].equals(format)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 获取本地缓存文件的格式
     *
     * @param file
     * @return
     */
    public static String getImageFormat(File file) {
        if (null != file && file.exists()) {
            byte[] bfile = readFileBytes(file);
            if (null != bfile && bfile.length > 0) {
                return checkFormat(bfile);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取本地缓存文件的格式,格式默认为jpeg
     *
     * @param file
     * @return
     */
    public static String getImageFormatWithDefault(File file) {
        // A missing or empty file yields jpeg, but readable content that matches no signature
        // still yields the empty string from checkFormat.
        if (null != file && file.exists()) {
            byte[] bfile = readFileBytes(file);
            if (null != bfile && bfile.length > 0) {
                return checkFormat(bfile);
            } else {
                return FORMAT_NAMES[0];
            }
        } else {
            return FORMAT_NAMES[0];
        }
    }

    /**
     * 判断格式类型
     *
     * @param head
     * @return
     */
    public static String checkFormat(byte[] head) {
        ByteArrayInputStream stream = null;
        try {
            // read returns -1 past the end, so an array shorter than two bytes matches no
            // signature and falls through to the empty string.
            stream = new ByteArrayInputStream(head);
            int bit8 = stream.read();
            int bit16 = stream.read();
            if (bit8 == 0x47 && bit16 == 0x49) {
                return FORMAT_NAMES[FORMAT_GIF];
            }
            if (bit8 == 0x89 && bit16 == 0x50) {
                return FORMAT_NAMES[FORMAT_PNG];
            }
            if (bit8 == 0xFF && bit16 == 0xD8) {
                return FORMAT_NAMES[FORMAT_JPEG];
            }
            if (bit8 == 0x42 && bit16 == 0x4D) {
                return FORMAT_NAMES[FORMAT_BMP];
            }
            // Here the second byte is checked against a range, not an exact value.
            if (bit8 == 0x0A && bit16 < 0x06) {
                return FORMAT_NAMES[FORMAT_PCX];
            }
            if (bit8 == 0x46 && bit16 == 0x4F) {
                return FORMAT_NAMES[FORMAT_IFF];
            }
            if (bit8 == 0x59 && bit16 == 0xA6) {
                return FORMAT_NAMES[FORMAT_RAS];
            }
            // v runs from 1 to 6, and (v - 1) % 3 cycles through pbm, pgm and ppm. Example: a
            // second byte of 0x35 gives v 5, and 4 % 3 = 1 selects pgm.
            if (bit8 == 0x50 && bit16 >= 0x31 && bit16 <= 0x36) {
                int v = bit16 - 0x30;
                if (v >= 0x01 && v <= 0x06) {
                    final int indexs[] = {FORMAT_PBM, FORMAT_PGM, FORMAT_PPM};
                    return FORMAT_NAMES[(indexs[(v - 1) % 3])];
                }
                return "";
            }
            if (bit8 == 0x38 && bit16 == 0x42) {
                return FORMAT_NAMES[FORMAT_PSD];
            }
            if (bit8 == 0x46 && bit16 == 0x57) {
                return FORMAT_NAMES[FORMAT_SWF];
            }
        } catch (Exception e) {
        } finally {
            if (null != stream) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";

    }

    /**
     * 若为gif则直接返回原数据，其他格式转化为png
     *
     * @param file
     * @return
     */
    private byte[] toPngUnlessGif(File file) {
        // Returns GIF data untouched and PNG bytes for every other format. Returns null for a
        // null, missing, empty or unreadable file.
        if (null != file && file.exists()) {
            byte[] bfile = readFileBytes(file);
            if (null != bfile && bfile.length > 0) {
                String format = checkFormat(bfile);
                if (FORMAT_NAMES[1].equals(format)) {
                    return bfile;
                } else {
                    return compressToPng(bfile);
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 转换为png
     *
     * @param dat
     * @return
     */
    private static byte[] compressToPng(final byte[] dat) {
        ByteArrayOutputStream stream = null;
        byte[] data = null;
        try {
            // The options carry the sample size, so large images are decoded downscaled before
            // re-encoding.
            final BitmapFactory.Options opt = getBitmapOptions(dat);
            Bitmap bitmap = BitmapFactory.decodeByteArray(dat, 0, dat.length, opt);
            stream = new ByteArrayOutputStream();
            // If decoding yields null, an empty array is returned. An exception leaves data null,
            // because data is assigned last.
            if (null != bitmap) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                bitmap.recycle();
                System.gc();
            }
            data = stream.toByteArray();
        } catch (final Exception e) {
        } finally {
            if (null != stream) {
                try {
                    stream.close();
                } catch (final IOException e) {
                }
            }
        }
        return data;
    }

    /**
     * 获取图片解码参数
     *
     * @param imgData
     * @return
     */
    public static BitmapFactory.Options getBitmapOptions(byte[] imgData) {
        BitmapFactory.Options bitmapOpt = new BitmapFactory.Options();
        bitmapOpt.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeByteArray(imgData, 0, imgData.length, bitmapOpt);
        int widthRatio;
        int heightRatio;
        // Division is done in floating point before ceil, so ratios round up. Example: 2000/768 gives 3.
        widthRatio = (int) Math.ceil((double) bitmapOpt.outWidth / MAX_WIDTH);
        heightRatio = (int) Math.ceil((double) bitmapOpt.outHeight / MAX_HEIGHT);
        // When both ratios exceed 1, the larger wins. If only one dimension is large, its ratio
        // must exceed 2. Example: 3000x1000 gives widthRatio 4, heightRatio 1, so inSampleSize is
        // 4.
        if (heightRatio > 1 && widthRatio > 1) {
            if (heightRatio > widthRatio) {
                bitmapOpt.inSampleSize = heightRatio;
            } else {
                bitmapOpt.inSampleSize = widthRatio;
            }
        } else if (heightRatio > 2) {
            bitmapOpt.inSampleSize = heightRatio;
        } else if (widthRatio > 2) {
            bitmapOpt.inSampleSize = widthRatio;
        }
        // Cleared so the returned options decode real pixels. Example: 1500x800 gives ratios 2 and
        // 1, which match no branch, so inSampleSize keeps its default.
        bitmapOpt.inJustDecodeBounds = false;
        return bitmapOpt;
    }

    /**
     * 读文件，转byte
     *
     * @param file
     * @return byte[]
     */
    private static byte[] readFileBytes(File file) {
        // Copies the file into memory in 4096-byte chunks. Any exception is logged and gives a
        // null result, and both streams are closed in finally.
        final byte[] buf = new byte[4096];
        ByteArrayOutputStream baos = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            for (int l; -1 != (l = is.read(buf)); ) {
                baos.write(buf, 0, l);
            }
            return baos.toByteArray();
        } catch (Exception e) {
            Log.w("e", e);
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
                if (null != baos) {
                    baos.close();
                }
            } catch (IOException e) {
            }
        }
        return null;
    }
}
