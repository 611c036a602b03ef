/*
 * Shows a bitmap scaled into the view with a draggable crop rectangle over it, and crops, rotates,
 * loads and saves that bitmap. Loading and saving run through ThreadUtils.execute and hand their
 * results back, through a main-looper Handler, to the two listeners. toView maps image pixels to
 * view pixels. updateMatrix rebuilds it when the image, crop window or size changes, but not
 * during a drag. onTouchEvent inverts it, so touch positions and deltas are in the same image
 * pixels as cropRect.
 */
package cn.com.pritarel.myprinter.widget.printeredit.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.pritarel.myprinter.util.ThreadUtils;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows an image with a rectangular crop window that is dragged by its edges and corners or moved
 * as a whole. The crop window and everything read from this view are in pixels of the image as it
 * is rotated now; rotating turns the image and the crop window together.
 */
public class CropImageView extends View {
    public enum CropShape { RECTANGLE }

    // ON_TOUCH: the thirds lines show while the crop window is dragged
    public enum Guidelines { ON_TOUCH }

    // NONE: the crop is saved at its own size
    public enum RequestSizeOptions { NONE }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropResult result);
    }

    /**
     * Outcome of a save: the target Uri, an exception or null on success, and the sample size the
     * image was loaded with.
     */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;
        private final int sampleSize;

        public CropResult(Uri uri, Exception error, int sampleSize) {
            this.uri = uri;
            this.error = error;
            this.sampleSize = sampleSize;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public int getSampleSize() {
            return sampleSize;
        }
    }

    // longest side an image is loaded at
    private static final int MAX_LOAD_SIZE = 2048;
    /**
     * Bit flags for a drag: edge flags combine, as LEFT | TOP = 3 for the top-left corner, while
     * MOVE is only ever used alone.
     */
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix toView = new Matrix();
    private final Rect cropRect = new Rect();
    /**
     * 24 dp in pixels, e.g. 48 px at density 2; it sets the grab distance, the minimum window size
     * and the frame stroke.
     */
    private final float touchRadius;
    /**
     * source is the bitmap as set; image is source turned by degrees, rebuilt from source on every
     * turn so repeated turns never resample an already turned copy.
     */
    private Bitmap source;
    private Bitmap image;
    private int degrees;
    private Uri imageUri;
    private int sampleSize = 1;
    private boolean autoZoomEnabled = true;
    private int dragEdges;
    private float lastX, lastY;
    private OnSetImageUriCompleteListener setImageUriCompleteListener;
    private OnCropImageCompleteListener cropImageCompleteListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchRadius = 24 * getResources().getDisplayMetrics().density;
    }

    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        image = bitmap;
        degrees = 0;
        imageUri = null;
        sampleSize = 1;
        if (bitmap != null) {
            cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        updateMatrix();
    }

    /**
     * Loads the image off the UI thread, at most MAX_LOAD_SIZE on its longest side, then reports to
     * the OnSetImageUriCompleteListener.
     */
    public void setImageUriAsync(Uri uri) {
        ThreadUtils.execute(() -> {
            Bitmap bitmap = null;
            int sample = 1;
            Exception error = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the size, so the full image is decoded once, already
                // shrunk.
                options.inJustDecodeBounds = true;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                // Doubles the sample until the longest side fits; a 5000 px side gives 5000, 2500,
                // then 1250, so sample is 4.
                while (Math.max(options.outWidth, options.outHeight) / sample > MAX_LOAD_SIZE) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
                // decodeStream returns null instead of throwing for data it cannot read, so that
                // case is turned into an error here.
                if (bitmap == null) {
                    error = new IllegalArgumentException("Not an image: " + uri);
                }
            } catch (Exception e) {
                error = e;
            }
            Bitmap loaded = bitmap;
            int loadedSample = sample;
            Exception loadError = error;
            // Back on the main thread, the uri and sample are stored after setImageBitmap because
            // it resets both. On failure the previous image stays and the listener gets the
            // exception.
            mainHandler.post(() -> {
                if (loaded != null) {
                    setImageBitmap(loaded);
                    imageUri = uri;
                    sampleSize = loadedSample;
                }
                if (setImageUriCompleteListener != null) {
                    setImageUriCompleteListener.onSetImageUriComplete(loadError);
                }
            });
        });
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public Rect getWholeImageRect() {
        return image == null ? null : new Rect(0, 0, image.getWidth(), image.getHeight());
    }

    public Rect getCropRect() {
        // A copy, so a caller changing it doesn't move the window; change the window through
        // setCropRect.
        return image == null ? null : new Rect(cropRect);
    }

    /**
     * The part of rect that lies on the image becomes the crop window.
     */
    public void setCropRect(Rect rect) {
        if (image == null || rect == null) {
            return;
        }
        cropRect.set(rect);
        // When there is no overlap, intersect returns false and leaves cropRect as set, so the
        // window falls back to the whole image.
        if (!cropRect.intersect(0, 0, image.getWidth(), image.getHeight())) {
            cropRect.set(0, 0, image.getWidth(), image.getHeight());
        }
        updateMatrix();
    }

    /**
     * Corners of the crop window clockwise from the top left, as x, y pairs.
     */
    public float[] getCropPoints() {
        return new float[]{cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
    }

    public int getRotatedDegrees() {
        return degrees;
    }

    public void setRotatedDegrees(int degrees) {
        // Turns by the difference, e.g. going from 270 to 90 is a turn of -180, which rotate
        // normalises back to 90.
        rotate(degrees - this.degrees);
    }

    public void resetRotation() {
        rotate(-degrees);
    }

    /**
     * Turns the image clockwise by degrees; the crop window turns with it.
     */
    public void rotate(int degrees) {
        // Whole turns, and calls with no image, return with nothing changed.
        if (source == null || degrees % 360 == 0) {
            return;
        }
        Matrix turn = new Matrix();
        turn.setRotate(degrees);
        // Turning about the origin moves the image into negative coordinates; shifting by the
        // bounds' corner puts it back at 0,0, so the same matrix carries the window into the new
        // image. Take a 400 x 300 image turned 90: window (0,0,100,50) maps to (-50,0,0,100), then
        // to (250,0,300,100) in the 300 x 400 result.
        RectF bounds = new RectF(0, 0, image.getWidth(), image.getHeight());
        turn.mapRect(bounds);
        turn.postTranslate(-bounds.left, -bounds.top);
        RectF window = new RectF(cropRect);
        turn.mapRect(window);
        // Keeps degrees in 0..359 even for negative turns: 0 + -90 gives -90 % 360 = -90, then
        // adding 360 and taking % 360 gives 270.
        this.degrees = ((this.degrees + degrees) % 360 + 360) % 360;
        Matrix total = new Matrix();
        total.setRotate(this.degrees);
        image = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), total, true);
        Rect rect = new Rect();
        window.round(rect);
        // Rounding may push the window a pixel past the new image, so setCropRect clips it; it
        // also rebuilds the matrix.
        setCropRect(rect);
    }

    public Bitmap getCroppedImage() {
        if (image == null || cropRect.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(image, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    /**
     * Writes the crop to uri off the UI thread, then reports to the OnCropImageCompleteListener.
     */
    public void saveCroppedImageAsync(Uri uri, Bitmap.CompressFormat format, int quality, int reqWidth, int reqHeight,
                                      RequestSizeOptions options) {
        // The crop is cut on the calling thread before the task starts, so window changes after
        // this call don't change what is saved.
        Bitmap cropped = getCroppedImage();
        ThreadUtils.execute(() -> {
            Exception error = null;
            try (OutputStream out = getContext().getContentResolver().openOutputStream(uri)) {
                // Throwing inside the try reports a missing image through the listener, like any
                // write failure.
                if (cropped == null) {
                    throw new IllegalStateException("No image to crop");
                }
                cropped.compress(format, quality, out);
            } catch (Exception e) {
                error = e;
            }
            CropResult result = new CropResult(uri, error, sampleSize);
            mainHandler.post(() -> {
                if (cropImageCompleteListener != null) {
                    cropImageCompleteListener.onCropImageComplete(result);
                }
            });
        });
    }

    /**
     * When on, a crop window smaller than half the image is shown enlarged after each drag.
     */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        this.autoZoomEnabled = autoZoomEnabled;
        updateMatrix();
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        setImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropImageCompleteListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        // Skipped during a drag so the view doesn't rescale under the finger; the frame is still
        // redrawn through invalidate.
        if (image != null && dragEdges == 0) {
            RectF shown = new RectF(0, 0, image.getWidth(), image.getHeight());
            // Auto-zoom starts when the window covers under half the image. In a 1000 x 1000
            // image, a 400 x 400 window at 300,300 (160000 x 2 < 1000000) shows 200..800: a
            // quarter of its size is added on each side, then clipped to the image.
            if (autoZoomEnabled && cropRect.width() * cropRect.height() * 2 < image.getWidth() * image.getHeight()) {
                shown.set(cropRect);
                shown.inset(-shown.width() / 4, -shown.height() / 4);
                shown.intersect(0, 0, image.getWidth(), image.getHeight());
            }
            toView.setRectToRect(shown, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        canvas.drawBitmap(image, toView, paint);
        RectF window = new RectF(cropRect);
        toView.mapRect(window);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, getWidth(), window.top, paint);
        canvas.drawRect(0, window.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, window.top, window.left, window.bottom, paint);
        canvas.drawRect(window.right, window.top, getWidth(), window.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(touchRadius / 8);
        canvas.drawRect(window, paint);
        if (dragEdges != 0) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, paint);
                canvas.drawLine(window.left, y, window.right, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null) {
            return false;
        }
        // Touch points and the grab radius are taken into image pixels, the units of cropRect.
        Matrix toImage = new Matrix();
        toView.invert(toImage);
        float[] p = {event.getX(), event.getY()};
        toImage.mapPoints(p);
        float radius = toImage.mapRadius(touchRadius);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each edge within the radius sets its flag, so a corner sets two; MOVE applies
                // only when no edge is near and the touch is inside the window.
                dragEdges = (Math.abs(p[0] - cropRect.left) < radius ? LEFT : 0)
                        | (Math.abs(p[1] - cropRect.top) < radius ? TOP : 0)
                        | (Math.abs(p[0] - cropRect.right) < radius ? RIGHT : 0)
                        | (Math.abs(p[1] - cropRect.bottom) < radius ? BOTTOM : 0);
                if (dragEdges == 0 && cropRect.contains((int) p[0], (int) p[1])) {
                    dragEdges = MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured against the last event, in image pixels; the minimum
                // window side is twice the grab radius.
                dragWindow(Math.round(p[0] - lastX), Math.round(p[1] - lastY), Math.round(radius * 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing dragEdges before updateMatrix lets auto-zoom apply once the finger
                // lifts.
                dragEdges = 0;
                updateMatrix();
                return true;
            default:
        }
        lastX = p[0];
        lastY = p[1];
        invalidate();
        // A touch down away from the window returns false, so the rest of that gesture isn't
        // delivered here.
        return dragEdges != 0;
    }

    private void dragWindow(int dx, int dy, int minSize) {
        int w = image.getWidth();
        int h = image.getHeight();
        if (dragEdges == MOVE) {
            // A move keeps the size and clamps the shift to the image: with left at 10 and dx -30,
            // the shift is -10.
            cropRect.offset(Math.max(-cropRect.left, Math.min(dx, w - cropRect.right)),
                    Math.max(-cropRect.top, Math.min(dy, h - cropRect.bottom)));
            return;
        }
        if ((dragEdges & LEFT) != 0) {
            // Each edge stays inside the image and at least minSize from its opposite edge: with
            // right at 500 and minSize 40, left stops at 460.
            cropRect.left = Math.max(0, Math.min(cropRect.left + dx, cropRect.right - minSize));
        }
        if ((dragEdges & RIGHT) != 0) {
            cropRect.right = Math.min(w, Math.max(cropRect.right + dx, cropRect.left + minSize));
        }
        if ((dragEdges & TOP) != 0) {
            cropRect.top = Math.max(0, Math.min(cropRect.top + dy, cropRect.bottom - minSize));
        }
        if ((dragEdges & BOTTOM) != 0) {
            cropRect.bottom = Math.min(h, Math.max(cropRect.bottom + dy, cropRect.top + minSize));
        }
    }
}
