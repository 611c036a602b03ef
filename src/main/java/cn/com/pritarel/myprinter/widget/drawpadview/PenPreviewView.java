/*
 * Draws one filled circle in the middle of the view, with diameter size and the pen's colour, as a
 * preview of the pen.
 */
package cn.com.pritarel.myprinter.widget.drawpadview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a dot of the pen being set: its colour, size and opacity.
 */
public class PenPreviewView extends View {
    public int color;
    public float size;
    public int alpha = 255;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PenPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        // Set after the colour, so alpha replaces whatever alpha the colour carried; 255 is fully
        // opaque.
        paint.setAlpha(alpha);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2, paint);
    }
}
