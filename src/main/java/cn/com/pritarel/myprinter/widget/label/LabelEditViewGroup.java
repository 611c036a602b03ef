/*
 * Wraps one label element's content view with a 10dp margin on each side. A square resize handle,
 * twice that margin wide, is anchored bottom-right and overlaps the content's corner. setIsEdit
 * and setIsLock together decide whether the handle shows, and dispatchDraw outlines the content
 * while editing. Subclasses pass in the content view and override getResizeMode to report which
 * axes a resize may change. mmToPx ties element sizes to the shared static sizeScale.
 */
package cn.com.pritarel.myprinter.widget.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One element on the label: its content view sits inside equal margins, with the resize handle in
 * the bottom-right corner. While edited, a frame is drawn round the content and the handle shows.
 */
public abstract class LabelEditViewGroup extends FrameLayout {

    /**
     * Returned by getResizeMode: both axes, width only, height only, or both with the aspect ratio
     * kept.
     */
    public enum AdjustOrientation {
        free, horizontal, vertical, ratio
    }

    // 标签背景相对默认尺寸的缩放比例，由 LabelDragViewGroup 设置
    public static float sizeScale = 1.0f;

    protected final View contentView;

    private final View adjustView;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean isEdit = false;

    private boolean isLock = false;

    private int originWidth, originHeight;

    public LabelEditViewGroup(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        int margin = dp2px(10);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.setMargins(margin, margin, margin, margin);
        addView(contentView, contentParams);

        adjustView = new View(context);
        adjustView.setBackgroundColor(0xFF1482D2);
        adjustView.setVisibility(INVISIBLE);
        addView(adjustView, new LayoutParams(margin * 2, margin * 2, Gravity.BOTTOM | Gravity.END));

        framePaint.setColor(0xFF1482D2);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        setWillNotDraw(false);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 is 27.5 + 0.5 = 28px.
     */
    protected int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    // 1mm 在标签上的像素值（标签背景按 10dp/mm 再乘 sizeScale 绘制）
    protected float mmToPx(float mm) {
        // At density 2 and sizeScale 1.5, 1mm is 1 × 10 × 2 × 1.5 = 30px. sizeScale is static, so
        // every element reads the same zoom, and values already applied are not recomputed when it
        // changes.
        return mm * 10 * getResources().getDisplayMetrics().density * sizeScale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first non-zero size is kept, so getOriginWidth and getOriginHeight report the
        // initial laid-out size and later resizes leave it alone.
        if (originWidth == 0 || originHeight == 0) {
            originWidth = w;
            originHeight = h;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The frame is drawn after the children so it lies over them, and it follows the content's
        // bounds inside the margins rather than the group's edge.
        super.dispatchDraw(canvas);
        if (isEdit) {
            canvas.drawRect(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom(), framePaint);
        }
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // A locked element can still be in edit state, but it shows no resize handle.
        adjustView.setVisibility(isEdit && !isLock ? VISIBLE : INVISIBLE);
        invalidate();
    }

    public boolean getIsLock() {
        return isLock;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
        // Reapplies the current edit state so the handle's visibility follows the new lock at
        // once.
        setIsEdit(isEdit);
    }

    public AdjustOrientation getResizeMode() {
        return AdjustOrientation.free;
    }

    public int getOriginWidth() {
        return originWidth;
    }

    public int getOriginHeight() {
        return originHeight;
    }

    public MarginLayoutParams getContentViewMarginParams() {
        return (MarginLayoutParams) contentView.getLayoutParams();
    }

    public View getAdjustView() {
        return adjustView;
    }
}
