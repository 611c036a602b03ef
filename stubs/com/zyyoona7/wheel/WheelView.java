package com.zyyoona7.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

import java.util.List;

/**
 * Stand-in for zyyoona7's WheelView (com.zyyoona7:wheelview, not served), built on the
 * Android-PickerView wheel stand-in: a wheel over a list of data.
 */
public class WheelView<T> extends com.contrarywind.view.WheelView {

    private List<T> data;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dividerShown = false;
        setCyclic(false);
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
        setAdapter(new ArrayWheelAdapter<>(data));
    }

    /** The selected item, or null without data. */
    public T getSelectedItemData() {
        return data == null || data.isEmpty() ? null : data.get(getCurrentItem());
    }

    public void setSelectedItemPosition(int position) {
        setCurrentItem(position);
    }

    /** Size in pixels. */
    @Override
    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        requestLayout();
    }

    public void setShowDivider(boolean showDivider) {
        dividerShown = showDivider;
        invalidate();
    }

    /** Items shrink towards the edges, as on a drum. */
    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    /** Ends a drag in progress on the item nearest the middle. */
    public void forceFinishScroll() {
        finishScroll();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        setOnItemSelectedListener(index -> listener.onItemSelected(this, data.get(index), index));
    }

    public interface OnItemSelectedListener<T> {

        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }
}
