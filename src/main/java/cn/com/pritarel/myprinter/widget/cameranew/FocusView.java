package cn.com.pritarel.myprinter.widget.cameranew;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/**
 * Square frame drawn where the camera focuses: white while focusing, green when focused, red when
 * focusing failed. A finished focus asks the main handler to clear it a second later, tagged with
 * focusIndex so that a newer focus is not cleared by an older one.
 */
public class FocusView extends View {
    // PrinterNewCameraActivity.MSG_FOCUS_CLEAR
    private static final int MSG_FOCUS_CLEAR = 100;

    public int focusIndex;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private Handler mMainHandler;
    private Animation mAnimation;

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = (int) (70 * getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 24f);
    }

    public void setmMainHandler(Handler mainHandler) {
        mMainHandler = mainHandler;
    }

    public void setmAnimation(Animation animation) {
        mAnimation = animation;
    }

    public void initFocusView() {
        focusIndex = 0;
        resetFocus();
    }

    public void startFocus() {
        focusIndex++;
        paint.setColor(Color.WHITE);
        setVisibility(VISIBLE);
        if (mAnimation != null) {
            startAnimation(mAnimation);
        }
        invalidate();
    }

    public void focusSuccess() {
        endFocus(Color.GREEN);
    }

    public void focusFailed() {
        endFocus(Color.RED);
    }

    public void resetFocus() {
        clearAnimation();
        setVisibility(INVISIBLE);
    }

    private void endFocus(int color) {
        paint.setColor(color);
        setVisibility(VISIBLE);
        invalidate();
        if (mMainHandler != null) {
            mMainHandler.sendMessageDelayed(mMainHandler.obtainMessage(MSG_FOCUS_CLEAR, focusIndex), 1000);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, size - inset, size - inset, paint);
    }
}
