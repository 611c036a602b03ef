package com.yzy.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for HourglassView (com.yzy.library, origin unknown): an hourglass whose sand runs from
 * the top to the bottom bulb in one second. The listener hears when the sand starts and when it
 * has run out.
 */
public class HourglassView extends View {

    private static final long RUN_MILLIS = 1000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ValueAnimator animator;
    /** Share of the sand already in the bottom bulb, 0 to 1. */
    private float progress;
    private StateListener stateListener;

    public HourglassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /** Turns the hourglass over: all sand back on top, running down again. */
    public void start() {
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(RUN_MILLIS);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && stateListener != null) stateListener.onEnd();
            }
        });
        animator.start();
        if (stateListener != null) stateListener.onStart();
    }

    /** Stops the sand where it is, without telling the listener. */
    public void stop() {
        if (animator != null) animator.cancel();
        animator = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float mid = h / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFF5A623);
        // The top sand is a triangle narrowing to the neck, the bottom a pile growing up from the base.
        float top = mid * progress;
        float half = w / 2 * (1 - progress);
        path.reset();
        path.moveTo(w / 2 - half, top);
        path.lineTo(w / 2 + half, top);
        path.lineTo(w / 2, mid);
        path.close();
        canvas.drawPath(path, paint);
        path.reset();
        path.moveTo(0, h);
        path.lineTo(w, h);
        path.lineTo(w / 2, h - mid * progress);
        path.close();
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF424242);
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(0, h);
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }

    public interface StateListener {

        void onStart();

        void onEnd();
    }
}
