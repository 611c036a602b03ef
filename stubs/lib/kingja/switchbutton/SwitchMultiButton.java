package lib.kingja.switchbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for SwitchMultiButton (com.kingja.switchbutton, not served): a row of tabs of which one
 * is selected; a tap selects a tab and tells the listener. A layout gives the tab texts as
 * android:entries (a string array).
 */
public class SwitchMultiButton extends View {

    private static final int SELECTED_COLOR = 0xFF1E88E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence[] tabTexts = new CharSequence[0];
    private int selectedTab;
    private OnSwitchListener onSwitchListener;

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tab texts come from android:entries here, whereas the library's view reads them from its
        // own switchTabs attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        if (a.getTextArray(0) != null) tabTexts = a.getTextArray(0);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public SwitchMultiButton setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (paint.getTextSize() * 2.5f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (tabTexts.length == 0) return;
        float width = (float) getWidth() / tabTexts.length;
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < tabTexts.length; i++) {
            paint.setColor(SELECTED_COLOR);
            paint.setStyle(i == selectedTab ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawRect(i * width, 0, (i + 1) * width, getHeight(), paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i == selectedTab ? Color.WHITE : SELECTED_COLOR);
            canvas.drawText(tabTexts[i].toString(), (i + 0.5f) * width, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && tabTexts.length > 0) {
            int tab = (int) (event.getX() * tabTexts.length / getWidth());
            tab = Math.max(0, Math.min(tab, tabTexts.length - 1));
            if (tab != selectedTab) {
                selectedTab = tab;
                invalidate();
                if (onSwitchListener != null) onSwitchListener.onSwitch(tab, tabTexts[tab].toString());
            }
        }
        return true;
    }

    public interface OnSwitchListener {

        void onSwitch(int position, String tabText);
    }
}
