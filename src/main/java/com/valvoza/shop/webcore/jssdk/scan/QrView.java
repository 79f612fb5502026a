package com.valvoza.shop.webcore.jssdk.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;
import com.valvoza.shop.webcore.R;

import java.util.ArrayList;
import java.util.List;

public class QrView extends ViewfinderView {

    private Bitmap scanBitmap;
    /**
     * Scan-line offset in pixels. It climbs from 0 to the frame height plus the image height, then
     * starts again at 0.
     */
    public int laserLinePosition = 0;

    public QrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //init data
        int view_width = context.getResources().getDisplayMetrics().widthPixels;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        scanBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.scan_view, options);

        // Example: a 1080 px screen at density 3 gives 1080 - 240 = 840 px, so a 420 px wide image
        // is scaled by 2.0. The height uses the same factor, which keeps the aspect ratio.
        float scaleWidth = ((view_width - dp2px(getContext(), 80)) * 1.0f / scanBitmap.getWidth());

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        scanBitmap = Bitmap.createBitmap(scanBitmap, 0, 0, scanBitmap.getWidth(), scanBitmap.getHeight(), matrix, true);

    }

    /**
     * dp转换为px
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 25dp at density 1.5 is 37.5,
        // which becomes 38.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // refreshSizes takes the framing rect and preview size from the camera preview. Until the
        // preview is ready either may be null, and then nothing is drawn.
        refreshSizes();
        if (framingRect == null || previewSize == null) {
            return;
        }
        Rect frame = framingRect;
        Rect previewFrame = new Rect(0, 0, previewSize.width, previewSize.height);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Once a result bitmap is set, no further redraw is scheduled here, so the scan line
        // stops.
        if (resultBitmap != null) {
            // 识别后的二维码图片渲染
            paint.setAlpha(160);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            // 扫描线的处理
            laserLinePosition += 20;
            // With a 600 px frame and a 100 px image, the offset steps 20, 40 … 680 and resets on
            // reaching 700. The image top then moves from 80 px above the frame top to 580 px
            // below it.
            if (laserLinePosition >= frame.height() + scanBitmap.getHeight()) {
                laserLinePosition = 0;
            }
            // The 40dp left margin centres the image, whose width is the screen width minus 80dp.
            canvas.drawBitmap(scanBitmap, dp2px(getContext(), 40), frame.top - scanBitmap.getHeight() + laserLinePosition, paint);

            // 预览框到取景框的缩放比例
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();

            List<ResultPoint> currentPossible = possibleResultPoints;
            List<ResultPoint> currentLast = lastPossibleResultPoints;
            int frameLeft = frame.left;
            int frameTop = frame.top;

            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                // The current batch is swapped out: new points go into a fresh list, and this
                // batch is drawn again on the next frame as the faded previous set with smaller
                // dots.
                possibleResultPoints = new ArrayList<>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(160);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                    int locX = (int) (point.getX() * scaleX);
                    int locY = (int) (point.getY() * scaleY);
                    canvas.drawCircle(frameLeft + locX, frameTop + locY, 6.0f, paint);
                }
            }
            if (currentLast != null) {
                paint.setAlpha(80);
                paint.setColor(resultPointColor);
                float radius = 3.0f;
                for (ResultPoint point : currentLast) {
                    int locX = (int) (point.getX() * scaleX);
                    int locY = (int) (point.getY() * scaleY);
                    canvas.drawCircle(frameLeft + locX, frameTop + locY, radius, paint);
                }
            }
            // Request another update at the animation interval.
            postInvalidateDelayed(100, 0, 0,
                    getWidth(), getHeight());
        }
    }
}
