/*
 * Drawing pad that collects finger strokes into one path and shows them as they are drawn. Lifting
 * the finger schedules finishWriting after a one-second pause. A new touch before the pause ends
 * cancels it, so several strokes become one character. When the pause ends, the listener sees the
 * pad with the strokes still drawn; after that the path is reset and the pad redrawn empty.
 */
package cn.com.pritarel.myprinter.widget.templatefac;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pad for one handwritten character: strokes show as they are drawn, and a pause after the last
 * stroke hands the pad to the listener (which takes its picture), then clears it.
 */
public class HandWritingView extends View {

    /**
     * Delay in milliseconds between the last lift and the end of the character.
     */
    private static final long WRITING_PAUSE = 1000L;

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Runnable instance is kept so removeCallbacks can find the one that postDelayed queued.
     */
    private final Runnable finishWriting = this::finishWriting;
    private OnContentChangeListener listener;

    public HandWritingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12f * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnContentChangeListener(OnContentChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels a pending finish so this stroke joins the same character.
                removeCallbacks(finishWriting);
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                postDelayed(finishWriting, WRITING_PAUSE);
                break;
        }
        invalidate();
        // Returning true claims the gesture, so the MOVE and UP events that follow arrive here
        // too.
        return true;
    }

    private void finishWriting() {
        if (listener != null) {
            // Called before the reset so the listener still sees the strokes.
            listener.onContentChange(this);
        }
        path.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    public interface OnContentChangeListener {
        void onContentChange(HandWritingView view);
    }
}
