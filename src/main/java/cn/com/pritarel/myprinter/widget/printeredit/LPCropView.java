package cn.com.pritarel.myprinter.widget.printeredit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Crops a picture to a shape. The picture shows in the adjust image view lying under this view, at
 * the same place and size, and is moved, turned and zoomed under the shape, which stays in the
 * middle. The shape is a picture whose opaque part is kept.
 */
public class LPCropView extends View {

    private static final float ROTATE_STEP = 90f;
    private static final float ZOOM_STEP = 1.1f;
    /**
     * Share of the view's shorter side that the shape's longer side takes.
     */
    private static final float SHAPE_SHARE = 0.8f;

    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint shapePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private ImageView adjustImageView;
    private Bitmap bitmap;
    private Bitmap shape;

    public LPCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shapePaint.setAlpha(120);
    }

    public void setAdjustImageView(ImageView adjustImageView) {
        this.adjustImageView = adjustImageView;
        adjustImageView.setScaleType(ImageView.ScaleType.MATRIX);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        adjustImageView.setImageBitmap(bitmap);
        fitImage();
    }

    public void setSharpePicture(int resId) {
        shape = BitmapFactory.decodeResource(getResources(), resId);
        placeFrame();
        invalidate();
    }

    /**
     * Moves the picture by the given dp; positive is right.
     */
    public void moveHorizontal(float dp) {
        matrix.postTranslate(dp * getResources().getDisplayMetrics().density, 0);
        apply();
    }

    /**
     * Moves the picture by the given dp; positive is down.
     */
    public void moveVertical(float dp) {
        matrix.postTranslate(0, dp * getResources().getDisplayMetrics().density);
        apply();
    }

    public void rotateLeft() {
        matrix.postRotate(-ROTATE_STEP, getWidth() / 2f, getHeight() / 2f);
        apply();
    }

    public void rotateRight() {
        matrix.postRotate(ROTATE_STEP, getWidth() / 2f, getHeight() / 2f);
        apply();
    }

    public void zoomIn() {
        matrix.postScale(ZOOM_STEP, ZOOM_STEP, getWidth() / 2f, getHeight() / 2f);
        apply();
    }

    public void zoomOut() {
        matrix.postScale(1 / ZOOM_STEP, 1 / ZOOM_STEP, getWidth() / 2f, getHeight() / 2f);
        apply();
    }

    /**
     * The part of the picture under the shape, transparent outside it; null without a picture or
     * shape.
     */
    public Bitmap getCropBitmap() {
        if (bitmap == null || shape == null || frame.isEmpty()) {
            return null;
        }
        Bitmap crop = Bitmap.createBitmap(Math.round(frame.width()), Math.round(frame.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(crop);
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        Paint mask = new Paint();
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(shape, null, frame, mask);
        return crop;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
        placeFrame();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shape != null) {
            canvas.drawBitmap(shape, null, frame, shapePaint);
        }
    }

    private void fitImage() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    private void placeFrame() {
        if (shape == null || getWidth() == 0) {
            return;
        }
        float scale = Math.min(getWidth(), getHeight()) * SHAPE_SHARE / Math.max(shape.getWidth(), shape.getHeight());
        float w = shape.getWidth() * scale;
        float h = shape.getHeight() * scale;
        frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
    }

    private void apply() {
        if (adjustImageView != null) {
            adjustImageView.setImageMatrix(matrix);
        }
    }
}
