/*
 * Checks that QRCodeUtil builds QR bitmaps that ZXing decodes back to exactly the text given, even
 * with a logo passed in, and that empty text or a zero size yields null instead of a bitmap.
 */
package com.melnetor.e.test.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRCodeUtilTest {

    /**
     * Copies the ARGB pixels row by row (stride w) into ZXing's luminance source, then binarizes
     * and decodes; a bitmap with no readable code makes QRCodeReader throw, which fails the
     * calling test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void inviteQrCodeWithLogoDecodesBackToItsText() throws Exception {
        String invite = "http://h5.travel-app.example/register?user_code=U1001&customer_tuijianperson=张三";
        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        // A solid red 40x40 logo goes in with 0.2f, and the text holds non-ASCII characters, so
        // the round trip also proves they survive encoding unchanged.
        Bitmap qr = QRCodeUtil.createQRCodeBitmap(invite, 222, logo, 0.2f);
        assertEquals(222, qr.getWidth());
        assertEquals(invite, decode(qr));
    }

    @Test
    public void emptyTextOrSizeGivesNoBitmap() {
        assertNull(QRCodeUtil.createQRCodeBitmap("", 222, null, 0.2f));
        assertNull(QRCodeUtil.createQRCodeBitmap("abc", 0, null, 0.2f));
    }
}
