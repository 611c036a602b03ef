/*
 * Outline shape element whose content view is an anonymous View that hands drawing to this group's
 * drawShape, so all shape state lives here. Each setter invalidates the content view, not this
 * group, because that is where the shape is painted. The stroke width goes through mmToPx, so it
 * follows the label zoom.
 */
package cn.com.pritarel.myprinter.widget.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Outline shape element. The line width step w draws 0.2mm + 0.1mm × w.
 */
public class LabelShapeView extends LabelEditViewGroup {

    public enum ShapeStyle {
        round, oval, filletSquare, rightSquare
    }

    private ShapeStyle shapeStyle = ShapeStyle.rightSquare;

    private LabelLineStyle lineStyle = LabelLineStyle.solid;

    private int lineWidth = 3;

    public LabelShapeView(Context context) {
        super(context, new View(context) {
            // One paint per content view, fully reconfigured on every draw.
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                ((LabelShapeView) getParent()).drawShape(canvas, paint, getWidth(), getHeight());
            }
        });
    }

    private void drawShape(Canvas canvas, Paint paint, int width, int height) {
        // The default step 3 gives 0.2 + 0.3 = 0.5mm, which is 10px at density 2 and zoom 1.
        float stroke = mmToPx(0.2f + 0.1f * lineWidth);
        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Dashes and gaps are each twice the stroke, so the pattern scales with the width.
        paint.setPathEffect(lineStyle == LabelLineStyle.dotted ? new DashPathEffect(new float[]{stroke * 2, stroke * 2}, 0) : null);
        float half = stroke / 2;
        // A stroke is centred on its path, so insetting by half the stroke keeps the whole line
        // inside the view.
        RectF rect = new RectF(half, half, width - half, height - half);
        switch (shapeStyle) {
            case round:
                // The radius comes from the shorter side, so a non-square view still draws a true,
                // centred circle.
                canvas.drawCircle(width / 2f, height / 2f, Math.min(rect.width(), rect.height()) / 2, paint);
                break;
            case oval:
                canvas.drawOval(rect, paint);
                break;
            case filletSquare:
                // The corner radius is a sixth of the shorter side: a 360×480px rect gets 60px
                // corners.
                float radius = Math.min(rect.width(), rect.height()) / 6;
                canvas.drawRoundRect(rect, radius, radius, paint);
                break;
            case rightSquare:
            default:
                canvas.drawRect(rect, paint);
                break;
        }
    }

    public void setShapeStyle(ShapeStyle shapeStyle) {
        this.shapeStyle = shapeStyle;
        contentView.invalidate();
    }

    public ShapeStyle getShapeStyle() {
        return shapeStyle;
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
        contentView.invalidate();
    }

    public int getLineWidth() {
        return lineWidth;
    }
}
