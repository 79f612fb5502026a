/*
 * Builds QR code bitmaps with ZXing. createQrCode encodes text into a BitMatrix, trimMatrix cuts
 * away the quiet zone, and each module becomes an opaque black or white pixel. overlayBitmap can
 * then draw a logo, scaled to one fifth of the code's width, in the middle.
 */
package app.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * description：二维码生成
 */
public class QrCodeUtil
{

    /**
     * Returns null when the base is null or has a zero side, and returns the base itself when the
     * logo is null or empty; otherwise it draws on a new ARGB_8888 bitmap.
     */
    public static Bitmap overlayBitmap(Bitmap bitmap, Bitmap imageView) {
        if (bitmap == null) {
            return null;
        }
        if (imageView == null) {
            return bitmap;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int imageWidth = imageView.getWidth();
        int imageHeight = imageView.getHeight();

        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return null;
        }

        if (imageWidth == 0 || imageHeight == 0) {
            return bitmap;
        }

        // This factor makes the logo one fifth of the base width, and height uses the same factor.
        // Example: base 500, logo 200 gives 0.5; the logo drawn at 150..350 shrinks about centre
        // 250 to 200..300.
        float x = (float) bitmapWidth * 1.0F / 5.0F / (float) imageWidth;
        float y = x;

        Bitmap result_bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(result_bitmap);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, (Paint) null);
            canvas.scale(x, y, (float) (bitmapWidth / 2), (float) (bitmapHeight / 2));
            canvas.drawBitmap(imageView, (float) ((bitmapWidth - imageWidth) / 2), (float) ((bitmapHeight - imageHeight) / 2), (Paint) null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            e.getStackTrace();
            result_bitmap = null;
        }

        return result_bitmap;
    }

    /**
     * 创建二维码位图
     *
     * @param content    字符串内容
     * @param width      位图宽度,要求>=0
     * @param height     位图高度,要求>=0
     * @param logo       中间的LOGO图,可为null
     * @return 二维码位图,内容为空或生成失败时返回null
     */
    public static Bitmap createQrCode(String content, int width, int height, Bitmap logo)
    {
        try
        {
            // 判断内容是否为空
            if (content == null || "".equals(content))
            {
                return null;
            }
            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 边距设为1
            hints.put(EncodeHintType.MARGIN, 1);
            // Level H is the highest QR error correction level, so the code stays readable with
            // part of its centre covered by the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // After trimming, the bitmap takes the trimmed matrix size, which can be smaller than
            // the requested width and height.
            matrix = trimMatrix(matrix);

            // 创建像素数组
            int mw = matrix.getWidth();
            int mh = matrix.getHeight();
            int[] pixels = new int[mw * mh];
            for (int y = 0; y < mh; y++)
            {
                for (int x = 0; x < mw; x++)
                {
                    if (matrix.get(x, y))
                    {
                        // Pixels are stored row by row at y * mw + x, matching the stride mw
                        // passed to setPixels.
                        pixels[y * mw + x] = 0xff000000;
                    }
                    else
                    {
                        pixels[y * mw + x] = 0xffffffff;
                    }
                }
            }

            // 创建位图
            Bitmap bitmap = Bitmap.createBitmap(mw, mh, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, mw, 0, 0, mw, mh);
            if (logo != null)
            {
                bitmap = overlayBitmap(bitmap, logo);
            }
            return bitmap;
        }
        catch (WriterException e)
        {
            // Only WriterException is caught and turned into null; other exceptions from the
            // encoder reach the caller.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 去除多余的白边
     */
    public static BitMatrix trimMatrix(BitMatrix source)
    {
        // The rectangle is left, top, width and height of the set modules. The copy is one wider
        // and taller: left 4, top 4, width 21 and height 21 gives 22 by 22, read from source
        // columns and rows 4 to 25.
        int[] r = source.getEnclosingRectangle();
        int resWidth = r[2] + 1;
        int resHeight = r[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++)
        {
            for (int j = 0; j < resHeight; j++)
            {
                if (source.get(i + r[0], j + r[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }
}
