package cn.com.pritarel.myprinter.widget.printeredit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A sticker on the creative-drawing canvas. Dragging moves it. In the edit state a dashed frame is
 * drawn with a delete handle at the top left and a rotate-and-scale handle at the bottom right; the
 * handles sit in a HANDLE_SIZE margin around the content. A tap goes to the click listener, a second
 * tap within DOUBLE_TAP_MS to the double-click listener.
 */
public class CtStickerView extends FrameLayout {

    /**
     * Margin for the handles on each side, in px. Callers make the sticker this much wider on both
     * sides than its content.
     */
    public static final int HANDLE_SIZE = 40;
    public static final float MIN_SCALE = 0.3f;
    public static final float MAX_SCALE = 4f;
    private static final long DOUBLE_TAP_MS = 300;
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_TRANSFORM = 2;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private boolean editState;
    private OnViewClickListener clickListener;
    private OnViewClickListener doubleClickListener;
    private ViewGroup rootView;
    private int mode = MODE_NONE;
    private boolean moved;
    private long lastTapTime = -DOUBLE_TAP_MS;
    private float downX, downY, lastX, lastY;
    private float startAngle, startDistance, startScale, startRotation;

    public CtStickerView(Context context) {
        super(context);
        setWillNotDraw(false);
        setPadding(HANDLE_SIZE, HANDLE_SIZE, HANDLE_SIZE, HANDLE_SIZE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.GRAY);
        framePaint.setPathEffect(new DashPathEffect(new float[]{10, 6}, 0));
    }

    public void setEditState(boolean editState) {
        this.editState = editState;
        invalidate();
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnViewDoubleClickListener(OnViewClickListener listener) {
        this.doubleClickListener = listener;
    }

    /**
     * The scrolling view that holds the canvas. It is kept from taking over the touch while the
     * sticker is dragged or turned.
     */
    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!editState) {
            return;
        }
        float half = HANDLE_SIZE / 2f;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, framePaint);
        handlePaint.setColor(0xFFE35754);
        canvas.drawCircle(half, half, half, handlePaint);
        handlePaint.setColor(0xFF1482D2);
        canvas.drawCircle(getWidth() - half, getHeight() - half, half, handlePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The sticker takes every touch, so its content never moves or eats a tap on its own.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Positions in the parent's frame: the sticker's own frame turns and scales with it.
        float[] p = toParent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (rootView != null) {
                    rootView.requestDisallowInterceptTouchEvent(true);
                }
                if (editState && inHandle(event.getX(), event.getY(), HANDLE_SIZE / 2f, HANDLE_SIZE / 2f)) {
                    ((ViewGroup) getParent()).removeView(this);
                    return true;
                }
                moved = false;
                downX = lastX = p[0];
                downY = lastY = p[1];
                if (editState && inHandle(event.getX(), event.getY(), getWidth() - HANDLE_SIZE / 2f, getHeight() - HANDLE_SIZE / 2f)) {
                    mode = MODE_TRANSFORM;
                    startAngle = angleTo(p);
                    startDistance = distanceTo(p);
                    startScale = getScaleX();
                    startRotation = getRotation();
                } else {
                    mode = MODE_DRAG;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(p[0] - downX, p[1] - downY) > touchSlop) {
                    moved = true;
                }
                if (mode == MODE_DRAG) {
                    setTranslationX(getTranslationX() + p[0] - lastX);
                    setTranslationY(getTranslationY() + p[1] - lastY);
                } else if (mode == MODE_TRANSFORM && startDistance > 0) {
                    setRotation(startRotation + angleTo(p) - startAngle);
                    float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, startScale * distanceTo(p) / startDistance));
                    setScaleX(scale);
                    setScaleY(scale);
                }
                lastX = p[0];
                lastY = p[1];
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (rootView != null) {
                    rootView.requestDisallowInterceptTouchEvent(false);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP && mode != MODE_NONE && !moved) {
                    onTap(event.getEventTime());
                }
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    private void onTap(long time) {
        boolean doubleTap = time - lastTapTime < DOUBLE_TAP_MS;
        // After a double tap the next tap starts afresh.
        lastTapTime = doubleTap ? -DOUBLE_TAP_MS : time;
        if (doubleTap && doubleClickListener != null) {
            doubleClickListener.onViewClick(this);
        } else if (clickListener != null) {
            clickListener.onViewClick(this);
        }
    }

    private boolean inHandle(float x, float y, float cx, float cy) {
        return Math.hypot(x - cx, y - cy) <= HANDLE_SIZE / 2f;
    }

    private float[] toParent(MotionEvent event) {
        int[] location = new int[2];
        if (getParent() instanceof View) {
            ((View) getParent()).getLocationOnScreen(location);
        }
        return new float[]{event.getRawX() - location[0], event.getRawY() - location[1]};
    }

    private float angleTo(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[1] - centerY(), p[0] - centerX()));
    }

    private float distanceTo(float[] p) {
        return (float) Math.hypot(p[0] - centerX(), p[1] - centerY());
    }

    // Turning and scaling keep the centre in place, so it is the laid-out centre plus the drag.
    private float centerX() {
        return getLeft() + getWidth() / 2f + getTranslationX();
    }

    private float centerY() {
        return getTop() + getHeight() / 2f + getTranslationY();
    }

    public interface OnViewClickListener {
        void onViewClick(CtStickerView sticker);
    }
}
