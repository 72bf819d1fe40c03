/*
 * Builds a square QR code Bitmap with ZXing and can overlay a centered logo. The short overload
 * fills in defaults and delegates to the full one. The full overload collects encoding hints,
 * builds a BitMatrix, and paints each module into a pixel array. It then copies that array into an
 * ARGB_8888 bitmap and, when a logo is given, hands the result to addLogo, which draws it onto a
 * fresh bitmap. Invalid input or an encoding failure yields null, not an exception.
 */
package com.melnetor.e.test.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.Hashtable;

public class QRCodeUtil {

    /**
     * 生成二维码图，可带Logo水印（黑色前景，白色背景）
     *
     * @param content           二维码内容
     * @param size              二维码大小（单位：px）
     * @param logo              logo水印
     * @param logoRatio         logo占比
     * @return 二维码图片
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int size,
                                            @Nullable Bitmap logo,float logoRatio) {
        // Defaults are UTF-8, the "H" error-correction level, a margin of "4", black modules on
        // white and no background image.
        return createQRCodeBitmap(content, size, "UTF-8", "H", "4",
                Color.BLACK, Color.WHITE, null, logo,logoRatio);
    }

    /**
     * 生成二维码图片
     *
     * @param content              二维码内容
     * @param size                二维码图片大小
     * @param characterSet         字符(编解码)
     * @param errorCorrectionLevel 容错率
     * @param margin               空白边距（二维码与边框的空白区域）
     * @param foregroundColor      二维码颜色
     * @param backgroundColor      二维码背景色
     * @param backgroundBitmap     设置的背景图
     * @param logo                 Logo位图
     * @param logoRatio            Logo图所占百分比（0.0-1-0）
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(@Nullable String content, int size, @Nullable String characterSet,
                                            @Nullable String errorCorrectionLevel, @Nullable String margin, @ColorInt int foregroundColor,
                                            @ColorInt int backgroundColor, @Nullable Bitmap backgroundBitmap,
                                            @Nullable Bitmap logo, float logoRatio) {
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            // Callers must handle null here, because an empty or null content produces no bitmap.
            return null;
        }

        // 宽和高>0
        if (size <= 0) {
            // A size of zero or less would give an empty pixel array and an invalid bitmap, so
            // null is returned instead.
            return null;
        }
        // Only WriterException is caught, and it ends in the null return below; other runtime
        // exceptions still propagate.
        try {
            // 设置二维码的参数
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            // 设置字符编码方式
            if (!TextUtils.isEmpty(characterSet)) {
                // Each hint is added only when its argument is non-empty, so null leaves ZXing's
                // own default in place.
                hst.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            // 设置二维码的容错率
            if (!TextUtils.isEmpty(errorCorrectionLevel)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            }
            // 设置二维码四周边距
            if (!TextUtils.isEmpty(margin)) {
                hst.put(EncodeHintType.MARGIN, margin);
            }
            // 缩放背景图
            if (backgroundBitmap != null) {
                // Scaling to exactly size by size keeps getPixel(x, y) in the loop below within
                // bounds; a smaller image would throw.
                backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, size, size, false);
            }
            // 生成二维码矩阵对象
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hst);

            // 二维数组转换成一维数组
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Dark modules take the matching background-image pixel when there is one,
                    // otherwise foregroundColor; light modules always get backgroundColor.
                    if (matrix.get(x, y)) {
                        if (backgroundBitmap != null) {
                            pixels[y * size + x] = backgroundBitmap.getPixel(x, y);
                        } else {
                            pixels[y * size + x] = foregroundColor;
                        }
                    } else {
                        pixels[y * size + x] = backgroundColor;
                    }
                }
            }

            // 创建ARGB_8888位图
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // 图片上色
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);

            // logo有值的话
            if (logo != null) {
                // The plain bitmap is discarded and the logo version drawn on a new bitmap is
                // returned in its place.
                return addLogo(bitmap, logo, logoRatio);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 给二维码图片添加logo
     */
    @Nullable
    private static Bitmap addLogo(@Nullable Bitmap bitmap, @Nullable Bitmap logo, float logoRatio) {
        // Handles null input defensively: no QR gives null, and no logo returns the QR unchanged.
        if (bitmap == null) {
            return null;
        }
        if (logo == null) {
            return bitmap;
        }
        // 占比不在0-1之间时，默认为二维码大小的1/5
        if ((logoRatio < 0) || (logoRatio > 1)) {
            // A ratio of exactly 0 or 1 is kept; 0 scales the logo to nothing, and 1 stretches it
            // across the whole code.
            logoRatio = 1 / 5.0F;
        }
        // 二维码大小
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        //Logo大小
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        // 新建与二维码同样大小的位图
        Bitmap newBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        //将二维码 bitmap 填入（起始位置为0,0）
        canvas.drawBitmap(bitmap, 0, 0, null);

        // 二维码中心
        int cx = bitmapWidth / 2;
        int cy = bitmapHeight / 2;

        // 按比例填充Logo
        float scalePx = (bitmapWidth * logoRatio) / logoWidth;
        canvas.scale(scalePx, (bitmapHeight * logoRatio) / logoHeight, cx, cy);

        // 填入Logo
        canvas.drawBitmap(logo, cx - logoWidth / 2, cy - logoHeight / 2, null);
        return newBitmap;
    }
}
