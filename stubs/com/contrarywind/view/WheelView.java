package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Stand-in for WheelView (com.contrarywind:wheelview, not served): a column of items that is
 * dragged up and down and settles on the item nearest the middle; a tap brings the tapped item
 * there. The listener hears each settled change made by the user.
 */
public class WheelView extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private float lineSpacingMultiplier = 1.6f;
    private int itemsVisibleCount = 5;
    private String label;
    private boolean centerLabel = true;
    private boolean alphaGradient;
    protected boolean dividerShown = true;
    protected boolean curved;
    private int currentItem;
    /** How far the items are dragged down from their resting place, in pixels. */
    private float offset;
    private float downY;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
        requestLayout();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        invalidate();
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        invalidate();
    }

    /** Item height as a multiple of the text size, from 1 to 4. */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = Math.max(1f, Math.min(4f, lineSpacingMultiplier));
        requestLayout();
    }

    public void setItemsVisibleCount(int itemsVisibleCount) {
        this.itemsVisibleCount = itemsVisibleCount;
        requestLayout();
    }

    /** Text put after the item: after the middle one only, or after each with isCenterLabel(false). */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    /** Items fade out towards the edges. */
    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows the item at index in the middle, kept inside the items; the listener is not told. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        currentItem = Math.max(0, Math.min(index, count - 1));
        offset = 0;
        invalidate();
    }

    private float itemHeight() {
        return paint.getTextSize() * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * itemsVisibleCount), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        float itemHeight = itemHeight();
        float center = getHeight() / 2f;
        float x = getWidth() / 2f;
        int first = (int) Math.floor((-center - offset) / itemHeight) - 1;
        int last = (int) Math.ceil((center - offset) / itemHeight) + 1;
        for (int k = first; k <= last; k++) {
            int index = currentItem + k;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = center + k * itemHeight + offset;
            float distance = Math.abs(y - center);
            boolean middle = distance < itemHeight / 2;
            String text = String.valueOf(adapter.getItem(index));
            if (label != null && (middle || !centerLabel)) text += label;
            paint.setColor(middle ? textColorCenter : textColorOut);
            if (alphaGradient) paint.setAlpha((int) (255 * Math.max(0f, 1 - distance / center)));
            canvas.save();
            // Items are squeezed toward the edges only when curved is set. The library's wheel
            // always draws its items bent as on a turning cylinder.
            if (curved) canvas.scale(1f, (float) Math.max(0, Math.cos(Math.min(distance / center, 1f) * Math.PI / 2)), x, y);
            canvas.drawText(text, x, y - (paint.descent() + paint.ascent()) / 2, paint);
            canvas.restore();
        }
        if (dividerShown) {
            paint.setColor(0xFFD5D5D5);
            canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, paint);
            canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            // The stub has no fling: on release the wheel settles at once on the item nearest the
            // middle. The library's wheel keeps moving after a fast swipe and eases onto its item.
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop) offset = getHeight() / 2f - event.getY();
                finishScroll();
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishScroll();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Settles a drag on the item nearest the middle and tells the listener if it changed. */
    protected void finishScroll() {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        int index = currentItem + Math.round(-offset / itemHeight());
        offset = 0;
        invalidate();
        if (count == 0) return;
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            currentItem = index;
            if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(index);
        }
    }
}
