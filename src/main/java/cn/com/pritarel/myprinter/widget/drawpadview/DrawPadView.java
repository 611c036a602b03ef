/*
 * Records finger strokes into an offscreen canvas bitmap and shows that bitmap scaled to fit the
 * view. Each stroke is kept as a DrawPerPen whose points are text in canvas coordinates, and the
 * counter shown tells how many recorded strokes are already painted into the bitmap. rebuild
 * repaints white, the picture and those strokes from scratch. A finished touch stroke is painted
 * in directly, and a replay raises shown frame by frame. Meanwhile onDraw draws any stroke still
 * in progress over the bitmap.
 */
package cn.com.pritarel.myprinter.widget.drawpadview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drawing pad: pen, marker and their erasers over a white canvas or a picture. Every stroke is
 * recorded as a DrawPerPen, so the drawing can be undone, saved, restored and replayed.
 */
public class DrawPadView extends View {
    public static final int TYPE_PEN = 1;
    public static final int TYPE_MARKER = 4;
    public static final int TYPE_PEN_ERASER = 5;
    public static final int TYPE_MARKER_ERASER = 6;
    // setDrawMode: restored strokes are shown at once instead of waiting for togglePlay
    public static final int MODE_SHOW = 1001;
    /**
     * A pressure of 1.0 from a MotionEvent is stored as this value. Recorded pressures are divided
     * by the pen's own pm when drawn.
     */
    public static final int DEFAULT_PRESSURE_MAX = 1024;
    private static final long FRAME_MS = 16;

    private final UndoRedoStack mUndoRedoStack = new UndoRedoStack();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * toView maps the canvas into the view, centred and scaled to fit. fromView is its inverse and
     * is used for touch points.
     */
    private final Matrix toView = new Matrix();
    private final Matrix fromView = new Matrix();
    private final Runnable playStep = this::playStep;
    // white, the picture and the first `shown` strokes
    private Bitmap canvasBitmap;
    private Bitmap editBitmap;
    private int canvasWidth;
    private int canvasHeight;
    /**
     * Strokes 0 to shown-1 are in canvasBitmap; any later ones appear only through onDraw or after
     * being baked in.
     */
    private int shown;
    private DrawPerPen livePen;
    private StringBuilder livePoints;
    /**
     * This is the event time of ACTION_DOWN. Point times are stored relative to it, so the first
     * point is at 0 ms.
     */
    private long liveStart;
    private int mStrokeType = TYPE_PEN;
    private int mStrokeColor = Color.BLACK;
    private int mDrawPenSize = 10;
    private int mMarkeDrawPenSize = 30;
    private int markePenAlpha = 77;
    private int pressureMax = DEFAULT_PRESSURE_MAX;
    private int drawMode;
    private boolean locked;
    private boolean renderEnabled = true;
    // replay: ms played in all, ms of the strokes already shown, speed factor
    private long playedMs;
    private long doneMs;
    private float speed = 1f;
    private View controlPanel;
    private View playButton;
    private ProgressBar playProgress;

    public DrawPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * The recorded strokes, in drawing order, and their replay state.
     */
    public class UndoRedoStack {
        /**
         * A CopyOnWriteArrayList, so iterating over getUndoList, which hands out this live list,
         * does not throw ConcurrentModificationException while strokes are added or removed.
         */
        private final List<DrawPerPen> pens = new CopyOnWriteArrayList<>();
        private boolean playing;

        public List<DrawPerPen> getUndoList() {
            return pens;
        }

        public boolean isPlaying() {
            return playing;
        }

        /**
         * Takes pens drawn on a drawW x drawH canvas with pressure maximum pm, scaled to fit
         * canvasW x canvasH. In MODE_SHOW they are shown at once, otherwise togglePlay replays
         * them. May run off the UI thread.
         */
        public void restore(int pm, int drawW, int drawH, int canvasW, int canvasH, List<DrawPerPen> list) {
            // Example: strokes drawn on 400x300 and restored into 800x800 give scale = min(2,
            // 2.67) = 2, dx = 0 and dy = (800 - 600) / 2 = 100, so the point (10, 20) lands on
            // (20, 140).
            float scale = Math.min(canvasW / (float) drawW, canvasH / (float) drawH);
            float dx = (canvasW - drawW * scale) / 2;
            float dy = (canvasH - drawH * scale) / 2;
            List<DrawPerPen> copies = new ArrayList<>();
            for (DrawPerPen pen : list) {
                int[] v = points(pen);
                StringBuilder sb = new StringBuilder();
                // Points come in groups of four numbers. x and y are scaled and shifted, while
                // pressure and time are copied unchanged.
                for (int k = 0; k < v.length; k += 4) {
                    sb.append(Math.round(v[k] * scale + dx)).append(',').append(Math.round(v[k + 1] * scale + dy))
                            .append(',').append(v[k + 2]).append(',').append(v[k + 3]).append(';');
                }
                // The width scales with the drawing but never drops below 1 px. The pen's own pm
                // is kept, so its pressures still divide correctly.
                copies.add(new DrawPerPen(pen.getT(), Math.max(1, Math.round(pen.getW() * scale)), pen.getS(),
                        pen.getC(), sb.toString(), pen.getPm()));
            }
            // The copies are built on the calling thread. The list swap and the redraw are posted,
            // so they happen on the UI thread along with the drawing code that reads pens and
            // shown.
            post(() -> {
                pens.clear();
                pens.addAll(copies);
                pressureMax = pm;
                // Outside MODE_SHOW no stroke is baked in, so the canvas shows only the background
                // until togglePlay replays them. A finished touch stroke also bakes all of them
                // in.
                shown = drawMode == MODE_SHOW ? copies.size() : 0;
                playedMs = 0;
                doneMs = 0;
                rebuild();
            });
        }
    }

    public UndoRedoStack getmUndoRedoStack() {
        return mUndoRedoStack;
    }

    public void setBtDrawCanvasWh(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        canvasWidth = width;
        canvasHeight = height;
        canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        updateMatrix();
        rebuild();
    }

    public int getCanvasWith() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public int getmViewWith() {
        return getWidth();
    }

    public int getmViewHeight() {
        return getHeight();
    }

    public void setEditBitmap(Bitmap bitmap) {
        editBitmap = bitmap;
        rebuild();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setDrawMode(int mode) {
        drawMode = mode;
    }

    public int getPressureMax() {
        return pressureMax;
    }

    public void setPressureMax(int pressureMax) {
        this.pressureMax = pressureMax;
    }

    public int getmStrokeColor() {
        return mStrokeColor;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    public int getmStrokeType() {
        return mStrokeType;
    }

    public void setStrokeType(int type, boolean refresh) {
        mStrokeType = type;
        if (refresh) {
            invalidate();
        }
    }

    public int getmDrawPenSize() {
        return mDrawPenSize;
    }

    public int getmMarkeDrawPenSize() {
        return mMarkeDrawPenSize;
    }

    /**
     * Pen and pen eraser share one size, marker and marker eraser the other.
     */
    public void setStrokeSize(int size, int type) {
        if (type == TYPE_PEN || type == TYPE_PEN_ERASER) {
            mDrawPenSize = size;
        } else {
            mMarkeDrawPenSize = size;
        }
    }

    public int getMarkePenAlpha() {
        return markePenAlpha;
    }

    public void setMarkePenAlpha(int alpha) {
        markePenAlpha = alpha;
    }

    public void undo() {
        // Removes the most recent stroke. shown is clamped so it does not count a removed stroke,
        // and the canvas is rebuilt from the strokes that remain.
        if (!mUndoRedoStack.pens.isEmpty()) {
            mUndoRedoStack.pens.remove(mUndoRedoStack.pens.size() - 1);
            shown = Math.min(shown, mUndoRedoStack.pens.size());
            rebuild();
        }
    }

    public void clear() {
        setPlaying(false);
        mUndoRedoStack.pens.clear();
        shown = 0;
        playedMs = 0;
        doneMs = 0;
        rebuild();
    }

    public void release() {
        // After this canvasBitmap is null, so onDraw, onTouchEvent and rebuild return early until
        // a new canvas is created.
        setRenderEnabled(false);
        mUndoRedoStack.pens.clear();
        canvasBitmap = null;
    }

    /**
     * Redraws the canvas, from the recorded strokes when rebuild is set.
     */
    public void refresh(boolean rebuild) {
        if (rebuild) {
            rebuild();
        } else {
            invalidate();
        }
    }

    public void setRenderEnabled(boolean enabled) {
        renderEnabled = enabled;
        // Any pending step is cancelled, and if rendering comes back during a replay the steps
        // resume. The replay clock only advances inside playStep, so while rendering is disabled
        // the replay is paused, not skipped.
        removeCallbacks(playStep);
        if (enabled && mUndoRedoStack.playing) {
            postDelayed(playStep, FRAME_MS);
        }
        invalidate();
    }

    /**
     * The canvas with the picture and every stroke, as a new bitmap.
     */
    public Bitmap getFinalCanvasSnapshot() {
        // The copy holds only the strokes already baked in; during a replay those are the ones
        // played so far.
        return canvasBitmap == null ? null : canvasBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Starts the replay (from the beginning once it has ended) or pauses it. The panel is hidden
     * while playing, the button is selected, and the progress bar counts the recorded ms.
     */
    public void togglePlay(View panel, View button, ProgressBar progress) {
        controlPanel = panel;
        playButton = button;
        playProgress = progress;
        // A replay that has run to the end, or a canvas with every stroke shown, restarts from an
        // empty canvas. A paused replay resumes where it stopped.
        if (!mUndoRedoStack.playing && shown >= mUndoRedoStack.pens.size()) {
            shown = 0;
            playedMs = 0;
            doneMs = 0;
            rebuild();
        }
        long total = 0;
        for (DrawPerPen pen : mUndoRedoStack.pens) {
            total += pen.getS();
        }
        // Progress is measured in recorded ms: strokes of 100 and 50 ms give a maximum of 150.
        progress.setMax((int) total);
        setPlaying(!mUndoRedoStack.playing);
    }

    public void playSlower() {
        // Speed halves or doubles between 0.25 and 8, so slowing from 1 goes 0.5, 0.25, 0.25.
        speed = Math.max(0.25f, speed / 2);
    }

    public void playFaster() {
        speed = Math.min(8f, speed * 2);
    }

    private void setPlaying(boolean playing) {
        mUndoRedoStack.playing = playing;
        removeCallbacks(playStep);
        if (playButton != null) {
            playButton.setSelected(playing);
            controlPanel.setVisibility(playing ? GONE : VISIBLE);
        }
        if (playing && renderEnabled) {
            postDelayed(playStep, FRAME_MS);
        }
    }

    private void playStep() {
        List<DrawPerPen> pens = mUndoRedoStack.pens;
        // This adds 4 ms per frame at speed 0.25 and 128 ms at speed 8.
        playedMs += (long) (FRAME_MS * speed);
        // Every stroke whose whole duration has passed is drawn into the bitmap. Example: with
        // durations 100 and 50 and playedMs 112, the first stroke is baked in and doneMs becomes
        // 100. onDraw then draws the second stroke up to 12 ms.
        while (shown < pens.size() && playedMs >= doneMs + pens.get(shown).getS()) {
            doneMs += pens.get(shown).getS();
            drawPen(new Canvas(canvasBitmap), pens.get(shown++), Long.MAX_VALUE);
        }
        playProgress.setProgress((int) playedMs);
        if (shown < pens.size()) {
            postDelayed(playStep, FRAME_MS);
        } else {
            setPlaying(false);
        }
        invalidate();
    }

    private void rebuild() {
        if (canvasBitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(canvasBitmap);
        // The bitmap is repainted from white, so undone strokes disappear and strokes already
        // there are not drawn twice.
        canvas.drawColor(Color.WHITE);
        if (editBitmap != null) {
            Matrix fit = new Matrix();
            fit.setRectToRect(new RectF(0, 0, editBitmap.getWidth(), editBitmap.getHeight()),
                    new RectF(0, 0, canvasWidth, canvasHeight), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(editBitmap, fit, bitmapPaint);
        }
        for (int k = 0; k < shown; k++) {
            drawPen(canvas, mUndoRedoStack.pens.get(k), Long.MAX_VALUE);
        }
        invalidate();
    }

    /**
     * Draws the points of the pen recorded up to upTo ms. A pen stroke is drawn segment by
     * segment, its width following the pressure; the others are one path of even width.
     */
    private void drawPen(Canvas canvas, DrawPerPen pen, long upTo) {
        int[] v = points(pen);
        boolean pressed = pen.getT() == TYPE_PEN;
        paint.setColor(pen.getC());
        paint.setStrokeWidth(pen.getW());
        paint.setStrokeCap(pressed || pen.getT() == TYPE_PEN_ERASER ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
        Path path = new Path();
        // Points are recorded in time order. Stopping at the first one later than upTo draws the
        // stroke as it stood at that moment.
        for (int k = 0; k < v.length && v[k + 3] <= upTo; k += 4) {
            if (pressed) {
                // Example: width 10, pressure 512 and pm 1024 give a 5 px segment, and a very
                // light touch still gets 1 px.
                paint.setStrokeWidth(Math.max(1f, pen.getW() * v[k + 2] / (float) pen.getPm()));
                // Each segment runs from the previous point to this one. The first point joins
                // itself, which with the round cap leaves a dot.
                canvas.drawLine(v[Math.max(0, k - 4)], v[Math.max(1, k - 3)], v[k], v[k + 1], paint);
            } else if (k == 0) {
                path.moveTo(v[0], v[1]);
            } else {
                path.lineTo(v[k], v[k + 1]);
            }
        }
        if (!pressed) {
            // A single path is stroked once, so a translucent marker does not darken where its own
            // segments overlap.
            canvas.drawPath(path, paint);
        }
    }

    private static int[] points(DrawPerPen pen) {
        if (TextUtils.isEmpty(pen.getI())) {
            return new int[0];
        }
        // Both separators split alike, so "3,4,512,0;5,6,600,16;" gives eight numbers, four per
        // point; split drops the trailing empty part.
        String[] parts = pen.getI().split("[,;]");
        int[] v = new int[parts.length];
        for (int k = 0; k < parts.length; k++) {
            v[k] = Integer.parseInt(parts[k]);
        }
        return v;
    }

    private void updateMatrix() {
        toView.setRectToRect(new RectF(0, 0, canvasWidth, canvasHeight), new RectF(0, 0, getWidth(), getHeight()),
                Matrix.ScaleToFit.CENTER);
        toView.invert(fromView);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // a canvas nobody sized takes the view's size
        if (canvasBitmap == null) {
            setBtDrawCanvasWh(w, h);
        }
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvasBitmap == null || !renderEnabled) {
            return;
        }
        canvas.save();
        canvas.concat(toView);
        canvas.drawBitmap(canvasBitmap, 0, 0, bitmapPaint);
        if (livePen != null) {
            drawPen(canvas, livePen, Long.MAX_VALUE);
        } else if (shown < mUndoRedoStack.pens.size() && playedMs > doneMs) {
            drawPen(canvas, mUndoRedoStack.pens.get(shown), playedMs - doneMs);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while locked, without a canvas, or during a replay lets the touch go on
        // to other views.
        if (locked || canvasBitmap == null || mUndoRedoStack.playing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean eraser = mStrokeType == TYPE_PEN_ERASER || mStrokeType == TYPE_MARKER_ERASER;
                int color = eraser ? Color.WHITE
                        : mStrokeType == TYPE_MARKER ? (markePenAlpha << 24) | (mStrokeColor & 0xFFFFFF) : mStrokeColor;
                int size = mStrokeType == TYPE_PEN || mStrokeType == TYPE_PEN_ERASER ? mDrawPenSize : mMarkeDrawPenSize;
                livePen = new DrawPerPen(mStrokeType, size, 0, color, "", pressureMax);
                livePoints = new StringBuilder();
                liveStart = event.getEventTime();
                addPoint(event.getX(), event.getY(), event.getPressure(), event.getEventTime());
                break;
            case MotionEvent.ACTION_MOVE:
                for (int h = 0; h < event.getHistorySize(); h++) {
                    addPoint(event.getHistoricalX(h), event.getHistoricalY(h), event.getHistoricalPressure(h),
                            event.getHistoricalEventTime(h));
                }
                addPoint(event.getX(), event.getY(), event.getPressure(), event.getEventTime());
                break;
            case MotionEvent.ACTION_UP:
                addPoint(event.getX(), event.getY(), event.getPressure(), event.getEventTime());
                livePen.setS(event.getEventTime() - liveStart);
                // The stroke is kept, then every stroke not yet in the bitmap is drawn into it,
                // including restored strokes still waiting to be replayed.
                mUndoRedoStack.pens.add(livePen);
                Canvas target = new Canvas(canvasBitmap);
                while (shown < mUndoRedoStack.pens.size()) {
                    drawPen(target, mUndoRedoStack.pens.get(shown++), Long.MAX_VALUE);
                }
                livePen = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                livePen = null;
                break;
        }
        invalidate();
        return true;
    }

    private void addPoint(float x, float y, float pressure, long time) {
        float[] p = {x, y};
        // Maps from view to canvas coordinates, so strokes keep their place whatever the view
        // size.
        fromView.mapPoints(p);
        livePoints.append(Math.round(p[0])).append(',').append(Math.round(p[1])).append(',')
                .append(Math.round(Math.min(1f, pressure) * pressureMax)).append(',').append(time - liveStart).append(';');
        livePen.setI(livePoints.toString());
    }
}
