/*
 * Runs a label editor whose child 0 is the label background and whose later children are placeable
 * elements, mostly LabelEditViewGroup subclasses. Every touch is intercepted: a press runs
 * isDragOrAdjust, which hit-tests children top-down against their zoomed, rotated bounds to choose
 * dragging, handle resizing or nothing, and later moves shift or resize that view. Final positions
 * land in mViewPositionMap, which onLayout reapplies after each layout pass. Pinch zoom only
 * changes mScale, applied at draw and hit-test time. Adds and removes feed the undo stacks, drafts
 * turn children into JSON records and back, and saveLabelToBitmap renders the label for printing.
 */
package cn.com.pritarel.myprinter.widget.label;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.LabelEditStepBean;
import cn.com.pritarel.myprinter.bean.LabelElementStyle;
import cn.com.pritarel.myprinter.bean.SyncRecord;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.DensityUtils;
import cn.com.pritarel.myprinter.util.JsonHelper;
import cn.com.pritarel.myprinter.util.ScreenUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import log.Logger;

/**
 * Child 0 is taken as the label background by the rulers, alignment, placement of new elements,
 * draft saving and bitmap export, each of which reads getChildAt(0) and several cast it to
 * FrameLayout, so that background has to be added before any element. The selection lives in
 * mEditChildView and the gesture in progress in mDragAdjustView and mCurrentState; background work
 * in this class hands its results back to the UI thread through post.
 */
public class LabelDragViewGroup extends FrameLayout implements Serializable {

    /**
     * onScaleChanged gets the rounded scale after every pinch step; onEditStateChanged is called
     * with false when a press on empty space, or a double tap on no element, drops the selection.
     */
    public interface StateChangeListener {
        void onScaleChanged(float scale);

        void onEditStateChanged(boolean isEdit);
    }

    /**
     * onChildClick fires when a press selects an element through its body or handle, and when
     * addView or addViewToCenter adds one; onChildDoubleClick fires from a double tap that lands
     * on an element.
     */
    public interface ChildViewClickListener {
        void onRootClick();

        void onChildClick(LabelEditViewGroup editViewGroup);

        void onChildDoubleClick(LabelDragViewGroup parent, LabelEditViewGroup child);
    }

    /**
     * Directions for adjustEditChildViewPosition, which nudges the selected element 1.5dp per
     * call.
     */
    public enum AdjustDirection {
        left, up, right, down
    }

    /**
     * IDLE means no view follows the pointer; DRAGGING moves mDragAdjustView, or every child when
     * it is the background; ADJUSTING resizes it through its handle. A press sets the state
     * through isDragOrAdjust and handleDragEndState returns it to IDLE.
     */
    private enum State {
        IDLE,
        DRAGGING,
        ADJUSTING
    }

    private final String TAG = LabelDragViewGroup.class.getSimpleName();

    private final float GUIDE_LINE_STROKE_WIDTH = 2.0f;

    private final float RULER_STROKE_WIDTH = 2.0f;

    private final int RULER_TEXT_SIZE = 30;

    private final int MIN_DEGREES = 90;

    // 默认的增加距离
    private final int DISTANCE_DEFAULT_VALUE = DensityUtils.dp2px(AppContext.getInstance(), 11);

    private Context mContext;

    private StateChangeListener mStateChangeListener;

    private ChildViewClickListener mChildViewClickListener;

    private Paint mGuideLinePaint;

    private Paint mRulerPaint;
    private Paint mRulerScaleTextPaint;

    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * Last processed pointer position; every move measures its delta from here and then overwrites
     * it, so drag and resize apply small increments rather than a distance from the press point.
     */
    private float mLastPointX;
    private float mLastPointY;

    // 是否为间隙纸
    private boolean doEditGap = false;

    // 原始纸张宽高
    private float mRealLabelWidth = 0, mRealLabelHeight = 0;

    // 缩放比例 范围：[0.3,6]
    private float mScaleFactor = 1.0f;

    // 放大后的尺寸与原始尺寸的比例
    private float mSizeScale = 1.0f;

    // 四舍五入 取整 保留一位小数
    private float mScale = 1.0f;

    // 增加贴纸的x方向距离
    private int mLastDistanceX = 0;

    // 增加贴纸的y方向距离
    private int mLastDistanceY = 0;

    // 一个触摸点跟踪标识
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;

    // 是否绘制参考线
    private boolean mIsDrawGuideLine = false;

    // 是否绘制尺子
    private boolean mIsDrawRuler = false;

    // 参考线四个边的rect
    private final Rect mLeftGuideLineRect, mTopGuideLineRect, mRightGuideLineRect, mBottomGuideLineRect;

    // 绘制刻度值的矩形
    private Rect mRulerScaleTextRect = new Rect();

    /**
     * The view a press landed on and that moves act on; when it carries the fl_lable_edit_bg id it
     * is the background and dragging pans every child. It is cleared when the gesture ends.
     */
    private View mDragAdjustView;

    /**
     * The selected element, target of the text, rotation, nudge, alignment and copy calls; unlike
     * mDragAdjustView it stays set after the finger lifts. Most users cast it to
     * LabelEditViewGroup.
     */
    private View mEditChildView;

    private State mCurrentState;

    private GestureDetectorCompat mGestureDetectorCompat;

    /**
     * Captured once in onLayout as the background's first laid-out top-left; saveLabelToDraft
     * stores element positions relative to it and restoreDefaultScale moves the background back to
     * it.
     */
    private Point mLabelBgInitialPosition;

    // 子view位置记录
    private Map<Integer,Point> mViewPositionMap;

    /**
     * Undo and redo history: each step holds one view and whether it was added or deleted, and
     * revoke and recover pop a step, perform its inverse, flip its operation and push it onto the
     * other stack.
     */
    private Stack<LabelEditStepBean> mRevokeStack, mRecoverStack;

    public LabelDragViewGroup(Context context) {
        this(context, null);
    }

    public LabelDragViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelDragViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Maps a child's view id to the top-left it was last dragged, nudged, aligned or restored
        // to; onLayout lays each listed child at that point, so a moved view stays put when layout
        // runs again. Views with NO_ID cannot be listed.
        mViewPositionMap = new HashMap<>();

        mLeftGuideLineRect = new Rect();

        mTopGuideLineRect = new Rect();

        mRightGuideLineRect = new Rect();

        mBottomGuideLineRect = new Rect();

        mLabelBgInitialPosition = new Point();

        mRevokeStack = new Stack<>();

        mRecoverStack = new Stack<>();

        initialize(context);
    }

    /**
     * Wires the paints and the two gesture detectors. It also resets LabelEditViewGroup.sizeScale,
     * a static shared by all elements, to 1, so a new editor starts unshrunk until setLabelBgSize
     * lowers it.
     */
    private void initialize(Context context) {
        mContext = context;

        LabelEditViewGroup.sizeScale = 1.0f;

        // 参考线画笔
        mGuideLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGuideLinePaint.setColor(ContextCompat.getColor(context, R.color.color_1482D2));
        mGuideLinePaint.setStyle(Paint.Style.STROKE);
        // Dashes of 7 px drawn and 7 px skipped, starting at phase 0.
        mGuideLinePaint.setPathEffect(new DashPathEffect(new float[]{7, 7}, 0));
        mGuideLinePaint.setStrokeWidth(GUIDE_LINE_STROKE_WIDTH);

        // 尺子线画笔
        mRulerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRulerPaint.setColor(ContextCompat.getColor(context, R.color.color_9E9E9E));
        mRulerPaint.setStyle(Paint.Style.STROKE);
        mRulerPaint.setStrokeWidth(RULER_STROKE_WIDTH);

        // 尺子刻度值文本画笔
        mRulerScaleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRulerScaleTextPaint.setColor(ContextCompat.getColor(context, R.color.color_999999));
        mRulerScaleTextPaint.setStrokeWidth(RULER_STROKE_WIDTH);
        mRulerScaleTextPaint.setTextSize(RULER_TEXT_SIZE);

        setBackgroundColor(Color.TRANSPARENT);

        // Both detectors see every event from onTouchEvent: the gesture detector first, which may
        // claim it, then the scale detector.
        mGestureDetectorCompat = new GestureDetectorCompat(getContext(), new GestureListener());

        mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    /**
     * Children never receive touches; elements are found by geometry in isDragOrAdjust and
     * setEditChildView, which is why those methods redo the zoom and rotation math themselves.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 拦截所有触摸事件，由本容器统一处理
        return true;
    }

    /**
     * When the gesture detector reports an event handled, as a consumed double tap or an idle
     * scroll does, the manual switch is skipped for that event, so a press consumed by the
     * double-tap listener never runs isDragOrAdjust. The scale detector still gets every event and
     * its result is returned.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mGestureDetectorCompat.onTouchEvent(event)) {
            float x;
            float y;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 判断是拖动画布或子View 还是 调整子view大小
                    mCurrentState = isDragOrAdjust(event);

                    // IDLE covers a press on nothing draggable, including a locked element. The
                    // selection is dropped only when mDragAdjustView is not an element, which
                    // after isDragOrAdjust means nothing was hit, so pressing a locked element
                    // keeps it selected.
                    if(mCurrentState == State.IDLE) {
                        if(!(mDragAdjustView instanceof LabelEditViewGroup)) {
                            if(mEditChildView != null) {
                                ((LabelEditViewGroup) mEditChildView).setIsEdit(false);
                                mEditChildView = null;

                                if(mStateChangeListener != null) {
                                    mStateChangeListener.onEditStateChanged(false);
                                }
                            }
                        }
                    } else {
                        // 实时获取MotionEvent实例
                        int pointIndex = event.getActionIndex();
                        // Only a drag or resize records a start point and a pointer to follow.
                        x = event.getX(pointIndex);
                        y = event.getY(pointIndex);

                        // 记录首个按下点坐标
                        mLastPointX = x;
                        mLastPointY = y;

                        // The pointer is followed by id, not index, because indices shift as other
                        // fingers go down and up.
                        mActivePointerId = event.getPointerId(0);
                    }

                    break;
                // Only the followed pointer drives movement; the other fingers of a pinch are left
                // to the scale detector.
                case MotionEvent.ACTION_MOVE:
                    // 当前是未触摸无效状态，不响应移动事件
                    if(mCurrentState == State.IDLE) {
                        break;
                    }

                    // findPointerIndex returns -1 once the followed pointer is gone and getX(-1)
                    // throws IllegalArgumentException; the catch logs it and drops that move
                    // without touching the last point.
                    try {
                        // 获取当前激活触摸位置
                        int pointIndex = event.findPointerIndex(mActivePointerId);

                        x = event.getX(pointIndex);
                        y = event.getY(pointIndex);

                        // Resizing rewrites only the layout width and height; the layout left and
                        // top stay, so the element grows away from its fixed top-left in its own
                        // frame.
                        if(mCurrentState == State.ADJUSTING) {
                            int newWidth, newHeight;

                            // 缩小后最小值
                            int minSize;

                            // Text elements stop at their widest text plus 20dp, so resizing
                            // cannot make them narrower than their text; other elements stop at
                            // 35dp.
                            if(mDragAdjustView instanceof LabelTextView) {
                                LabelTextView labelTextView = (LabelTextView) mDragAdjustView;
                                minSize = labelTextView.getTextMaxWidth() + DensityUtils.dp2px(AppContext.getInstance(), 20);
                            } else {
                                minSize = DensityUtils.dp2px(getContext(), 35);
                            }

                            // 顺时针旋转角度 0,90,180,270
                            int rotate = (int) (mDragAdjustView.getRotation() / 90 % 4);

                            // 坐标偏移量
                            float offsetX, offsetY;

                            // Finger movement is on screen axes, while width and height are the
                            // view's own, so at 90° and 270° the axes swap. Turned clockwise, the
                            // view's width runs down at 90°, left at 180° and up at 270°, and its
                            // height runs left, up and right.
                            switch (rotate) {
                                // Worked case at 90°: the width runs down the screen, so a finger
                                // moving 10 px down gives offsetX 10 and widens the element by 10,
                                // and moving 10 px right gives offsetY -10 and shortens it. A
                                // rotation of 450 also gives index 1, while a negative rotation
                                // gives a negative index, lands in default and resizes nothing.
                                case 0:
                                    offsetX = x - mLastPointX;
                                    offsetY = y - mLastPointY;
                                    break;
                                case 1:
                                    offsetX = y - mLastPointY;
                                    offsetY = mLastPointX - x;
                                    break;
                                case 2:
                                    offsetX = mLastPointX - x;
                                    offsetY = mLastPointY - y;
                                    break;
                                case 3:
                                    offsetX = mLastPointY - y;
                                    offsetY = x - mLastPointX;
                                    break;
                                default:
                                    offsetX = 0;
                                    offsetY = 0;
                                    break;
                            }

                            // isDragOrAdjust returns ADJUSTING only from its LabelEditViewGroup
                            // branch, which is what makes this cast hold.
                            LabelEditViewGroup editViewGroup = (LabelEditViewGroup) mDragAdjustView;

                            ViewGroup.LayoutParams layoutParams = editViewGroup.getLayoutParams();

                            // Each mode clamps at minSize before assigning; horizontal and
                            // vertical leave the other layout dimension as it was.
                            switch (editViewGroup.getResizeMode()) {
                                case free:
                                    // 最小值限制
                                    newWidth = Math.max((int) (editViewGroup.getWidth() + offsetX), minSize);
                                    newHeight = Math.max((int) (editViewGroup.getHeight() + offsetY), minSize);

                                    layoutParams.width = newWidth;
                                    layoutParams.height = newHeight;
                                    break;
                                case horizontal:
                                    // 最小值限制
                                    newWidth = Math.max((int) (editViewGroup.getWidth() + offsetX), minSize);
                                    layoutParams.width = newWidth;
                                    break;
                                case vertical:
                                    // 最小值限制
                                    newHeight = Math.max((int) (editViewGroup.getHeight() + offsetY), minSize);
                                    layoutParams.height = newHeight;
                                    break;
                                // Keeps the original aspect: with origin 200 x 100 and the width
                                // dragged to 240, the height becomes round(240 / 200 * 100) = 120.
                                // Only offsetX counts, and minSize floors the width but not the
                                // derived height.
                                case ratio:
                                    newWidth = Math.max((int) (editViewGroup.getWidth() + offsetX), minSize);
                                    newHeight = Math.round((float) newWidth / editViewGroup.getOriginWidth() * editViewGroup.getOriginHeight());
                                    layoutParams.width = newWidth;
                                    layoutParams.height = newHeight;
                                    break;
                                default:
                                    break;
                            }

                            // Reassigning the params requests layout, and onLayout then keeps the
                            // element at its saved top-left while its size changes.
                            editViewGroup.setLayoutParams(layoutParams);

                            // The rulers test this flag too, so both rulers appear during a
                            // resize.
                            mIsDrawGuideLine = true;

                            invalidate();
                        }
                        else if(mCurrentState == State.DRAGGING) {
                            float offsetX = x - mLastPointX;
                            float offsetY = y - mLastPointY;

                            int moveX, moveY;

                            // Finger deltas are screen pixels, but offsets apply before the
                            // draw-time zoom, so dividing by mScale keeps the content under the
                            // finger: at mScale 2 a 30 px move shifts the view 15 px, drawn as 30.
                            // The int cast drops the fraction of each event.
                            moveX = (int) (offsetX / mScale);
                            moveY = (int) (offsetY / mScale);

                            // Dragging the background pans the whole label: every child,
                            // background included, moves by the same amount and keeps its place on
                            // the label, and no guide lines are shown.
                            if(R.id.fl_lable_edit_bg == mDragAdjustView.getId()) {
                                for(int i = 0; i < getChildCount(); i ++) {
                                    View child = getChildAt(i);

                                    ViewCompat.offsetLeftAndRight(child, moveX);
                                    ViewCompat.offsetTopAndBottom(child, moveY);
                                }
                            } else {
                                // The offset calls move the view without a layout pass; the new
                                // place only survives later layouts once handleDragEndState saves
                                // it.
                                ViewCompat.offsetLeftAndRight(mDragAdjustView, moveX);
                                ViewCompat.offsetTopAndBottom(mDragAdjustView, moveY);

                                mIsDrawGuideLine = true; // 开启参考线
                            }

                            invalidate();
                        }

                        mLastPointX = x;
                        mLastPointY = y;
                    }catch (IllegalArgumentException e) {
                        Logger.error(TAG, "MotionEvent.ACTION_MOVE Error:" + e.getMessage());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                    handleDragEndState();
                    break;
                // Cancel only forgets the pointer; the state and mDragAdjustView stay until the
                // next press, where isDragOrAdjust recomputes both.
                case MotionEvent.ACTION_CANCEL:
                    mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                // When the followed finger lifts while another remains, following moves to index 1
                // if the lifted one was index 0, otherwise to index 0, and the last point is reset
                // to that finger so no jump is applied. handleDragEndState still ends the gesture,
                // so the remaining finger moves nothing until a new press.
                case MotionEvent.ACTION_POINTER_UP:
                    // 多点触控时，有一根手指离开屏幕，需要更新手指ID
                    int pointIndex = event.getActionIndex();
                    int pointId = event.getPointerId(pointIndex);

                    if (pointId == mActivePointerId) {
                        int newPointIndex = 0;

                        if(pointIndex == 0)
                            newPointIndex = 1;

                        mLastPointX = event.getX(newPointIndex);
                        mLastPointY = event.getY(newPointIndex);

                        mActivePointerId = event.getPointerId(newPointIndex);

                        handleDragEndState();
                    }
                    break;
            }
        }

        return mScaleGestureDetector.onTouchEvent(event);
    }

    /**
     * super places children from their margins; the loop below then overrides that with saved
     * positions, using measured sizes so a resize from the same pass is honoured.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r ,b);

        // The background's first position is taken only while the recorded point is still (0,0)
        // and the background has a nonzero height, so a pass before its size is known records
        // nothing and a later pass tries again.
        if(mLabelBgInitialPosition.x == 0 && mLabelBgInitialPosition.y == 0) {
            FrameLayout child = (FrameLayout) getChildAt(0);
            if(child.getHeight() != 0 && child.getHeight() != 0) {
                mLabelBgInitialPosition.x = child.getLeft();
                mLabelBgInitialPosition.y = child.getTop();
            }
        }

        // Children missing from mViewPositionMap keep the places super gave them from their
        // margins, which is where freshly added elements sit until first moved.
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if(mViewPositionMap.containsKey(child.getId())) {
                Point position = mViewPositionMap.get(child.getId());
                if(position != null) {
                    child.layout(position.x, position.y, position.x + child.getMeasuredWidth(), position.y + child.getMeasuredHeight());
                }
            }
        }
    }

    /**
     * The children are zoomed here; the overlays run after restore so each applies its own
     * scaling: the guide lines zoom like the children, while each ruler scales only along its own
     * axis.
     */
    @Override
    public void draw(Canvas canvas) {
        // getTransformPointF zooms about this same point; both use (left + right) / 2 and (top +
        // bottom) / 2, and if they differed, hit tests would drift from what is drawn.
        int centerX = (getLeft() + getRight()) >> 1;
        int centerY = (getTop() + getBottom()) >> 1;

        canvas.save();

        canvas.scale(mScale, mScale, centerX, centerY);
        super.draw(canvas);
        canvas.restore();

        drawGuidLine(canvas);
        drawHorizontalRuler(canvas);
        drawVerticalRuler(canvas);
    }

    /**
     * Draws four dashed lines along the selected element's content edges while it is dragged or
     * resized.
     */
    private void drawGuidLine(Canvas canvas) {
        if(mIsDrawGuideLine && mEditChildView != null) {
            // 标签纸子布局Layout矩形边界
            LabelEditViewGroup group = (LabelEditViewGroup) mEditChildView;
            ViewGroup.MarginLayoutParams marginLayoutParams =  group.getContentViewMarginParams();
            int leftMargin = marginLayoutParams.leftMargin;
            int topMargin = marginLayoutParams.topMargin;

            // 构建标签参考线的四边矩形
            mLeftGuideLineRect.left = mEditChildView.getLeft() + leftMargin;
            // Each line is a zero-width or zero-height rectangle whose stroke draws as a line,
            // reaching five view heights or widths both ways so it still spans the screen at the
            // 0.3 minimum zoom. Example: child left 100 with left margin 8 puts the vertical line
            // at x 108, running from y -5H to 5H.
            mLeftGuideLineRect.top = - getHeight() * 5;
            mLeftGuideLineRect.right = mEditChildView.getLeft() + leftMargin;
            mLeftGuideLineRect.bottom = -mLeftGuideLineRect.top;

            mTopGuideLineRect.left = - getWidth() * 5;
            mTopGuideLineRect.top = mEditChildView.getTop() + topMargin;
            mTopGuideLineRect.right = -mTopGuideLineRect.left;
            mTopGuideLineRect.bottom = mEditChildView.getTop() + topMargin;

            // The right and bottom lines are inset by the left and top margins, treating the
            // content's margins as equal on opposite sides.
            mRightGuideLineRect.left = mEditChildView.getRight() - leftMargin;
            mRightGuideLineRect.top = - getHeight() * 5;
            mRightGuideLineRect.right = mEditChildView.getRight() - leftMargin;
            mRightGuideLineRect.bottom = -mRightGuideLineRect.top;

            mBottomGuideLineRect.left = - getWidth() * 5;
            mBottomGuideLineRect.top = mEditChildView.getBottom() - topMargin;
            mBottomGuideLineRect.right = -mBottomGuideLineRect.left;
            mBottomGuideLineRect.bottom = mEditChildView.getBottom() - topMargin;

            // 旋转中心Point
            float centerX = (getLeft() + getRight()) >> 1;
            float centerY = (getTop() + getBottom()) >> 1;

            int pivotX = (mEditChildView.getLeft() + mEditChildView.getRight()) >> 1;
            int pivotY = (mEditChildView.getTop() + mEditChildView.getBottom()) >> 1;

            // 根据缩放比例绘制
            canvas.save();

            // The same zoom draw uses, then a rotation about the element's centre, so the lines
            // follow the element's turned content box.
            canvas.scale(mScale, mScale, centerX, centerY);

            canvas.rotate(mEditChildView.getRotation(), pivotX, pivotY);

            canvas.drawRect(mLeftGuideLineRect, mGuideLinePaint);
            canvas.drawRect(mTopGuideLineRect, mGuideLinePaint);
            canvas.drawRect(mRightGuideLineRect, mGuideLinePaint);
            canvas.drawRect(mBottomGuideLineRect, mGuideLinePaint);

            canvas.restore();
        }
    }

    /**
     * Draws the top ruler in millimetres, zero at the background's left edge; it shows while an
     * element is selected with rulers on, or during any drag or resize.
     */
    private void drawHorizontalRuler(Canvas canvas) {
        // 绘制条件
        if((mIsDrawRuler && mEditChildView != null) || mIsDrawGuideLine) {
            // 标签背景
            FrameLayout frameLayout = (FrameLayout)getChildAt(0);

            // Long ticks 15dp, medium ticks 11dp, short ticks 7dp.
            int maxBigHeight = DensityUtils.dp2px(getContext(), 15);
            int maxSmallHeight = DensityUtils.dp2px(getContext(), 7);

            int middleSmallHeight = DensityUtils.dp2px(getContext(), 11);

            // 尺子全部刻度的宽度
            float rulerWidth = mRealLabelWidth + 5;

            // 根据纸张类型，计算每毫米长度单位所占像素值
            float intervalValue = frameLayout.getWidth() * 1.0f / (doEditGap ? mRealLabelWidth * (mRealLabelHeight + PrinterSettings.lineSpacing) * 1.0f / mRealLabelHeight : mRealLabelWidth);
            // Pixels per millimetre. With PrinterSettings unchanged since setLabelBgSize, each
            // branch's divisor works out to the width in mm passed there: gap paper 40 x 30 with
            // spacing 2 gives real height 28 and real width 37.33, and 37.33 * 30 / 28 = 40, so a
            // 600 px background gets 15 px per mm. Before setLabelBgSize both sizes are 0 and the
            // float division yields infinity or NaN rather than throwing.
            if(PrinterSettings.blackMark) {
                intervalValue = frameLayout.getWidth() * 1.0f / (doEditGap ? (mRealLabelWidth + PrinterSettings.lineSpacing) : mRealLabelWidth);
            }

            // 尺子原点位置
            float startX = frameLayout.getLeft();

            // 尺子基准线的y坐标
            float startY = 3;

            // 绘制尺子基准线
            canvas.drawLine(0, startY, getWidth(), startY, mRulerPaint);

            // 旋转中心Point
            float centerX = (getLeft() + getRight()) >> 1;
            float centerY = (getTop() + getBottom()) >> 1;

            // 根据缩放比例绘制
            canvas.save();

            // Scales x only, about the centre, so tick spacing and number text stretch
            // horizontally with the zoom while tick lengths stay fixed; the baseline drawn before
            // it is unscaled and spans the full width.
            canvas.scale(mScale, 1, centerX, centerY);

            // rulerWidth is the real width plus 5, so ticks run 5 mm past the label; the float
            // bound includes the last whole millimetre, so 37.33 + 5 gives ticks 0 to 42.
            for(int i = 0; i <= rulerWidth; i++) {
                // 每10个刻度绘制刻度值
                if (i % 10 == 0) {
                    // 绘制刻度
                    canvas.drawLine(startX, 0, startX, maxBigHeight, mRulerPaint);

                    // 绘制刻度值
                    String content = String.valueOf(i);
                    mRulerScaleTextPaint.getTextBounds(content, 0, content.length(), mRulerScaleTextRect);

                    float startScaleTextX = startX - mRulerScaleTextRect.width() / 2.0f;
                    int startScaleTextY = maxBigHeight + mRulerScaleTextRect.height() + 5;

                    // Each number is centred on its tick, its baseline one text height plus 5 px
                    // below the end of the 15dp tick.
                    canvas.drawText(content, startScaleTextX, startScaleTextY, mRulerScaleTextPaint);
                } else if(i % 5 == 0) {
                    // 绘制中等刻度线
                    canvas.drawLine(startX, 0, startX, middleSmallHeight, mRulerPaint);
                } else {
                    // 绘制小刻度线
                    canvas.drawLine(startX, 0, startX, maxSmallHeight, mRulerPaint);
                }

                // 1.0mm的px值
                startX += intervalValue;
            }

            canvas.restore();
        }
    }

    /**
     * Mirrors the top ruler down the left edge: baseline at x 3, ticks growing rightward, zero at
     * the background's top, and only y scaled by the zoom; startX here walks down the y axis.
     */
    private void drawVerticalRuler(Canvas canvas) {
        if((mIsDrawRuler && mEditChildView != null) || mIsDrawGuideLine) {
            // 标签背景
            FrameLayout frameLayout = (FrameLayout)getChildAt(0);

            int maxBigHeight = DensityUtils.dp2px(getContext(), 15);
            int maxSmallHeight = DensityUtils.dp2px(getContext(), 7);

            int middleSmallHeight = DensityUtils.dp2px(getContext(), 11);

            // 尺子全部刻度的宽度
            float rulerWidth = mRealLabelHeight + 5;

            // 根据纸张类型，计算每毫米长度单位所占像素值
            float intervalValue = frameLayout.getHeight() * 1.0f / (doEditGap ? mRealLabelHeight + PrinterSettings.lineSpacing : mRealLabelHeight);
            // Same reduction as the top ruler: each branch's divisor equals the height in mm
            // passed to setLabelBgSize, so pixels per mm is the background height over that
            // height.
            if(PrinterSettings.blackMark) {
                intervalValue = frameLayout.getHeight() * 1.0f / (doEditGap ? mRealLabelHeight * (mRealLabelWidth + PrinterSettings.lineSpacing) * 1.0f / mRealLabelWidth : mRealLabelHeight);
            }

            // 尺子原点位置
            float startX = frameLayout.getTop();

            // 尺子基准线的x坐标
            float startY = 3;

            // 绘制尺子基准线
            canvas.drawLine(startY, 0, startY, getHeight(), mRulerPaint);

            // 旋转中心Point
            float centerX = (getLeft() + getRight()) >> 1;
            float centerY = (getTop() + getBottom()) >> 1;

            // 根据缩放比例绘制
            canvas.save();

            canvas.scale(1, mScale, centerX, centerY);

            for(int i = 0; i <= rulerWidth; i++) {
                // 每10个刻度绘制刻度值
                if (i % 10 == 0) {
                    // 绘制刻度
                    canvas.drawLine(0, startX, maxBigHeight, startX, mRulerPaint);

                    // 绘制刻度值
                    String content = String.valueOf(i);
                    mRulerScaleTextPaint.getTextBounds(content, 0, content.length(), mRulerScaleTextRect);

                    // Numbers sit right of the tick, vertically centred on it by adding half the
                    // text height to the baseline.
                    float startScaleTextY = startX + mRulerScaleTextRect.height() / 2.0f;
                    int startScaleTextX = maxBigHeight + 5;

                    canvas.drawText(content, startScaleTextX, startScaleTextY, mRulerScaleTextPaint);
                } else if(i % 5 == 0) {
                    // 绘制中等刻度线
                    canvas.drawLine(0, startX, middleSmallHeight, startX, mRulerPaint);
                } else {
                    // 绘制小刻度线
                    canvas.drawLine(0, startX, maxSmallHeight, startX, mRulerPaint);
                }

                // 1.0mm的px值
                startX += intervalValue;
            }

            canvas.restore();
        }
    }

    /**
     * Only a drag moves a view, so only DRAGGING saves positions; a resize keeps the top-left and
     * saves nothing. Panning the background saves every child since all of them moved.
     */
    private void handleDragEndState() {
        // 结束拖动或调整状态
        if(mCurrentState != State.IDLE && mDragAdjustView != null && mCurrentState == State.DRAGGING) {
            if(R.id.fl_lable_edit_bg == mDragAdjustView.getId()) {
                for(int i = 0; i< getChildCount(); i ++) {
                    saveViewPosition(getChildAt(i));
                }
            } else {
                saveViewPosition(mDragAdjustView);
            }
        }

        // Guide lines are cleared, the state returns to IDLE and the dragged view is forgotten,
        // while mEditChildView stays selected.
        if(mCurrentState != State.IDLE) {
            if(mIsDrawGuideLine) {
                mIsDrawGuideLine = false;
                invalidate();
            }

            mCurrentState = State.IDLE;
            mDragAdjustView = null;
        }
    }

    /**
     * Walks children from last to first, the reverse of drawing order, so the topmost match wins;
     * for each child it tests the resize handle, then the content box, and the first hit ends the
     * search. Selecting and calling onChildClick happen here as a side effect of the press.
     */
    private State isDragOrAdjust(MotionEvent event) {
        mDragAdjustView = null;

        State resultState = State.IDLE;

        // 遍历子view,查询当前按压点是否落在编辑框调整点内
        RectF adjustRect = new RectF();
        for(int i = getChildCount() - 1; i >= 0 ; i--) {
            View view = getChildAt(i);

            // 经过缩放、旋转处理过后的坐标点
            PointF point = getTransformPointF(view, mScale, view.getRotation());

            // point is where the child's own top-left corner lands on screen after zoom and
            // rotation, so each rectangle below extends from it in a direction set by the quarter
            // turn.
            int marginLeft = 0;
            int marginTop = 0;

            if(view instanceof LabelEditViewGroup) {
                LabelEditViewGroup group = (LabelEditViewGroup) view;
                View adjustView = group.getAdjustView();

                // The handle is the adjust view's size at the child's bottom-right in its own
                // frame. Example at 90°: point (300,100), child 200 x 80, handle 30 x 30, scale 1
                // gives x 220 to 250 and y 270 to 300, the screen box's bottom-left, which is
                // where the bottom-right lands after a clockwise quarter turn.
                int rotate = (int) (view.getRotation() / 90 % 4);
                switch (rotate) {
                    case 0:
                        adjustRect.set(point.x + (view.getWidth() - adjustView.getWidth()) * mScale,
                                point.y + (view.getHeight() - adjustView.getHeight()) * mScale,
                                point.x + view.getWidth() * mScale,
                                point.y + view.getHeight() * mScale);
                        break;
                    case 1:
                        adjustRect.set(point.x - view.getHeight() * mScale,
                                point.y + (view.getWidth() - adjustView.getWidth()) * mScale,
                                point.x - (view.getHeight() - adjustView.getHeight()) * mScale,
                                point.y + view.getWidth() * mScale);
                        break;
                    case 2:
                        adjustRect.set(point.x - view.getWidth() * mScale,
                                point.y - view.getHeight() * mScale,
                                point.x - (view.getWidth() - adjustView.getWidth()) * mScale,
                                point.y - (view.getHeight() - adjustView.getHeight()) * mScale);
                        break;
                    case 3:
                        adjustRect.set(point.x + (view.getHeight() - adjustView.getHeight()) * mScale,
                                point.y - view.getWidth() * mScale,
                                point.x + view.getHeight() * mScale,
                                point.y - (view.getWidth() - adjustView.getWidth()) * mScale);
                        break;
                }

                // A locked element is never resized; a press on its handle falls through to the
                // body test, which selects it without a drag.
                if(adjustRect.contains(event.getX(), event.getY()) && !group.getIsLock()) {
                    // 手势点击的view不是当前编辑的view时，将当前view设置成编辑状态
                    if(view != mDragAdjustView) {
                        if (mEditChildView != null) {
                            if(mEditChildView instanceof LabelEditViewGroup)
                                ((LabelEditViewGroup)mEditChildView).setIsEdit(false);
                        }

                        mDragAdjustView = view;
                        mEditChildView = view;

                        if(mChildViewClickListener != null) {
                            mChildViewClickListener.onChildClick((LabelEditViewGroup)view);
                        }

                        ((LabelEditViewGroup)mEditChildView).setIsEdit(true);
                    }

                    // Returns at once, so elements beneath are not tested.
                    return State.ADJUSTING;
                }
            }

            // The body area is the child shrunk by the content view's left margin on both sides
            // and its top margin top and bottom; non-elements such as the background use their
            // full bounds.
            if(view instanceof LabelEditViewGroup) {
                LabelEditViewGroup group = (LabelEditViewGroup) view;
                ViewGroup.MarginLayoutParams marginLayoutParams = group.getContentViewMarginParams();

                marginLeft = marginLayoutParams.leftMargin;
                marginTop = marginLayoutParams.topMargin;
            }

            // The same per-rotation mapping as the handle rectangle, applied to the inset box.
            int rotate = (int) (view.getRotation() / 90 % 4);
            switch (rotate) {
                case 0:
                    adjustRect.set(point.x + marginLeft * mScale,
                            point.y + marginTop * mScale,
                            point.x + (view.getWidth() - marginLeft) * mScale,
                            point.y + (view.getHeight() - marginTop) * mScale);
                    break;
                case 1:
                    adjustRect.set(point.x - (view.getHeight() - marginTop) * mScale,
                            point.y + marginLeft * mScale,
                            point.x - marginTop * mScale,
                            point.y + (view.getWidth() - marginLeft) * mScale);
                    break;
                case 2:
                    adjustRect.set(point.x - (view.getWidth() - marginLeft) * mScale,
                            point.y - (view.getHeight() - marginTop) * mScale,
                            point.x - marginLeft * mScale,
                            point.y - marginTop * mScale);
                    break;
                case 3:
                    adjustRect.set(point.x + marginTop * mScale,
                            point.y - (view.getWidth() - marginLeft) * mScale,
                            point.x + (view.getHeight() - marginTop) * mScale,
                            point.y - marginLeft * mScale);
                    break;
            }

            if(adjustRect.contains(event.getX(), event.getY())) {
                // Any element hit becomes selected, locked or not, with onChildClick fired only
                // when the selection changes; a locked one leaves the result IDLE, so it is
                // selected but not dragged, while any non-element hit, such as the background,
                // always drags.
                if(view instanceof LabelEditViewGroup) {
                    // 手势点击的view不是当前编辑的view时，将当前view设置成编辑状态
                    if(view != mEditChildView) {
                        if (mEditChildView != null) {
                            if(mEditChildView instanceof LabelEditViewGroup)
                                ((LabelEditViewGroup)mEditChildView).setIsEdit(false);
                        }

                        mEditChildView = view;

                        if(mChildViewClickListener != null) {
                            mChildViewClickListener.onChildClick((LabelEditViewGroup)view);
                        }

                        ((LabelEditViewGroup)mEditChildView).setIsEdit(true);
                    }

                    if(!((LabelEditViewGroup) view).getIsLock()) {
                        resultState = State.DRAGGING;
                    }
                } else {
                    resultState = State.DRAGGING;
                }

                // Set even for a locked element, which tells onTouchEvent to keep the selection on
                // an IDLE result.
                mDragAdjustView = view;

                break;
            }
        }

        return resultState;
    }

    /**
     * An existing Point is updated in place, so any other holder of that same Point, such as one
     * passed to addDraftView, sees the change.
     */
    private void saveViewPosition(View view) {
        if(view != null) {
            int id = view.getId();
            if(id != NO_ID) {
                if(mViewPositionMap.containsKey(id)) {
                    Point position = mViewPositionMap.get(id);
                    position.x = view.getLeft();
                    position.y = view.getTop();
                } else {
                    mViewPositionMap.put(id, new Point(view.getLeft(), view.getTop()));
                }
            }
        }
    }

    /**
     * Used by double tap: drops the current selection, then selects the topmost element whose full
     * rotated bounds, with no margin inset, contain the tap. Unlike isDragOrAdjust it sends no
     * onChildClick, and it never picks the background.
     */
    private void setEditChildView(MotionEvent event) {
        if(mEditChildView != null) {
            if (mEditChildView instanceof LabelEditViewGroup) {
                ((LabelEditViewGroup) mEditChildView).setIsEdit(false);
            }

            mEditChildView = null;
        }

        RectF rectF = new RectF();

        for(int i = getChildCount() - 1; i >= 0 ; i --) {
            View child = getChildAt(i);
            if(child instanceof LabelEditViewGroup) {
                PointF point = getTransformPointF(child, mScale, child.getRotation());

                int rotate = (int) (child.getRotation() / 90 % 4);
                switch (rotate) {
                    case 0:
                        rectF.set(point.x,
                                point.y,
                                point.x + child.getWidth() * mScale,
                                point.y + child.getHeight() * mScale);
                        break;
                    case 1:
                        rectF.set(point.x - child.getHeight() * mScale,
                                point.y,
                                point.x,
                                point.y + child.getWidth() * mScale);
                        break;
                    case 2:
                        rectF.set(point.x - child.getWidth() * mScale,
                                point.y - child.getHeight() * mScale,
                                point.x,
                                point.y);
                        break;
                    case 3:
                        rectF.set(point.x,
                                point.y - child.getWidth() * mScale,
                                point.x + child.getHeight() * mScale,
                                point.y);
                        break;
                }

                if(rectF.contains(event.getX(), event.getY())) {
                    mEditChildView = child;

                    ((LabelEditViewGroup) mEditChildView).setIsEdit(true);

                    break;
                }
            }
        }

        // 没有选中子view时，不绘制尺子
        if(mEditChildView == null) {
            // No element under the tap hides the rulers and reports the selection as cleared.
            mIsDrawRuler = false;
            if(mStateChangeListener != null) {
                mStateChangeListener.onEditStateChanged(false);
            }
        }
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            setEditChildView(e);

            // Returns true only when an element was found and a listener is set, which makes
            // onTouchEvent skip its own handling of the tap's second press.
            if(mEditChildView != null) {
                if(mEditChildView instanceof LabelEditViewGroup) {
                    if(mChildViewClickListener != null) {
                        mChildViewClickListener.onChildDoubleClick(LabelDragViewGroup.this, (LabelEditViewGroup) mEditChildView);
                        return true;
                    }
                }
            }

            return super.onDoubleTap(e);
        }

        /**
         * Pans every child when the press began on nothing draggable, including a locked element.
         * distanceX is the previous minus the current position, hence the negation, and dividing
         * by mScale keeps the label under the finger; returning true makes onTouchEvent skip its
         * own move handling for that event.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if(mCurrentState == State.IDLE) {
                for(int i = 0; i < getChildCount(); i ++) {
                    View child = getChildAt(i);

                    // 还原缩放因子后的移动距离
                    child.offsetLeftAndRight((int) (-distanceX / mScale));
                    child.offsetTopAndBottom((int) (-distanceY / mScale));

                    // 实时绘制刻度标签
                    if(mIsDrawRuler) {
                        // The rulers measure from the background's position, so they need a redraw
                        // as it pans.
                        invalidate();
                    }

                    // Saving each child on every scroll step keeps onLayout from putting them
                    // back.
                    saveViewPosition(child);
                }
                
                return true;
            } else {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        }
    }

    /**
     * mScaleFactor accumulates the raw pinch factor and mScale is its rounded copy used everywhere
     * else; keeping the unrounded product lets slow pinches add up, since rounding mScale again
     * each step would discard changes under 0.05.
     */
    class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        private static final float MIN_SCALE = 0.3f;

        private static final float MAX_SCALE = 6f;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Example: 1.0 times 1.23 is 1.23, shown as 1.2; another 1.04 gives 1.2792, shown as
            // 1.3; at 5.9 a step of 1.1 gives 6.49, clamped to 6.
            mScaleFactor *= detector.getScaleFactor();

            // 范围[MIN_SCALE, MAX_SCALE]
            mScaleFactor = Math.max(MIN_SCALE, Math.min(mScaleFactor, MAX_SCALE));
            mScale = Math.round(mScaleFactor * 10.0f) / 10.0f;

            if(mStateChangeListener != null) {
                mStateChangeListener.onScaleChanged(mScale);
            }

            // Zoom changes no layout; only draw and hit testing read mScale.
            invalidate();

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        }
    }

    /**
     * 是否包含序列号类型子view
     * @return true/false
     */
    public boolean hasSerialNumberView() {
        // Checks direct children only.
        for(int i = 0; i < getChildCount(); i ++) {
            if(getChildAt(i) instanceof LabelSerialNumberTextView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rulers show only when this flag is set and an element is selected, or during a drag or
     * resize whatever the flag.
     */
    public void setIsDrawRuler(boolean isDrawRuler) {
        mIsDrawRuler = isDrawRuler;

        invalidate();
    }

    /**
     * Sizes the background for a label of the given millimetres and records the real size the
     * rulers and export use. It reads getHeight(), so it needs to run after this view is laid out;
     * before that viewHeight is at most zero and the height check yields a negative scale.
     */
    @SuppressLint("RtlHardcoded")
    public void setLabelBgSize(int labelWidthMm, int labelHeightMm, int nTitleHeight) {
        // Gap paper loses the line spacing along one axis and the other axis shrinks by the same
        // ratio: width 40, height 30 and spacing 2 without black mark give height 28 and width 40
        // * 28 / 30 = 37.33.
        doEditGap = PrinterSettings.labelPaperType == Constant.LabelPaperType.gap;

        if(doEditGap) {
            // With black mark the spacing comes off the width instead and the height follows it.
            if(PrinterSettings.blackMark) {
                mRealLabelWidth = labelWidthMm - PrinterSettings.lineSpacing;
                mRealLabelHeight = labelHeightMm * (mRealLabelWidth / labelWidthMm);
            } else {
                mRealLabelHeight = labelHeightMm - PrinterSettings.lineSpacing;
                mRealLabelWidth = labelWidthMm * (mRealLabelHeight / labelHeightMm);
            }
        } else {
            mRealLabelWidth = labelWidthMm;
            mRealLabelHeight = labelHeightMm;
        }

        // Non-gap labels wider than 100 mm get twice the screen width as their width budget, so
        // the background may extend past the screen, and are shifted right after layout.
        boolean isAddHorizontalDegrees = !doEditGap && mRealLabelWidth > 100;

        int screenWidthRulerDegree = ScreenUtils.getScreenWidth(getContext()) * (isAddHorizontalDegrees ? 2 : 1);

        // 自定义控件的布局高度
        int viewHeight = getHeight() - nTitleHeight;

        int marginPx = DensityUtils.dp2px(getContext(), 30);
        int totalMarginPx = marginPx * 2;

        FrameLayout frameLayout = (FrameLayout) getChildAt(0);
        if(frameLayout != null) {
            // sizeScale starts at 10, so a label is first sized at ten times its millimetres taken
            // as dp. Example at density 3 on a 1080 px screen: 50 mm gives 150 px, and 1500 plus
            // 180 px of margin exceeds 1080, so sizeScale becomes (1080 - 180) / 150 = 6.
            float sizeScale = 10.0f;

            // 宽：超过屏幕宽度后，压缩指定值
            if(DensityUtils.dp2px(getContext(), labelWidthMm) * sizeScale + totalMarginPx >= screenWidthRulerDegree) {
                sizeScale = (screenWidthRulerDegree - totalMarginPx) / (float) DensityUtils.dp2px(getContext(), labelWidthMm);

                // mSizeScale and the static LabelEditViewGroup.sizeScale hold the shrink relative
                // to the default 10, 0.6 in that example, so elements added later are sized to
                // match.
                LabelEditViewGroup.sizeScale = mSizeScale = sizeScale/10;
            }

            // 高：超过自定义控件的布局高度，压缩指定值
            if(DensityUtils.dp2px(getContext(), labelHeightMm) * sizeScale + totalMarginPx >= viewHeight) {
                // The height test uses the scale the width test left, so the smaller of the two
                // fits wins.
                sizeScale = (viewHeight - totalMarginPx) / (float) DensityUtils.dp2px(getContext(), labelHeightMm);

                LabelEditViewGroup.sizeScale = mSizeScale = sizeScale/10;
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            // Fit is judged on the nominal millimetres while the size comes from the real ones, so
            // on gap paper the background is a little smaller than the fit allows: 37.33 mm at
            // density 3 and scale 6 is about 112 px times 6, about 672 px.
            layoutParams.width = (int) (DensityUtils.dp2px(getContext(), mRealLabelWidth) * sizeScale);
            layoutParams.height = (int) (DensityUtils.dp2px(getContext(), mRealLabelHeight) * sizeScale);

            frameLayout.setLayoutParams(layoutParams);
        }

        // 适当向右偏移
        if(isAddHorizontalDegrees) {
            frameLayout.post(() -> {
                for(int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);

                    // Runs after layout through post so the background's width is known; each
                    // child shifts right by half that width minus 130dp and the new place is saved
                    // so later layouts keep it.
                    ViewCompat.offsetLeftAndRight(child, frameLayout.getWidth()/2 - DensityUtils.dp2px(getContext(), 130));

                    saveViewPosition(child);
                }
            });
        }
    }

    public void setChildViewClickListener(ChildViewClickListener childViewClickListener) {
        mChildViewClickListener = childViewClickListener;
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        mStateChangeListener = stateChangeListener;
    }

    /**
     * Adds an element at a cascading spot on the label, gives it a fresh id, records an add step
     * and selects it. Only the single-argument addView is overridden, and revoke and recover go
     * around it through super.
     */
    @Override
    public void addView(View newChild) {
        super.addView(newChild);

        // 为新添加的view分配ID
        newChild.setId(View.generateViewId());

        // The step keeps the view itself so revoke can remove it later.
        mRevokeStack.push(new LabelEditStepBean(newChild, LabelEditStepBean.Operating.add));

        // 标签背景
        FrameLayout frameLayout = (FrameLayout)getChildAt(0);
        if(frameLayout != null) {
            // Works on a copy of the child's params; the margins set below place it, since it has
            // no saved position and onLayout falls back to margin layout.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(newChild.getLayoutParams());

            // 控件尺寸需要缩放
            if (mSizeScale != 1.0f) {
                // WRAP_CONTENT的文本控件取其测量宽度
                if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    if (newChild instanceof LabelTextView) {
                        int[] viewSize = ScreenUtils.getViewSize(newChild);
                        layoutParams.width = viewSize[0];
                    }
                } else {
                    // Fixed sizes shrink with the label but not below 35dp: at mSizeScale 0.6, 300
                    // px becomes 180, while 50 px would become 30 and is raised to 35dp. A
                    // WRAP_CONTENT width on a text element becomes the width
                    // ScreenUtils.getViewSize reports; other WRAP_CONTENT widths are kept.
                    layoutParams.width = Math.max(DensityUtils.dp2px(getContext(), 35), (int) (layoutParams.width * mSizeScale));
                }

                // 非WRAP_CONTENT的高度按比例缩放，不小于35dp
                if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = Math.max(DensityUtils.dp2px(getContext(), 35), (int) (layoutParams.height * mSizeScale));
                }
            }

            // Each new element starts one step further down and right from the background's
            // top-left than the one before.
            int left = frameLayout.getLeft() + mLastDistanceX;
            int top = frameLayout.getTop() + mLastDistanceY;

            layoutParams.setMargins(left, top, 0, 0);

            newChild.setLayoutParams(layoutParams);

            // Each step adds DISTANCE_DEFAULT_VALUE times mSizeScale and the compound assignment
            // truncates to int, so with 33 px and 0.6 the offsets go 0, 19, 38.
            mLastDistanceX += (DISTANCE_DEFAULT_VALUE * mSizeScale);
            mLastDistanceY += (DISTANCE_DEFAULT_VALUE * mSizeScale);
        }

        if(mEditChildView != null) {
            if(mEditChildView instanceof LabelEditViewGroup) {
                ((LabelEditViewGroup) mEditChildView).setIsEdit(false);
            }
        }

        mEditChildView = newChild;

        // 设置新添加的view为可编辑状态
        if(newChild instanceof LabelEditViewGroup)
            ((LabelEditViewGroup)newChild).setIsEdit(true);

        // The listener receives the new child cast to LabelEditViewGroup, so with a listener set
        // only such views can be added here without a ClassCastException.
        if(mEditChildView != null) {
            if(mChildViewClickListener != null) {
                mChildViewClickListener.onChildClick((LabelEditViewGroup) mEditChildView);
            }
        }
    }

    /**
     * Empty input becomes a per-type placeholder: the hint string for text, 123456 for a barcode,
     * 0 for a QR code; codes are regenerated after their content changes, and other element types
     * ignore the call.
     */
    public void setEditChildViewText(CharSequence content) {
        if(mEditChildView != null) {
            if(mEditChildView instanceof LabelTextView) {
                content = TextUtils.isEmpty(content) ? getContext().getString(R.string.ct_sticker_txt_double_click_hint) : content;
                ((LabelTextView) mEditChildView).setText(content);
            } else if(mEditChildView instanceof LabelBarCodeView) {
                content = TextUtils.isEmpty(content) ? "123456" : content;
                ((LabelBarCodeView) mEditChildView).setContent(content.toString());
                ((LabelBarCodeView) mEditChildView).refreshCode();
            } else if(mEditChildView instanceof LabelQrCodeView) {
                content = TextUtils.isEmpty(content) ? "0" : content;
                ((LabelQrCodeView) mEditChildView).setContent(content.toString());
                ((LabelQrCodeView) mEditChildView).refreshCode();
            }
        }
    }

    public String getEditChildViewText() {
        if(mEditChildView != null) {
            // Returns the text or code content of the selection, or "" when nothing is selected or
            // the type holds neither.
            if(mEditChildView instanceof LabelTextView) {
                return ((LabelTextView) mEditChildView).getText();
            } else if(mEditChildView instanceof LabelBarCodeView) {
                return ((LabelBarCodeView) mEditChildView).getContent();
            } else if(mEditChildView instanceof LabelQrCodeView) {
                return ((LabelQrCodeView) mEditChildView).getContent();
            }
        }

        return "";
    }

    /**
     * Adds a quarter turn to the selected element unless it is locked. The angle is not wrapped,
     * so after four calls it reads 360, which the %4 index in hit testing and resizing treats like
     * 0.
     */
    public void setEditChildViewRotation() {
        if(mEditChildView != null) {
            if(!((LabelEditViewGroup)mEditChildView).getIsLock()) {
                float rotation = mEditChildView.getRotation();

                rotation += 90f;

                mEditChildView.setRotation(rotation);
            }
        }
    }

    /**
     * 调整编辑子view位置
     * @param direction 枚举方向
     */
    public void adjustEditChildViewPosition(AdjustDirection direction) {
        if(mEditChildView != null) {
            // A locked element only gets a toast asking to unlock it.
            if(mEditChildView instanceof LabelEditViewGroup && ((LabelEditViewGroup)mEditChildView).getIsLock()) {
                ToastUtils.show(getContext(), getContext().getString(R.string.label_drag_vg_unlock_hint));
                return;
            }

            // 每次偏移量 1.5dp
            int distance = DensityUtils.dp2px(getContext(), 1.5f);

            switch (direction) {
                case left:
                    mEditChildView.offsetLeftAndRight(-distance);
                    break;
                case up:
                    mEditChildView.offsetTopAndBottom(-distance);
                    break;
                case right:
                    mEditChildView.offsetLeftAndRight(distance);
                    break;
                case down:
                    mEditChildView.offsetTopAndBottom(distance);
                    break;
            }

            // Saving keeps the nudge through the next layout, which would otherwise return the
            // view to its earlier saved or margin position.
            saveViewPosition(mEditChildView);
        }
    }

    /**
     * 编辑子view对齐方式
     * @param gravity 对齐类型
     */
    public void setEditChildViewAlign(int gravity) {
        // Aligns the selected element's content edge or centre with the background. Offsets are
        // taken from the element's centre because rotation turns it about that centre, so the
        // visible half-size is half its height or half its width depending on whether it sits a
        // quarter turn from upright.
        if(mEditChildView != null) {
            if(mEditChildView instanceof LabelEditViewGroup && ((LabelEditViewGroup)mEditChildView).getIsLock()) {
                ToastUtils.show(getContext(), getContext().getString(R.string.label_drag_vg_unlock_hint));
                return;
            }

            // 获取中心点
            int centerX = (mEditChildView.getLeft() + mEditChildView.getRight()) >> 1;
            int centerY = (mEditChildView.getTop() + mEditChildView.getBottom()) >> 1;

            // 编辑子view的边距
            ViewGroup.MarginLayoutParams marginLayoutParams = ((LabelEditViewGroup) mEditChildView).getContentViewMarginParams();

            // Margins are subtracted so the content inside the element, rather than its outer
            // frame, meets the background edge.
            int marginLeft = marginLayoutParams.leftMargin;
            int marginTop = marginLayoutParams.topMargin;

            // 是否垂直对齐（0/180度旋转）
            boolean isVerticalAlign = ((int) mEditChildView.getRotation() / 90 % 4 == 0 || (int) mEditChildView.getRotation() / 90 % 4 == 2);

            // 标签背景
            View frameLayout = getChildAt(0);

            switch (gravity) {
                case Gravity.CENTER_HORIZONTAL:
                    mEditChildView.offsetLeftAndRight((((frameLayout.getLeft() + frameLayout.getRight()) >> 1)) - centerX);
                    break;
                case Gravity.TOP:
                    if(isVerticalAlign) {
                        // Example at 0°: background top 200, element top 260, height 100, top
                        // margin 8 give centre 310 and offset 200 - 260 - 8 = -68, moving the
                        // element top to 192 so its content starts at 200.
                        mEditChildView.offsetTopAndBottom(frameLayout.getTop() - (centerY - mEditChildView.getHeight()/2) - marginTop);
                    } else {
                        mEditChildView.offsetTopAndBottom(frameLayout.getTop() - (centerY - mEditChildView.getWidth()/2) - marginTop);
                    }
                    break;
                case Gravity.START:
                    if(isVerticalAlign) {
                        mEditChildView.offsetLeftAndRight(frameLayout.getLeft() - (centerX - mEditChildView.getWidth() / 2) - marginLeft);
                    } else {
                        mEditChildView.offsetLeftAndRight(frameLayout.getLeft() - (centerX - mEditChildView.getHeight() / 2) - marginLeft);
                    }
                    break;
                case Gravity.END:
                    if(isVerticalAlign) {
                        // END puts the element's right edge at the background's right plus the
                        // margin, so the content's right edge lands on the background's right.
                        mEditChildView.offsetLeftAndRight(frameLayout.getRight() - (centerX + mEditChildView.getWidth() / 2) + marginLeft);
                    } else {
                        mEditChildView.offsetLeftAndRight(frameLayout.getRight() - (centerX + mEditChildView.getHeight() / 2) + marginLeft);
                    }
                    break;
                case Gravity.BOTTOM:
                    if(isVerticalAlign) {
                        mEditChildView.offsetTopAndBottom(frameLayout.getBottom() - (centerY + mEditChildView.getHeight() / 2) + marginTop);
                    } else {
                        mEditChildView.offsetTopAndBottom(frameLayout.getBottom() - (centerY + mEditChildView.getWidth() / 2) + marginTop);
                    }
                    break;
                // Centring ignores margins and matches the element's centre to the background's.
                case Gravity.CENTER:
                    int offsetLeftAndRight = (((frameLayout.getLeft() + frameLayout.getRight()) >> 1)) - centerX;
                    mEditChildView.offsetLeftAndRight(offsetLeftAndRight);

                    int offsetTopAndBottom = (((frameLayout.getTop() + frameLayout.getBottom()) >> 1)) - centerY;
                    mEditChildView.offsetTopAndBottom(offsetTopAndBottom);
                    break;
                case Gravity.CENTER_VERTICAL:
                    mEditChildView.offsetTopAndBottom((((frameLayout.getTop() + frameLayout.getBottom()) >> 1)) - centerY);
                    break;
            }

            saveViewPosition(mEditChildView);
        }
    }

    /**
     * Returns null when nothing is selected; otherwise the cast assumes the selection is an
     * element.
     */
    public LabelEditViewGroup getEditChildView() {
        return (LabelEditViewGroup)mEditChildView;
    }

    /**
     * Like addView, but a fixed-width element that fits is centred across the label; a
     * WRAP_CONTENT or too-wide one goes to the current cascade spot lowered by a quarter of the
     * label height, and the cascade offsets are not advanced here.
     */
    public void addViewToCenter(View newChild) {
        super.addView(newChild);

        // 为新添加的view分配ID
        newChild.setId(View.generateViewId());

        mRevokeStack.push(new LabelEditStepBean(newChild, LabelEditStepBean.Operating.add));

        // 标签背景
        View frameLayout = getChildAt(0);
        if(frameLayout != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(newChild.getLayoutParams());

            // 控件尺寸需要缩放
            if (mSizeScale != 1.0f) {
                // WRAP_CONTENT的文本控件取其测量宽度
                if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    if (newChild instanceof LabelTextView) {
                        int[] viewSize = ScreenUtils.getViewSize(newChild);
                        layoutParams.width = viewSize[0];
                    }
                } else {
                    layoutParams.width = Math.max(DensityUtils.dp2px(getContext(), 35), (int) (layoutParams.width * mSizeScale));
                }

                // 非WRAP_CONTENT的高度按比例缩放，不小于35dp
                if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = Math.max(DensityUtils.dp2px(getContext(), 35), (int) (layoutParams.height * mSizeScale));
                }
            }

            if(layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.width <= frameLayout.getWidth()) {
                // Example: background left 100, width 600, height 400, element 180 wide and 120
                // tall, step 33 px and mSizeScale 0.6 give left 100 + 210 = 310 and top at
                // background top - 19.8 + 100, truncated; an element at least as tall as the label
                // gets no quarter-height drop.
                int adjustOffsetY = frameLayout.getHeight() / 4;
                if(layoutParams.height >= frameLayout.getHeight()) {
                    adjustOffsetY = 0;
                }
                layoutParams.setMargins(frameLayout.getLeft() + (frameLayout.getWidth() - layoutParams.width) / 2, (int) (frameLayout.getTop() - DISTANCE_DEFAULT_VALUE * mSizeScale + adjustOffsetY), 0, 0);
            } else {
                layoutParams.setMargins(frameLayout.getLeft() + mLastDistanceX, frameLayout.getTop() + mLastDistanceY + frameLayout.getHeight()/4, 0, 0);
            }

            newChild.setLayoutParams(layoutParams);
        }

        if(mEditChildView != null) {
            if(mEditChildView instanceof LabelEditViewGroup) {
                ((LabelEditViewGroup) mEditChildView).setIsEdit(false);
            }
        }

        mEditChildView = newChild;

        // 设置新添加的view为可编辑状态
        if(newChild instanceof LabelEditViewGroup)
            ((LabelEditViewGroup)newChild).setIsEdit(true);

        if(mEditChildView != null) {
            if(mChildViewClickListener != null) {
                mChildViewClickListener.onChildClick((LabelEditViewGroup) mEditChildView);
            }
        }
    }

    /**
     * Deselects the element being edited, as a tap on an empty spot does.
     */
    public void clearEditState() {
        if (mEditChildView instanceof LabelEditViewGroup) {
            ((LabelEditViewGroup) mEditChildView).setIsEdit(false);
        }
        // Unlike a press on empty space, this sends no onEditStateChanged and leaves
        // mDragAdjustView alone.
        mEditChildView = null;
        invalidate();
    }

    public float getScale() {
        return mScale;
    }

    /**
     * Maps a child's top-left from layout to screen coordinates: first the zoom about this view's
     * centre as draw applies it, then a rotation about the zoomed child's centre. Example: centre
     * (540,960), scale 2, child at (440,860) sized 100 x 50 goes to (340,760); its zoomed centre
     * is (440,810), and 90° takes the point to (490,710), the top-right of the turned box.
     */
    public PointF getTransformPointF(View child, float scale, float rotation) {
        Matrix matrix = new Matrix();
        // 初始坐标
        float[] pts = {child.getX(), child.getY()};

        // 缩放后的坐标
        if(scale != 1.0f) {
            int centerX = (getRight() + getLeft()) >> 1;
            int centerY = (getBottom() + getTop()) >> 1;
            matrix.setScale(scale, scale, centerX, centerY);
            matrix.mapPoints(pts);
        }

        // 旋转后的坐标
        // 顺时针旋转角度 0,90,180,270
        if(rotation / 90 % 4 != 0) {
            // Multiples of 360, including 0, skip the rotation; the rotation centre is computed in
            // int, dropping fractions.
            int centerX = (int) (pts[0] * 2 + child.getWidth() * mScale) >> 1;
            int centerY = (int) (pts[1] * 2 + child.getHeight() * mScale) >> 1;
            matrix.setRotate(rotation, centerX, centerY);
            matrix.mapPoints(pts);
        }

        return new PointF(pts[0], pts[1]);
    }

    /**
     * Undoes the latest step: an add is undone by removing the view, a delete by re-adding it
     * through super.addView, so no new step, id or placement is made and the view keeps its old id
     * and params. Example: after adding A, revoke removes A and leaves a delete-A step, which
     * recover turns back into adding A and an add-A step.
     */
    public boolean revoke() {
        if (!mRevokeStack.empty()) {
            LabelEditStepBean stepBean = mRevokeStack.pop();

            View view = stepBean.getView();

            if (stepBean.getOperation() == LabelEditStepBean.Operating.delete) {
                stepBean.setOperation(LabelEditStepBean.Operating.add);

                // A re-added view goes to the top of the drawing order wherever it was before.
                super.addView(view);
            } else {
                stepBean.setOperation(LabelEditStepBean.Operating.delete);

                super.removeView(view);
            }

            mRecoverStack.push(stepBean);

            return true;
        }

        return false;
    }

    /**
     * The same inversion as revoke, taken from the redo stack and pushed back onto the undo stack.
     */
    public boolean recover() {
        if (!mRecoverStack.empty()) {
            LabelEditStepBean stepBean = mRecoverStack.pop();

            View view = stepBean.getView();
            if (stepBean.getOperation() == LabelEditStepBean.Operating.delete) {
                stepBean.setOperation(LabelEditStepBean.Operating.add);

                super.addView(view);
            } else {
                stepBean.setOperation(LabelEditStepBean.Operating.delete);

                super.removeView(view);
            }

            mRevokeStack.push(stepBean);

            return true;
        }

        return false;
    }

    /**
     * Places a copy one cascade step down and right of the source's saved position, or at the next
     * cascade spot if the source was never saved. Storing the spot under newViewId before adding
     * lets the first layout put the copy there. mEditChildView must be non-null because its id is
     * read first; copyView checks that.
     */
    public void addCopyNewView(View newChild, int newViewId) {
        Point newPoint = new Point();

        Point position = mViewPositionMap.get(mEditChildView.getId());
        if(position == null) {
            View frameLayout = getChildAt(0);
            if(frameLayout != null) {
                newPoint.x = frameLayout.getLeft() + mLastDistanceX;
                newPoint.y = frameLayout.getTop() + mLastDistanceY;

                // 增加贴纸的增加距离和累加
                mLastDistanceX += (DISTANCE_DEFAULT_VALUE * mSizeScale);
                mLastDistanceY += (DISTANCE_DEFAULT_VALUE * mSizeScale);
            }
        } else {
            newPoint.x = position.x + (int)(DISTANCE_DEFAULT_VALUE * mSizeScale);
            newPoint.y = position.y + (int)(DISTANCE_DEFAULT_VALUE * mSizeScale);
        }

        mViewPositionMap.put(newViewId, newPoint);

        super.addView(newChild);

        newChild.setId(newViewId);

        // Copies are undoable like any other add.
        mRevokeStack.push(new LabelEditStepBean(newChild, LabelEditStepBean.Operating.add));


        if(mEditChildView != null) {
            // The copy inherits rotation and lock; the lock cast treats both views as elements.
            newChild.setRotation(mEditChildView.getRotation());

            // 如果复制的是锁定对象，需要将副本锁定
            if(((LabelEditViewGroup)mEditChildView).getIsLock()) {
                LabelEditViewGroup lockChildView = (LabelEditViewGroup) newChild;
                lockChildView.setIsLock(true);
            }
        }

        // The copy becomes the selection; copyView has already deselected the source, and no
        // onChildClick is sent.
        mEditChildView = newChild;

        // 设置新添加的view为可编辑状态
        ((LabelEditViewGroup)newChild).setIsEdit(true);
    }

    /**
     * Places a restored view at a given position: the background keeps its id and only has its
     * position recorded, while other views get a fresh id and are added. No undo step is pushed,
     * so a draft restore cannot be revoked.
     */
    public void addDraftView(View newView, Point position) {
        View stickyView = getChildAt(0);
        if(newView == stickyView) {
            mViewPositionMap.put(newView.getId(), position);
        } else {
            int newViewId = View.generateViewId();
            newView.setId(newViewId);

            mViewPositionMap.put(newViewId, position);

            super.addView(newView);
        }
    }

    /**
     * Records a delete step for each removal and ignores null. Only the single-argument form is
     * overridden, and revoke and recover call super so they record nothing.
     */
    @Override
    public void removeView(View removeView) {
        if(removeView != null) {
            super.removeView(removeView);

            // A new step drops the steps left to redo, which may hold this view.
            mRecoverStack.clear();
            mRevokeStack.push(new LabelEditStepBean(removeView, LabelEditStepBean.Operating.delete));
        }
    }

    /**
     * Builds a fresh view of the selected element's type, copies its settings and params and hands
     * it to addCopyNewView. Date and serial text checks come before plain text, so a view matching
     * several of these types takes the most specific branch.
     */
    public void copyView() {
        if(mEditChildView != null) {
            ((LabelEditViewGroup)mEditChildView).setIsEdit(false);

            int newViewId = View.generateViewId();

            LabelEditViewGroup newChild = null;

            if(mEditChildView instanceof LabelDateTextView) {
                LabelDateTextView labelDateTextView = new LabelDateTextView(getContext());

                LabelDateTextView sourceDateTextView = (LabelDateTextView) mEditChildView;
                labelDateTextView.setDate(sourceDateTextView.getDate());
                labelDateTextView.setDateFormat(sourceDateTextView.getDateFormat());
                labelDateTextView.setTimeFormat(sourceDateTextView.getTimeFormat());
                labelDateTextView.setTextSize(sourceDateTextView.getTextSize());
                labelDateTextView.setTextBold(sourceDateTextView.getIsBold());
                labelDateTextView.setTextUnderline(sourceDateTextView.getIsUnderline());
                labelDateTextView.setTextItalic(sourceDateTextView.getIsItalic());
                labelDateTextView.setGravity(sourceDateTextView.getGravity());
                labelDateTextView.setLineSpacing(sourceDateTextView.getLineSpacing());
                labelDateTextView.setLetterSpacing(sourceDateTextView.getLetterSpacing());
                labelDateTextView.setTypeface(sourceDateTextView.getTypeface());
                newChild = labelDateTextView;
            } else if(mEditChildView instanceof LabelSerialNumberTextView) {
                LabelSerialNumberTextView sourceSerialNumberTextView = (LabelSerialNumberTextView) mEditChildView;

                LabelSerialNumberTextView labelSerialNumberTextView = new LabelSerialNumberTextView(getContext());
                labelSerialNumberTextView.setPrefix(sourceSerialNumberTextView.getPrefix());
                labelSerialNumberTextView.setSuffix(sourceSerialNumberTextView.getSuffix());
                labelSerialNumberTextView.setStartingValue(sourceSerialNumberTextView.getStartingValue());
                labelSerialNumberTextView.setIncrementValue(sourceSerialNumberTextView.getIncrementValue());
                labelSerialNumberTextView.setTextSize(sourceSerialNumberTextView.getTextSize());
                labelSerialNumberTextView.setTextBold(sourceSerialNumberTextView.getIsBold());
                labelSerialNumberTextView.setTextUnderline(sourceSerialNumberTextView.getIsUnderline());
                labelSerialNumberTextView.setTextItalic(sourceSerialNumberTextView.getIsItalic());
                labelSerialNumberTextView.setGravity(sourceSerialNumberTextView.getGravity());
                labelSerialNumberTextView.setLineSpacing(sourceSerialNumberTextView.getLineSpacing());
                labelSerialNumberTextView.setLetterSpacing(sourceSerialNumberTextView.getLetterSpacing());
                labelSerialNumberTextView.setTypeface(sourceSerialNumberTextView.getTypeface());
                labelSerialNumberTextView.showSerialNumber(0);
                newChild = labelSerialNumberTextView;
            } else if(mEditChildView instanceof LabelTextView) {
                LabelTextView labelTextView = new LabelTextView(getContext());
                LabelTextView sourceTextView = (LabelTextView) mEditChildView;

                labelTextView.setText(sourceTextView.getText());
                labelTextView.setTextSize(sourceTextView.getTextSize());
                labelTextView.setTextBold(sourceTextView.getIsBold());
                labelTextView.setTextUnderline(sourceTextView.getIsUnderline());
                labelTextView.setTextItalic(sourceTextView.getIsItalic());
                labelTextView.setGravity(sourceTextView.getGravity());
                labelTextView.setLineSpacing(sourceTextView.getLineSpacing());
                labelTextView.setLetterSpacing(sourceTextView.getLetterSpacing());
                labelTextView.setTypeface(sourceTextView.getTypeface());

                newChild = labelTextView;
            } else if(mEditChildView instanceof LabelImageView) {
                LabelImageView labelImageView = new LabelImageView(getContext());
                LabelImageView sourceImageView = (LabelImageView) mEditChildView;

                labelImageView.setBitmapClarity(sourceImageView.getBitmapClarity());

                newChild = labelImageView;

                // The image copy is added at once and shows its picture once the worker job posts
                // the bitmaps back.
                handleBitmapAndShow(labelImageView, sourceImageView.getBitmap(), sourceImageView.getBitmapClarity());
            } else if(mEditChildView instanceof LabelBarCodeView) {
                LabelBarCodeView barCodeView = new LabelBarCodeView(getContext());
                barCodeView.setLayoutParams(new FrameLayout.LayoutParams(mEditChildView.getLayoutParams()));
                LabelBarCodeView sourceBarCodeView = (LabelBarCodeView) mEditChildView;
                barCodeView.setContent(sourceBarCodeView.getContent());
                barCodeView.setBarcodeFormat(sourceBarCodeView.getBarcodeFormat());
                barCodeView.setTextSize(sourceBarCodeView.getTextSize());
                barCodeView.setBarCodeStyle(sourceBarCodeView.getBarCodeStyle());
                barCodeView.refreshCode();

                newChild = barCodeView;
            } else if(mEditChildView instanceof LabelQrCodeView) {
                LabelQrCodeView qrCodeView = new LabelQrCodeView(getContext());
                qrCodeView.setLayoutParams(new FrameLayout.LayoutParams(mEditChildView.getLayoutParams()));
                LabelQrCodeView sourceQrCodeView = (LabelQrCodeView) mEditChildView;
                qrCodeView.setContent(sourceQrCodeView.getContent());
                qrCodeView.setBarcodeFormat(sourceQrCodeView.getBarcodeFormat());
                qrCodeView.refreshCode();

                newChild = qrCodeView;
            } else if(mEditChildView instanceof LabelShapeView) {
                LabelShapeView labelShapeView = new LabelShapeView(getContext());
                LabelShapeView sourceShapeView = (LabelShapeView) mEditChildView;
                labelShapeView.setShapeStyle(sourceShapeView.getShapeStyle());
                labelShapeView.setLineStyle(sourceShapeView.getLineStyle());
                labelShapeView.setLineWidth(sourceShapeView.getLineWidth());

                newChild = labelShapeView;
            } else if(mEditChildView instanceof LabelSolidDottedLineView) {
                LabelSolidDottedLineView labelSolidDottedLineView = new LabelSolidDottedLineView(getContext());
                LabelSolidDottedLineView sourceSolidDottedLineView = (LabelSolidDottedLineView) mEditChildView;
                labelSolidDottedLineView.setLineStyle(sourceSolidDottedLineView.getLineStyle());
                labelSolidDottedLineView.setLineWidth(sourceSolidDottedLineView.getLineWidth());

                newChild = labelSolidDottedLineView;
            }

            if(newChild != null) {
                // The params are copied, not shared, so resizing one element later leaves the
                // other as it is.
                newChild.setLayoutParams(new FrameLayout.LayoutParams(mEditChildView.getLayoutParams()));

                addCopyNewView(newChild, newViewId);
            }
        }
    }

    /**
     * Adjusts clarity on a worker thread and posts both the original and adjusted bitmaps to the
     * UI thread; a null bitmap does nothing.
     */
    private void handleBitmapAndShow(LabelEditViewGroup labelImageView, Bitmap bitmap, int bitmapClarity) {
        if(bitmap != null) {
            ThreadUtils.execute(() -> {
                Bitmap finalBitmap = BitmapUtils.adjustClarity(bitmap, bitmapClarity);

                post(new Runnable() {
                    @Override
                    public void run() {
                        ((LabelImageView)labelImageView).setBitmapShow(bitmap, finalBitmap);
                    }
                });
            });
        }
    }

    /**
     * 恢复默认缩放比例
     */
    public void restoreDefaultScale() {
        // Resets the zoom and moves the label back to where it was first laid out, keeping every
        // element's offset from it; oldRight and oldBottom hold the background's saved left and
        // top, and with no saved background position only the zoom resets. Example: background
        // saved at (300,400), initial (100,200), element at (350,450): the background returns to
        // (100,200) and the element to (150,250).
        this.mScale = 1.0f;
        this.mScaleFactor = 1.0f;

        View frameLayout = getChildAt(0);
        Point position = mViewPositionMap.get(frameLayout.getId());

        int oldRight = position == null ? Integer.MAX_VALUE : position.x;
        int oldBottom = position == null ? Integer.MAX_VALUE : position.y;

        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if(oldRight != Integer.MAX_VALUE && oldBottom != Integer.MAX_VALUE) {
                Point childPosition = mViewPositionMap.get(child.getId());
                if(childPosition != null) {
                    // Child 0 is the background and goes straight to its initial point; the Points
                    // change in place and requestLayout lets onLayout apply them, while children
                    // with no saved position stay where they are.
                    if(i == 0) {
                        childPosition.x = mLabelBgInitialPosition.x;
                        childPosition.y = mLabelBgInitialPosition.y;
                    } else {
                        childPosition.x = childPosition.x - oldRight + mLabelBgInitialPosition.x;
                        childPosition.y = childPosition.y - oldBottom + mLabelBgInitialPosition.y;
                    }
                }
            }
        }

        requestLayout();
    }

    /**
     * 根据草稿数据还原标签上的各个子view
     */
    public void restoreFromDraft(List<SyncRecord> syncRecordList) {
        if(syncRecordList != null && syncRecordList.size() > 0) {
            for(SyncRecord syncRecord : syncRecordList) {
                // Each record's hash holds one child as LabelElementStyle JSON, read back through
                // the same slots saveLabelToDraft writes: width in paperHeight, height in
                // labelWidth, x in labelHeight, y in copies, lock in bold, rotation in
                // lineSpacing.
                String json = syncRecord.getHash();
                if(!TextUtils.isEmpty(json)) {
                    LabelElementStyle elementStyle = JsonHelper.getInstance().getGson().fromJson(json, LabelElementStyle.class);
                    if(elementStyle != null) {
                        String viewType = elementStyle.getTitle();
                        // The title is the saved simple class name; any name not listed, which is
                        // what the background's record carries, only restores the background's
                        // position.
                        switch (viewType) {
                            case "LabelQrCodeView": {
                                LabelQrCodeView qrCodeView = new LabelQrCodeView(getContext());
                                qrCodeView.setLayoutParams(new FrameLayout.LayoutParams(elementStyle.getPaperHeight(), elementStyle.getLabelWidth()));
                                qrCodeView.setContent(elementStyle.getBarcodeValue());
                                qrCodeView.setBarcodeFormat(elementStyle.getBarcodeFormat());
                                qrCodeView.refreshCode();
                                qrCodeView.setIsLock(elementStyle.isBold());
                                qrCodeView.setRotation(elementStyle.getLineSpacing());
                                addDraftView(qrCodeView, new Point(elementStyle.getLabelHeight(), elementStyle.getCopies()));
                                break;
                            }
                            case "LabelBarCodeView": {
                                LabelBarCodeView barCodeView = new LabelBarCodeView(getContext());
                                barCodeView.setLayoutParams(new FrameLayout.LayoutParams(elementStyle.getPaperHeight(), elementStyle.getLabelWidth()));
                                barCodeView.setContent(elementStyle.getBarcodeValue());
                                barCodeView.setBarcodeFormat(elementStyle.getBarcodeFormat());
                                barCodeView.setBarCodeStyle(elementStyle.getBarcodeStyle());
                                barCodeView.refreshCode();
                                barCodeView.setIsLock(elementStyle.isBold());
                                barCodeView.setRotation(elementStyle.getLineSpacing());
                                addDraftView(barCodeView, new Point(elementStyle.getLabelHeight(), elementStyle.getCopies()));
                                break;
                            }
                            case "LabelSolidDottedLineView": {
                                LabelSolidDottedLineView labelSolidDottedLineView = new LabelSolidDottedLineView(getContext());
                                labelSolidDottedLineView.setLineStyle(elementStyle.getLineStyle());
                                labelSolidDottedLineView.setLineWidth(elementStyle.getBorderWidth());
                                labelSolidDottedLineView.setLayoutParams(new FrameLayout.LayoutParams(elementStyle.getPaperHeight(), elementStyle.getLabelWidth()));
                                labelSolidDottedLineView.setIsLock(elementStyle.isBold());
                                labelSolidDottedLineView.setRotation(elementStyle.getLineSpacing());
                                addDraftView(labelSolidDottedLineView, new Point(elementStyle.getLabelHeight(), elementStyle.getCopies()));
                                break;
                            }
                            case "LabelDateTextView": {
                                LabelDateTextView labelDateTextView = new LabelDateTextView(getContext());
                                labelDateTextView.setDate(elementStyle.getCreateDate());
                                labelDateTextView.setDateFormat(elementStyle.getDateText());
                                labelDateTextView.setTimeFormat(elementStyle.getSerialNo());
                                labelDateTextView.setText(elementStyle.getBarcodeValue());
                                labelDateTextView.setTextBold(elementStyle.isItalic());
                                labelDateTextView.setTextUnderline(elementStyle.isUnderline());
                                labelDateTextView.setTextItalic(elementStyle.isMirrored());
                                // Text styling comes back from the slots it was saved in: bold
                                // from italic, italic from mirrored, gravity from fontSize, text
                                // size from scale, line and letter spacing from offsetX and
                                // offsetY.
                                labelDateTextView.setGravity(elementStyle.getFontSize());
                                labelDateTextView.setTextSize(elementStyle.getScale());
                                labelDateTextView.setTypeface(elementStyle.getTypeface());
                                labelDateTextView.setLineSpacing(elementStyle.getOffsetX());
                                labelDateTextView.setLetterSpacing(elementStyle.getOffsetY());
                                // Text views get their saved width and a WRAP_CONTENT height.
                                labelDateTextView.setLayoutParams(new FrameLayout.LayoutParams(elementStyle.getPaperHeight(), ViewGroup.LayoutParams.WRAP_CONTENT));
                                labelDateTextView.setIsLock(elementStyle.isBold());
                                labelDateTextView.setRotation(elementStyle.getLineSpacing());
                                addDraftView(labelDateTextView, new Point(elementStyle.getLabelHeight(), elementStyle.getCopies()));
                                break;
                            }
                            case "LabelSerialNumberTextView": {
                                LabelSerialNumberTextView serialNumberTextView = new LabelSerialNumberTextView(getContext());
                                serialNumberTextView.setPrefix(elementStyle.getCodeContent());
                                serialNumberTextView.setSuffix(elementStyle.getCodeLabel());
                                serialNumberTextView.setStartingValue(elementStyle.getRotationAngle());
                                serialNumberTextView.setIncrementValue(elementStyle.getLayerIndex());
                                serialNumberTextView.setTextBold(elementStyle.isItalic());
                                serialNumberTextView.setTextUnderline(elementStyle.isUnderline());
                                serialNumberTextView.setTextItalic(elementStyle.isMirrored());
                                serialNumberTextView.setGravity(elementStyle.getFontSize());
                                serialNumberTextView.setTextSize(elementStyle.getScale());
                                serialNumberTextView.setTypeface(elementStyle.getTypeface());
                                serialNumberTextView.setLineSpacing(elementStyle.getOffsetX());
                                serialNumberTextView.setLetterSpacing(elementStyle.getOffsetY());
                                serialNumberTextView.setLayoutParams(new FrameLayout.LayoutParams(elementStyle.getPaperHeight(), ViewGroup.LayoutParams.WRAP_CONTENT));
                                serialNumberTextView.showSerialNumber(0);
                                serialNumberTextView.setIsLock(elementStyle.isBold());
                                serialNumberTextView.setRotation(elementStyle.getLineSpacing());
                                addDraftView(serialNumberTextView, new Point(elementStyle.getLabelHeight(), elementStyle.getCopies()));
                                break;
                            }
                            case "LabelShapeView": {
                                LabelShapeView labelShapeView = new LabelShapeView(getContext());
                                labelShapeView.setShapeStyle(elementStyle.getShapeStyle());
                                labelShapeView.setLineStyle(elementStyle.getLineStyle());
                                labelShapeView.setLineWidth(elementStyle.getBorderWidth());
                                labelShapeView.setLayoutParams(new FrameLayout.LayoutParams(elementStyle.getPaperHeight(), elementStyle.getLabelWidth()));
                                labelShapeView.setIsLock(elementStyle.isBold());
                                labelShapeView.setRotation(elementStyle.getLineSpacing());
                                addDraftView(labelShapeView, new Point(elementStyle.getLabelHeight(), elementStyle.getCopies()));
                                break;
                            }
                            case "LabelTextView": {
                                LabelTextView labelTextView = new LabelTextView(getContext());
                                labelTextView.setText(elementStyle.getBarcodeValue());
                                labelTextView.setTextBold(elementStyle.isItalic());
                                labelTextView.setTextUnderline(elementStyle.isUnderline());
                                labelTextView.setTextItalic(elementStyle.isMirrored());
                                labelTextView.setGravity(elementStyle.getFontSize());
                                labelTextView.setTextSize(elementStyle.getScale());
                                labelTextView.setTypeface(elementStyle.getTypeface());
                                labelTextView.setLineSpacing(elementStyle.getOffsetX());
                                labelTextView.setLetterSpacing(elementStyle.getOffsetY());
                                labelTextView.setLayoutParams(new FrameLayout.LayoutParams(elementStyle.getPaperHeight(), ViewGroup.LayoutParams.WRAP_CONTENT));
                                labelTextView.setIsLock(elementStyle.isBold());
                                labelTextView.setRotation(elementStyle.getLineSpacing());
                                addDraftView(labelTextView, new Point(elementStyle.getLabelHeight(), elementStyle.getCopies()));
                                break;
                            }
                            case "LabelImageView": {
                                // 后台解码图片，完成后在主线程添加
                                ThreadUtils.execute(() -> {
                                    // Image decoding and clarity adjustment run on a worker thread
                                    // and the view is built afterwards on the UI thread, so image
                                    // elements are added after this loop ends and sit above the
                                    // other restored elements whatever their order in the list.
                                    Bitmap bitmap = BitmapUtils.decodeBitmap(elementStyle.getText());
                                    Bitmap finalBitmap = BitmapUtils.adjustClarity(bitmap, elementStyle.getBarWidth());

                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LabelImageView labelImageView = new LabelImageView(getContext());
                                            labelImageView.setBitmapShow(bitmap, finalBitmap);
                                            labelImageView.setBitmapClarity(elementStyle.getBarWidth());
                                            labelImageView.setAdjustOrientation(elementStyle.getAdjustOrientation());
                                            labelImageView.setLayoutParams(new FrameLayout.LayoutParams(elementStyle.getPaperHeight(), elementStyle.getLabelWidth()));
                                            labelImageView.setIsLock(elementStyle.isBold());
                                            labelImageView.setRotation(elementStyle.getLineSpacing());
                                            addDraftView(labelImageView, new Point(elementStyle.getLabelHeight(), elementStyle.getCopies()));
                                        }
                                    });
                                });
                                break;
                            }
                            default:
                                // 标签背景只还原位置
                                addDraftView(getChildAt(0), new Point(elementStyle.getLabelHeight(), elementStyle.getCopies()));
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取修改过尺寸、对齐方式后的图层数据结构
     */
    public List<SyncRecord> saveLabelToDraft(long addTime) {
        // Produces one record per child, background first, each stamped with addTime and holding a
        // LabelElementStyle as JSON.
        FrameLayout frameLayout = (FrameLayout) getChildAt(0);

        List<SyncRecord> labelElementStyleList = new ArrayList<>();

        for(int i = 0; i < getChildCount(); i++) {
            SyncRecord syncRecord = new SyncRecord();
            syncRecord.setSyncTime(addTime);

            View childView = getChildAt(i);

            LabelElementStyle elementStyle = new LabelElementStyle();
            elementStyle.setPaperWidth(childView.getId());

            elementStyle.setTitle(childView.getClass().getSimpleName());
            elementStyle.setPaperHeight(childView.getWidth());
            elementStyle.setLabelWidth(childView.getHeight());

            if(childView instanceof LabelEditViewGroup) {
                // Positions are stored relative to the background's current top-left plus its
                // initial position, so panning does not change them. Example: background now at
                // left 500, initial 100, element at 560: stored 160, which puts the element 60 px
                // right of the background once restore places the background at 100.
                elementStyle.setLabelHeight(childView.getLeft() - frameLayout.getLeft() + mLabelBgInitialPosition.x);
                elementStyle.setCopies(childView.getTop() - frameLayout.getTop() + mLabelBgInitialPosition.y);

                elementStyle.setBold(((LabelEditViewGroup) childView).getIsLock());
            } else {
                elementStyle.setLabelHeight(mLabelBgInitialPosition.x);
                elementStyle.setCopies(mLabelBgInitialPosition.y);
            }

            elementStyle.setLineSpacing(childView.getRotation());

            // Child 0, the background, gets only the common fields.
            if(i != 0) {
                // 标签文本view
                if (childView instanceof LabelTextView) {
                    // Date and serial fields are saved only for views that also pass this text
                    // check.
                    LabelTextView labelTextView = (LabelTextView) childView;
                    elementStyle.setTitle(labelTextView.getClass().getSimpleName());

                    elementStyle.setBarcodeValue(labelTextView.getText());
                    elementStyle.setItalic(labelTextView.getIsBold());
                    elementStyle.setUnderline(labelTextView.getIsUnderline());
                    elementStyle.setMirrored(labelTextView.getIsItalic());
                    elementStyle.setFontSize(labelTextView.getGravity());
                    elementStyle.setScale(labelTextView.getTextSize());
                    elementStyle.setTypeface(labelTextView.getTypeface());
                    elementStyle.setOffsetX(labelTextView.getLineSpacing());
                    elementStyle.setOffsetY(labelTextView.getLetterSpacing());

                    if(childView instanceof LabelDateTextView) {
                        LabelDateTextView labelDateTextView = (LabelDateTextView) childView;

                        elementStyle.setCreateDate(labelDateTextView.getDate());
                        elementStyle.setDateText(labelDateTextView.getDateFormat());
                        elementStyle.setSerialNo(labelDateTextView.getTimeFormat());
                    } else if(childView instanceof LabelSerialNumberTextView) {
                        LabelSerialNumberTextView serialNumberTextView = (LabelSerialNumberTextView)childView;

                        elementStyle.setCodeContent(serialNumberTextView.getPrefix());
                        elementStyle.setCodeLabel(serialNumberTextView.getSuffix());

                        elementStyle.setRotationAngle(serialNumberTextView.getStartingValue());
                        elementStyle.setLayerIndex(serialNumberTextView.getIncrementValue());
                    }
                } else if (childView instanceof LabelImageView) { // 标签图片view
                    LabelImageView labelImageView = (LabelImageView) childView;
                    elementStyle.setTitle(labelImageView.getClass().getSimpleName());

                    // 保存原始位图
                    String base64Image = BitmapUtils.encodeBitmap(labelImageView.getBitmap(), Bitmap.CompressFormat.PNG, 100);
                    elementStyle.setText(base64Image);

                    // The original bitmap is stored, not the clarity-adjusted one, with the
                    // clarity kept in barWidth so a restore redoes the adjustment.
                    elementStyle.setBarWidth(labelImageView.getBitmapClarity());

                    elementStyle.setAdjustOrientation(labelImageView.getAdjustOrientation());
                } else if(childView instanceof LabelBarCodeView) {
                    LabelBarCodeView labelBarCodeView = (LabelBarCodeView) childView;
                    elementStyle.setTitle(labelBarCodeView.getClass().getSimpleName());

                    elementStyle.setBarcodeValue(labelBarCodeView.getContent());
                    elementStyle.setBarcodeFormat(labelBarCodeView.getBarcodeFormat());
                    elementStyle.setBarcodeStyle(labelBarCodeView.getBarCodeStyle());
                } else if(childView instanceof LabelQrCodeView) {
                    LabelQrCodeView labelQrCodeView = (LabelQrCodeView) childView;
                    elementStyle.setTitle(labelQrCodeView.getClass().getSimpleName());

                    elementStyle.setBarcodeValue(labelQrCodeView.getContent());
                    elementStyle.setBarcodeFormat(labelQrCodeView.getBarcodeFormat());
                } else if(childView instanceof LabelShapeView) {
                    LabelShapeView labelShapeView = (LabelShapeView) childView;
                    elementStyle.setTitle(labelShapeView.getClass().getSimpleName());

                    elementStyle.setShapeStyle(labelShapeView.getShapeStyle());
                    elementStyle.setLineStyle(labelShapeView.getLineStyle());
                    elementStyle.setBorderWidth(labelShapeView.getLineWidth());
                } else if(childView instanceof LabelSolidDottedLineView) {
                    LabelSolidDottedLineView labelSolidDottedLineView = (LabelSolidDottedLineView) childView;
                    elementStyle.setTitle(labelSolidDottedLineView.getClass().getSimpleName());

                    elementStyle.setLineStyle(labelSolidDottedLineView.getLineStyle());
                    elementStyle.setBorderWidth(labelSolidDottedLineView.getLineWidth());
                }
            }

            // Gson writes the style into the record's hash field, which restoreFromDraft parses
            // back.
            syncRecord.setHash(JsonHelper.getInstance().getGson().toJson(elementStyle));

            labelElementStyleList.add(syncRecord);
        }

        return labelElementStyleList;
    }

    /**
     * 获取修改过尺寸、对齐方式、旋转角度后的 标签 bitmap
     * @return 标签图片
     */
    public Bitmap saveLabelToBitmap() {
        // 备份操作前的参数
        float nTempScale = mScale;
        // Export saves the zoom and ruler flag, forces zoom 1 and rulers off and calls
        // setIsEdit(false) on the selection, draws the view into a background-sized bitmap shifted
        // so the background lands at the origin, then lays the image out for the paper; all three
        // are put back before returning.
        boolean nTempIsDrawRuler = mIsDrawRuler;

        // 恢复还原参数，生成真实图片
        mScale = 1;
        if(nTempIsDrawRuler)
            mIsDrawRuler = false;

        if(mEditChildView != null && mEditChildView instanceof LabelEditViewGroup) {
            ((LabelEditViewGroup)mEditChildView).setIsEdit(false);
        }

        FrameLayout frameLayout = (FrameLayout) getChildAt(0);

        // The canvas is filled white first so transparent areas come out blank; only the
        // background's area fits in the bitmap, so anything outside it is cut off.
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(),
                frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // 绘制背景颜色
        canvas.drawColor(Color.WHITE);

        // 平移到标签背景所在位置
        canvas.translate(-frameLayout.getX(), -frameLayout.getY());

        draw(canvas);

        Bitmap resultBitmap;

        // 间隙纸按打印参数重新排版
        if(PrinterSettings.labelPaperType == Constant.LabelPaperType.gap) {
            // 原始图片按标签纸类型和方向排版后的图片画布尺寸
            // 画布高度
            int matrixHeight = (int) (frameLayout.getHeight() * (1.0f * PrinterSettings.marginDots / mRealLabelHeight));

            // 画布宽度
            int matrixWidth = PrinterSettings.labelWidth * matrixHeight / PrinterSettings.marginDots;

            // For gap paper the canvas height above is the background height times marginDots over
            // mRealLabelHeight and the width keeps the ratio labelWidth to marginDots against it
            // in integer math; with black mark width and height swap roles.
            if(PrinterSettings.blackMark) {
                matrixWidth = (int) (frameLayout.getWidth() * (1.0f * PrinterSettings.marginDots / mRealLabelWidth));
                matrixHeight = PrinterSettings.labelWidth * matrixWidth / PrinterSettings.marginDots;
            }

            resultBitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);

            Canvas customMarginCanvas = new Canvas(resultBitmap);

            // The render is centred on that canvas; if it is larger, the excess is cut evenly from
            // both sides.
            customMarginCanvas.drawBitmap(bitmap, (resultBitmap.getWidth() - bitmap.getWidth()) * 0.5f, (resultBitmap.getHeight() - bitmap.getHeight()) * 0.5f, null);

            // Black-mark output is turned a quarter turn clockwise.
            if(PrinterSettings.blackMark) {
                Matrix rotateMatrix = new Matrix();
                rotateMatrix.setRotate(90);
                resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmap.getWidth(), resultBitmap.getHeight(), rotateMatrix, true);
            }
        } else {
            // Other paper is scaled so its width becomes 576 px; with black mark the height is
            // scaled to 576 and then turned a quarter turn so it becomes the width. Example: 900 x
            // 540 scales by 0.64 to 576 x 346, or with black mark by 1.0667 and turns to 576 x
            // 960.
            float matrixRatioScale = 576.0f / bitmap.getWidth();
            Matrix resultMatrix = new Matrix();
            if(PrinterSettings.blackMark) {
                matrixRatioScale = 576.0f / bitmap.getHeight();
                resultMatrix.setRotate(90);
            }
            resultMatrix.postScale(matrixRatioScale, matrixRatioScale);

            resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), resultMatrix, true);
        }

        mScale = nTempScale;
        mIsDrawRuler = nTempIsDrawRuler;

        if(mEditChildView != null && mEditChildView instanceof LabelEditViewGroup) {
            ((LabelEditViewGroup)mEditChildView).setIsEdit(true);
        }

        return resultBitmap;
    }

}
