/*
 * Keeps four corner points in a map and draws them as a closed outline with a circle at each
 * corner. Drawing is shifted by the padding, so a corner on the picture's edge stays inside the
 * view. A touch within twice the padding of a corner grabs it, and later move events drag it,
 * clamped to the picture area. getOrderedPoints sorts loose points into the corner keys, and
 * isValidShape checks how they sit relative to each other.
 */
package cn.com.pritarel.myprinter.ui.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.com.pritarel.myprinter.R;

/**
 * Four draggable corners over a picture, keyed 0 top-left, 1 top-right, 2 bottom-left,
 * 3 bottom-right, in picture pixels. The view is laid out scanPadding larger on each side.
 */
public class QuadCropView extends View {
    private final Map<Integer, PointF> points = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;
    /**
     * -1 means no corner is grabbed.
     */
    private int dragged = -1;

    public QuadCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = getResources().getDimension(R.dimen.scanPadding);
        paint.setColor(Color.rgb(0x14, 0x82, 0xD2));
        paint.setStrokeWidth(4);
    }

    public Map<Integer, PointF> getPoints() {
        // A new map, but its PointF values are the same objects the view drags.
        return new HashMap<>(points);
    }

    public void setPoints(Map<Integer, PointF> points) {
        this.points.clear();
        // The caller's PointF objects are kept, so dragging later moves them in place too.
        this.points.putAll(points);
        invalidate();
    }

    /**
     * Top-left has the smallest x + y, bottom-right the largest; top-right the largest x - y,
     * bottom-left the smallest.
     */
    public Map<Integer, PointF> getOrderedPoints(List<PointF> list) {
        // Strict comparisons keep the first point on ties, and list must hold at least one point.
        // Example: (0,0), (10,0), (0,10), (10,10) give sums 0, 10, 10, 20 and differences 0, 10,
        // -10, 0. That makes (0,0) top-left, (10,10) bottom-right, (10,0) top-right and (0,10)
        // bottom-left.
        PointF tl = list.get(0), tr = tl, bl = tl, br = tl;
        for (PointF p : list) {
            if (p.x + p.y < tl.x + tl.y) tl = p;
            if (p.x + p.y > br.x + br.y) br = p;
            if (p.x - p.y > tr.x - tr.y) tr = p;
            if (p.x - p.y < bl.x - bl.y) bl = p;
        }
        Map<Integer, PointF> ordered = new HashMap<>();
        ordered.put(0, tl);
        ordered.put(1, tr);
        ordered.put(2, bl);
        ordered.put(3, br);
        return ordered;
    }

    public boolean isValidShape(Map<Integer, PointF> p) {
        return p.size() == 4 && p.get(0).x < p.get(1).x && p.get(2).x < p.get(3).x
                && p.get(0).y < p.get(2).y && p.get(1).y < p.get(3).y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (points.size() != 4) {
            return;
        }
        canvas.translate(padding, padding);
        // Visiting 0, 1, 3, 2 walks round the outline instead of crossing it along a diagonal, and
        // the modulo closes it back to 0.
        int[] ring = {0, 1, 3, 2};
        for (int k = 0; k < 4; k++) {
            PointF a = points.get(ring[k]), b = points.get(ring[(k + 1) % 4]);
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            canvas.drawCircle(a.x, a.y, padding / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - padding, y = event.getY() - padding;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragged = -1;
            for (Map.Entry<Integer, PointF> e : points.entrySet()) {
                // Every corner in range is tested, so where two overlap the one the HashMap
                // iterates last is grabbed.
                if (Math.hypot(e.getValue().x - x, e.getValue().y - y) < padding * 2) {
                    dragged = e.getKey();
                }
            }
        } else if (dragged >= 0) {
            // Clamped to 0 up to the view size minus both paddings, which keeps the corner on the
            // picture.
            points.get(dragged).set(Math.max(0, Math.min(getWidth() - 2 * padding, x)),
                    Math.max(0, Math.min(getHeight() - 2 * padding, y)));
            invalidate();
        }
        // Returning true only when a corner is grabbed is what gets the following move events
        // delivered to this view.
        return dragged >= 0;
    }
}
