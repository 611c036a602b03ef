/*
 * Line element whose content view is measured only as tall as the stroke and paints one horizontal
 * line through its middle, reading stroke and style from this group. The content height is
 * WRAP_CONTENT so that the measured height takes effect. Resizing is horizontal only, so the
 * height depends only on the line width.
 */
package cn.com.pritarel.myprinter.widget.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

/**
 * Horizontal line element, as thick as its line width (0.2mm + 0.1mm × step).
 */
public class LabelSolidDottedLineView extends LabelEditViewGroup {

    private LabelLineStyle lineStyle = LabelLineStyle.solid;

    private int lineWidth = 3;

    public LabelSolidDottedLineView(Context context) {
        super(context, new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Width follows the parent's spec. Height rounds the stroke up, so 10.4px becomes
                // 11px and the line is not clipped.
                setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                        (int) Math.ceil(((LabelSolidDottedLineView) getParent()).getStrokeWidth()));
            }

            @Override
            protected void onDraw(Canvas canvas) {
                LabelSolidDottedLineView parent = (LabelSolidDottedLineView) getParent();
                float stroke = parent.getStrokeWidth();
                paint.setColor(0xFF000000);
                paint.setStrokeWidth(stroke);
                paint.setPathEffect(parent.lineStyle == LabelLineStyle.dotted ? new DashPathEffect(new float[]{stroke * 2, stroke * 2}, 0) : null);
                canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
            }
        });
        // Replaces the MATCH_PARENT height set by the base constructor, so the stroke height from
        // onMeasure is the one used.
        getContentViewMarginParams().height = LayoutParams.WRAP_CONTENT;
    }

    private float getStrokeWidth() {
        return mmToPx(0.2f + 0.1f * lineWidth);
    }

    @Override
    public AdjustOrientation getResizeMode() {
        return AdjustOrientation.horizontal;
    }

    public void setLineStyle(LabelLineStyle lineStyle) {
        this.lineStyle = lineStyle;
        contentView.invalidate();
    }

    public LabelLineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        // A new width changes the measured height, so the view needs a layout pass as well as a
        // redraw.
        contentView.requestLayout();
        contentView.invalidate();
    }

    public int getLineWidth() {
        return lineWidth;
    }
}
