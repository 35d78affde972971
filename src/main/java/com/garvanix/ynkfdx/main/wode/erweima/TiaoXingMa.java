/*
 * Renders a string as a CODE_128 barcode bitmap with zxing, and can draw the text centred beneath
 * it. encode turns the zxing bit matrix into black and white ARGB pixels. creatBarcode returns
 * null on encoding errors. When displayCode is set, it copies the barcode onto a taller white
 * bitmap and draws the text in the extra band under the bars.
 */
package com.garvanix.ynkfdx.main.wode.erweima;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

/**
 * 条形码生成(CODE_128, zxing)
 */
public class TiaoXingMa {

    /**
     * 生成条形码
     *
     * @param contents      条形码内容(CODE_128 只能编码 ASCII)
     * @param desiredWidth  宽(px)
     * @param desiredHeight 条码高(px)
     * @param displayCode   是否在条码下方显示内容
     * @return 条形码图片, 内容无法编码时为 null
     */
    public static Bitmap creatBarcode(Context context, String contents, int desiredWidth,
                                      int desiredHeight, boolean displayCode) {
        Bitmap barcode;
        try {
            // Both exception types are caught here, so callers get null instead of an exception.
            barcode = encode(contents, desiredWidth, desiredHeight);
        } catch (WriterException | IllegalArgumentException e) {
            Log.e("TiaoXingMa", "creatBarcode: " + e);
            return null;
        }
        if (!displayCode) {
            return barcode;
        }
        // 条码下方加一行内容文字
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // The size is 14 scaled pixels, converted with scaledDensity so the label follows the
        // user's font size setting; at scaledDensity 3 the text is 42 px.
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The band height runs from ascent to descent, rounded up. ascent is negative, so the
        // difference is positive; ascent -39.0 and descent 10.2 give ceil(49.2) = 50.
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        Bitmap bitmap = Bitmap.createBitmap(barcode.getWidth(), barcode.getHeight() + textHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(barcode, 0, 0, null);
        // x is the horizontal centre because the paint aligns text to the centre. y is the
        // baseline, set -ascent below the bottom of the barcode so the top of the tallest glyph
        // meets the bars.
        canvas.drawText(contents, barcode.getWidth() / 2f, barcode.getHeight() - fm.ascent, paint);
        return bitmap;
    }

    private static Bitmap encode(String contents, int width, int height) throws WriterException {
        // zxing widens the matrix beyond the requested width when the code needs more modules, so
        // the bitmap below is sized from the matrix, not from the arguments.
        BitMatrix matrix = new Code128Writer().encode(contents, BarcodeFormat.CODE_128, width, height);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
