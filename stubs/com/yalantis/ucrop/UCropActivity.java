/*
 * Decodes the source image at full size, builds the toolbar and a CropView in code, and on OK cuts
 * the framed part out of the bitmap and writes it to the destination. Unlike uCrop, the frame
 * cannot be resized by the user and the screen has no rotation.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for uCrop's UCropActivity (not served): a toolbar with Cancel and OK over the image,
 * which is dragged (and pinched, if allowed) under a crop frame of the asked ratio. OK writes
 * the part inside the frame to the destination, as PNG for a .png name and as JPEG otherwise.
 */
public class UCropActivity extends Activity {

    /** The scale bit of setAllowedGestures; 2 is rotate, 3 both. */
    public static final int SCALE = 1;

    private CropView cropView;
    private Uri output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        output = extras.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(extras.getParcelable(UCrop.EXTRA_INPUT_URI))) {
            source = BitmapFactory.decodeStream(in);
            if (source == null) throw new IOException("The source is not an image");
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        int widgetColor = extras.getInt(UCrop.Options.TOOLBAR_WIDGET_COLOR, Color.WHITE);
        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setBackgroundColor(extras.getInt(UCrop.Options.TOOLBAR_COLOR, Color.DKGRAY));
        addToolbarText(toolbar, getString(android.R.string.cancel), widgetColor, 0).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        addToolbarText(toolbar, extras.getString(UCrop.Options.TOOLBAR_TITLE), widgetColor, 1);
        addToolbarText(toolbar, getString(android.R.string.ok), widgetColor, 0).setOnClickListener(v -> saveCrop());
        cropView = new CropView(this, source, extras);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private TextView addToolbarText(LinearLayout toolbar, String text, int color, float weight) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        toolbar.addView(view, new LinearLayout.LayoutParams(weight > 0 ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    private void saveCrop() {
        Bitmap cropped = cropView.crop();
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            boolean png = output.getPath() != null && output.getPath().toLowerCase().endsWith(".png");
            // Here the file name picks the format. uCrop instead takes the format from its
            // compression-format option, which defaults to JPEG at quality 90, whatever the
            // destination is named.
            cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        // Only the output Uri goes back. uCrop's result also carries the cropped image's width,
        // height and offsets.
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }

    private void finishWithError(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }

    /** The image under a fixed frame; the image always covers the frame. */
    private static class CropView extends View {

        private final Bitmap bitmap;
        private final Bundle extras;
        private final float ratio;
        private final float maxScaleMultiplier;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix matrix = new Matrix();
        private final RectF frame = new RectF();
        private final ScaleGestureDetector scaleDetector;
        private float minScale;
        private float scale;
        private float lastX;
        private float lastY;

        CropView(Context context, Bitmap bitmap, Bundle extras) {
            super(context);
            this.bitmap = bitmap;
            this.extras = extras;
            float x = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_X);
            float y = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y);
            ratio = x > 0 && y > 0 ? x / y : (float) bitmap.getWidth() / bitmap.getHeight();
            maxScaleMultiplier = extras.getFloat(UCrop.Options.MAX_SCALE_MULTIPLIER, 10f);
            int[] gestures = extras.getIntArray(UCrop.Options.ALLOWED_GESTURES);
            boolean zoom = gestures == null || (gestures[0] & SCALE) != 0;
            scaleDetector = !zoom ? null : new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float target = Math.max(minScale, Math.min(minScale * maxScaleMultiplier, scale * detector.getScaleFactor()));
                    matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    scale = target;
                    keepFrameCovered();
                    return true;
                }
            });
        }

        /** The largest frame of the ratio inside the view, and the image just filling it. */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float margin = 16 * getResources().getDisplayMetrics().density;
            float width = Math.min(w - 2 * margin, (h - 2 * margin) * ratio);
            float height = width / ratio;
            frame.set((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
            minScale = scale = Math.max(width / bitmap.getWidth(), height / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        }

        private void keepFrameCovered() {
            RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
            float dx = image.left > frame.left ? frame.left - image.left : Math.max(0, frame.right - image.right);
            float dy = image.top > frame.top ? frame.top - image.top : Math.max(0, frame.bottom - image.bottom);
            matrix.postTranslate(dx, dy);
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (scaleDetector != null) scaleDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                keepFrameCovered();
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, matrix, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(extras.getInt(UCrop.Options.DIMMED_LAYER_COLOR, 0x8C000000));
            canvas.drawRect(0, 0, getWidth(), frame.top, paint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            if (extras.getBoolean(UCrop.Options.SHOW_CROP_GRID, true)) {
                paint.setColor(extras.getInt(UCrop.Options.CROP_GRID_COLOR, Color.LTGRAY));
                paint.setStrokeWidth(extras.getInt(UCrop.Options.CROP_GRID_STROKE_WIDTH, 1));
                for (int i = 1; i < 3; i++) {
                    float x = frame.left + frame.width() * i / 3;
                    float y = frame.top + frame.height() * i / 3;
                    canvas.drawLine(x, frame.top, x, frame.bottom, paint);
                    canvas.drawLine(frame.left, y, frame.right, y, paint);
                }
            }
            if (extras.getBoolean(UCrop.Options.SHOW_CROP_FRAME, true)) {
                paint.setColor(extras.getInt(UCrop.Options.CROP_FRAME_COLOR, Color.WHITE));
                paint.setStrokeWidth(extras.getInt(UCrop.Options.CROP_FRAME_STROKE_WIDTH, 2));
                canvas.drawRect(frame, paint);
            }
        }

        /** The part of the image inside the frame, at the image's own resolution. */
        Bitmap crop() {
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            RectF area = new RectF(frame);
            inverse.mapRect(area);
            int left = Math.max(0, Math.round(area.left));
            int top = Math.max(0, Math.round(area.top));
            int width = Math.max(1, Math.min(bitmap.getWidth(), Math.round(area.right)) - left);
            int height = Math.max(1, Math.min(bitmap.getHeight(), Math.round(area.bottom)) - top);
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        }
    }
}
