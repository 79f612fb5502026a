/*
 * A view that draws the text held in mText. onDraw fills the canvas with white paint, lays out a
 * throwaway TextView at the canvas's full size, and draws that TextView's drawing-cache bitmap
 * onto the canvas. setText stores the string and invalidates the view so a fresh draw follows.
 */
package com.cytato.scribble.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

public class CanvasHelper extends View {

    public Context mContext;
    public Paint paint;
    public String mText;

    public CanvasHelper(Context context) {
        super(context);
        paint = new Paint();
        mContext = context;
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The message parameter is not read; the TextView takes its text from mText.
     */
    private void drawTextOnCanvas(Canvas canvasT, String message) {
        canvasT.drawPaint(paint);
        TextView textViewT = new TextView(mContext);
        textViewT.setText(mText);
        textViewT.setTextColor(0xff000000);

        textViewT.setDrawingCacheEnabled(true);
        // Exact specs stretch the TextView to the whole canvas, and layout must follow measure
        // before getDrawingCache can return a bitmap of the right size.
        textViewT.measure(View.MeasureSpec.makeMeasureSpec(canvasT.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(canvasT.getHeight(), View.MeasureSpec.EXACTLY));
        textViewT.layout(0, 0, textViewT.getMeasuredWidth(), textViewT.getMeasuredHeight());

        Bitmap bitmap2 = textViewT.getDrawingCache();
        canvasT.drawBitmap(bitmap2, 0, 0, paint);
        // Turning the cache off after drawing means each onDraw renders a new bitmap.
        textViewT.setDrawingCacheEnabled(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTextOnCanvas(canvas, mText);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }
}
