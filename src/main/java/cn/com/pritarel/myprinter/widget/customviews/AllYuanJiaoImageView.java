/*
 * Clips the image to a rounded rectangle the size of the view, with a 6 dp corner radius. The clip
 * path is rebuilt whenever the size changes and is applied before the image is drawn.
 */
package cn.com.pritarel.myprinter.widget.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view with all four corners rounded.
 */
public class AllYuanJiaoImageView extends AppCompatImageView {

    public static final float RADIUS_DP = 6f;

    private final Path clipPath = new Path();

    public AllYuanJiaoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Converts dp to pixels: on a screen of density 2 the radius is 12 px.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
