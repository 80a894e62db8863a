/*
 * Renders text as a QR code Bitmap with ZXing. Encoder hints for character set, error correction
 * and margin are added only for non-empty or positive arguments. The encoder then fills a
 * BitMatrix at the requested size, and each cell is painted into an ARGB_8888 bitmap in one of two
 * colors.
 */
package com.dorlavan.xunai.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;
import java.util.Map;

public class QRCodeUtil {

	public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix) {
		// Defaults are UTF-8, correction level H, a margin of 2 and opaque black on opaque white.
		return createQRCodeBitmap(content, widthPix, heightPix, "UTF-8", ErrorCorrectionLevel.H, 2, 0xFF000000, 0xFFFFFFFF);
	}

	public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet, ErrorCorrectionLevel errorCorrectionLevel, int margin,
                                            int colorBlack, int colorWhite) {

		if (TextUtils.isEmpty(content))
			return null;
		if (width < 0 || height < 0)
			return null;

		try {
			Map<EncodeHintType, Object> hints = new Hashtable<>();
			if (!TextUtils.isEmpty(characterSet)) {
				hints.put(EncodeHintType.CHARACTER_SET, characterSet);
			}
			if (errorCorrectionLevel != null) {
				hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
			}
			// A margin of 0 or less adds no hint, so the encoder's own default margin applies
			// rather than none.
			if (margin > 0) {
				hints.put(EncodeHintType.MARGIN, margin);
			}
			QRCodeWriter writer = new QRCodeWriter();
			// 白边处理
			// 使用指定的字符集
			// EncodeHintType.CHARACTER_SET（设置字符编码类型）	
            // EncodeHintType.ERROR_CORRECTION（设置误差校正）	
            // errorCorrectionLevel（L:7%,M:15%,Q:25%,H:30%）
			BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			// Pixels are row-major, so (x, y) sits at y * width + x, e.g. with width 200 the point
			// (3, 2) is index 403; setPixels uses width as the stride to match.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = colorBlack;
					} else {
						pixels[y * width + x] = colorWhite;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
}
