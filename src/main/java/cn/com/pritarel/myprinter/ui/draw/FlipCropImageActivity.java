/*
 * Loads the image named by the launching intent, shows it, and after layout captures the image
 * view's rendered bitmap to look for a large near-rectangular quadrilateral with OpenCV edge and
 * contour detection. The four corners found, or the full bitmap bounds, are handed to the crop
 * view for the user to adjust. Pressing the title bar's right action, or auto-recognition after a
 * successful detection, starts a background task that warps the four-corner region into an upright
 * rectangle, posts the bitmap on the default EventBus and finishes. Detection must run before any
 * crop, because it fills sourceMat, which the warp samples, and sets cornersDetected, which
 * controls trimming and scaling of the output.
 */
package cn.com.pritarel.myprinter.ui.draw;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;

import com.hjq.bar.TitleBar;

import app.binding.FlipCropActivityBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.RotatedRect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class FlipCropImageActivity extends BaseActivity<FlipCropActivityBinding> {

    /**
     * Restored from the intent on first creation and from the saved state after recreation.
     */
    private String imagePath;
    /**
     * Rendered bitmap of the image view; detection, the crop view's points and sourceMat all share
     * its pixel coordinates.
     */
    private Bitmap drawingCache;
    private int scanPadding;
    /**
     * Set by detectQuad when a quad passes its tests; cleared by the full-bounds fallback and by
     * onRightClick. When true, the warped output is trimmed and scaled to the crop view.
     */
    private boolean cornersDetected = false;
    /**
     * Only imageWidth is read, in the final scaling check of warpPerspectiveCrop.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * RGBA copy of drawingCache created in detectQuad and sampled by warpPerspectiveCrop.
     */
    private Mat sourceMat;
    private boolean autoRecognize = false;

    @Override
    public FlipCropActivityBinding inflateBinding() {
        return FlipCropActivityBinding.inflate(getLayoutInflater());
    }

    public boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        cornersDetected = false;
        startCrop();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // Any exception here, including a failed load, is only printed and leaves the screen
        // without a crop view.
        try {
            if (firstCreate) {
                //get parameter
                Intent intent = getIntent();
                if (null != intent) {
                    imagePath = intent.getStringExtra("imagePath");
                    autoRecognize = intent.getBooleanExtra("auto_recognize", false);
                }
            } else {
                imagePath = savedInstanceState.getString("imagePath");
                autoRecognize = savedInstanceState.getBoolean("autoRecognize", false);
            }

            Bitmap original = BitmapUtils.loadBitmap(this, imagePath);
            if (null != original) {
                imageWidth = original.getWidth();
                imageHeight = original.getHeight();
                binding.imageView.setImageBitmap(original);
                // Deferred until the root view has been laid out, so the image view has a size and
                // can render its drawing cache.
                binding.rootView.post(FlipCropImageActivity.this::captureDrawingCache);
                onActivityReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCrop() {
        // The crop task runs only with exactly four points; otherwise a delayed message reports
        // the invalid crop.
        Map<Integer, PointF> points = binding.cropView.getPoints();
        if (hasFourPoints(points)) {
            new CropTask(points).execute();
        } else {
            showMessageDelayed(activity, getString(R.string.crop_image_not_valid), 1500);
        }
    }

    /**
     * Returns the detected corners in the order minAreaRect gives them, or the full bounds
     * clockwise from top-left. For an 800x600 bitmap with one corner at (-3, 40), all four are
     * replaced by (0,0), (800,0), (800,600), (0,600).
     */
    private List<PointF> getCornerPoints(Bitmap bitmap) {
        Point[] points = detectQuad();
        // Fall back to the full bitmap bounds when no quad was found or a corner lies outside the bitmap
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (null != points) {
            for (int i = 0; i < points.length; i++) {
                if (points[i].x < 0 || points[i].x > w || points[i].y < 0 || points[i].y > h) {
                    cornersDetected = false;
                    points[0] = new Point(0f, 0f);
                    points[1] = new Point(bitmap.getWidth(), 0f);
                    points[2] = new Point(bitmap.getWidth(), bitmap.getHeight());
                    points[3] = new Point(0f, bitmap.getHeight());
                    break;
                }
            }
        } else {
            cornersDetected = false;
            points = new Point[4];
            points[0] = new Point(0f, 0f);
            points[1] = new Point(bitmap.getWidth(), 0f);
            points[2] = new Point(bitmap.getWidth(), bitmap.getHeight());
            points[3] = new Point(0f, bitmap.getHeight());
        }

        List<PointF> result = new ArrayList<>();
        result.add(new PointF((float) points[0].x, (float) points[0].y));
        result.add(new PointF((float) points[1].x, (float) points[1].y));
        result.add(new PointF((float) points[2].x, (float) points[2].y));
        result.add(new PointF((float) points[3].x, (float) points[3].y));
        return result;
    }

    private Bitmap warpPerspectiveCrop(Map<Integer, PointF> points) {

        // Keys 0 to 3 are read as top-left, top-right, bottom-left and bottom-right, in the order
        // the crop view supplies them.
        PointF p1 = points.get(0);
        PointF p2 = points.get(1);
        PointF p3 = points.get(2);
        PointF p4 = points.get(3);

        float topLeftX = p1.x;
        float topLeftY = p1.y;
        float topRightX = p2.x;
        float topRightY = p2.y;
        float bottomLeftX = p3.x;
        float bottomLeftY = p3.y;
        float bottomRightX = p4.x;
        float bottomRightY = p4.y;

        double width1 = Math.sqrt(Math.pow((bottomRightX - bottomLeftX), 2)
                + Math.pow((bottomRightY - bottomLeftY), 2));
        double width2 = Math.sqrt(Math.pow((topRightX - topLeftX), 2)
                + Math.pow((topRightY - topLeftY), 2));

        double height1 = Math.sqrt(Math.pow((topRightX - bottomRightX), 2)
                + Math.pow((topRightY - bottomRightY), 2));
        double height2 = Math.sqrt(Math.pow((topLeftX - bottomLeftX), 2)
                + Math.pow((topLeftY - bottomLeftY), 2));

        int w, h;

        // Each output side takes the shorter of the two opposite edges. For example, edges of 400
        // and 380 across and 300 and 310 down give a 380x300 matrix.
        w = (int) (width1 < width2 ? width1 : width2);
        h = (int) (height1 < height2 ? height1 : height2);
        Mat outputMat = Mat.zeros(h, w, CvType.CV_8UC3);
        // Lowers w to the last column index, matching h - 1 for rows, so every destination corner
        // lies on a pixel of outputMat.
        --w;
        MatOfPoint2f outputPoints = new MatOfPoint2f();
        List<Point> outputPointList = new ArrayList<>();
        outputPointList.add(new Point(0, 0));
        outputPointList.add(new Point(w, 0));
        outputPointList.add(new Point(0, h - 1));
        outputPointList.add(new Point(w, h - 1));
        outputPoints.fromList(outputPointList);

        final MatOfPoint2f inputPoints = new MatOfPoint2f();
        List<Point> inputPointsList = new ArrayList<>();
        inputPointsList.add(new Point(topLeftX, topLeftY));
        inputPointsList.add(new Point(topRightX, topRightY));
        inputPointsList.add(new Point(bottomLeftX, bottomLeftY));
        inputPointsList.add(new Point(bottomRightX, bottomRightY));

        inputPoints.fromList(inputPointsList);
        // The input and output lists share the same corner order, so each chosen corner maps onto
        // the matching output corner.
        final Mat transformation = Imgproc.getPerspectiveTransform(inputPoints, outputPoints);

        // Samples sourceMat, so the points must be in drawingCache pixel coordinates.
        Imgproc.warpPerspective(sourceMat, outputMat, transformation, outputMat.size());

        if (cornersDetected) outputMat = trimMargin(outputMat);

        Bitmap outputBitmap = Bitmap.createBitmap(outputMat.width(), outputMat.height(), Bitmap.Config.ARGB_8888);

        Utils.matToBitmap(outputMat, outputBitmap, false);
        if (cornersDetected) {
            return BitmapUtils.scaleBitmap(outputBitmap, binding.cropView.getMeasuredWidth(), binding.cropView.getMeasuredHeight());
        }
        // Without detection, only a landscape result whose width differs from the loaded image is
        // scaled. It is scaled to the crop view's width, keeping its aspect, so 1000x500 with an
        // 800-wide view becomes 800x400.
        if (outputBitmap.getWidth() > outputBitmap.getHeight() && outputBitmap.getWidth() != imageWidth) {
            return BitmapUtils.scaleBitmap(outputBitmap, binding.cropView.getMeasuredWidth(), outputBitmap.getHeight() * binding.cropView.getMeasuredWidth() / outputBitmap.getWidth());
        }
        return outputBitmap;
    }

    private Map<Integer, PointF> detectPoints(Bitmap bitmap) {
        List<PointF> pointFS = getCornerPoints(bitmap);
        return resolvePoints(bitmap, pointFS);
    }

    private Map<Integer, PointF> defaultPoints(Bitmap bitmap) {
        // Full-bitmap corners keyed in the top-left, top-right, bottom-left, bottom-right order
        // that warpPerspectiveCrop reads.
        Map<Integer, PointF> pointFMap = new HashMap<>();
        pointFMap.put(0, new PointF(0f, 0f));
        pointFMap.put(1, new PointF(bitmap.getWidth(), 0f));
        pointFMap.put(2, new PointF(0f, bitmap.getHeight()));
        pointFMap.put(3, new PointF(bitmap.getWidth(), bitmap.getHeight()));
        return pointFMap;
    }

    /**
     * Keeps a fixed inner window of the warped image: it starts w/12 across and 4/23 of h down,
     * and spans about 17.7/23 of the height and just under 12.4/15 of the width. Both sums stay
     * below 1, so the window remains inside the matrix; 1200x2300 starts at column 100, row 400.
     */
    private Mat trimMargin(Mat inputMat) {
        Size size = inputMat.size();
        int h = (int) size.height;
        int w = (int) size.width;
        // crop region relative to the warped image
        int x = w / 12;
        int y = h * 4 / 23;
        return inputMat.submat(y, (int) (h * 17.7 / 23.0) + y, x, (int) (w * 12.399999999999999 / 15.0) + x);
    }

    private boolean hasFourPoints(Map<Integer, PointF> pointFMap) {
        return pointFMap.size() == 4;
    }

    private void captureDrawingCache() {
        // Builds the cache first with auto-scaling on, then with the default. The crop view is set
        // up only when a cached bitmap is actually produced.
        binding.imageView.buildDrawingCache(true);
        binding.imageView.buildDrawingCache();
        drawingCache = binding.imageView.getDrawingCache();
        if (drawingCache != null) {
            setupCropView();
        }
    }

    // Looks for a large convex quadrilateral with near-right angles and returns the corners of its bounding rectangle
    private Point[] detectQuad() {
        Mat mRgba = new Mat();
        Mat mAplha = new Mat();
        Mat gray0 = new Mat();
        Mat gray = new Mat();
        sourceMat = new Mat(drawingCache.getWidth(), drawingCache.getHeight(), CvType.CV_8UC4);
        Utils.bitmapToMat(drawingCache, sourceMat);
        // Converts to grayscale, then smooths by halving and restoring the size with pyrDown and
        // pyrUp to suppress fine noise before edge detection.
        Imgproc.cvtColor(sourceMat, mRgba, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.pyrDown(mRgba, mAplha, new Size(mRgba.cols() / 2.0f, mRgba.rows() / 2.0f));
        Imgproc.pyrUp(mAplha, gray0, mRgba.size());
        Imgproc.dilate(gray0, gray0, new Mat(), new Point(-1, 1), 1);
        // Canny with thresholds 20 and 255. The edges are then dilated so small gaps in a
        // document's outline close into one contour.
        Imgproc.Canny(gray0, gray, 20, 255);
        Imgproc.dilate(gray, gray, new Mat(), new Point(-1, 1), 1);
        List<MatOfPoint> contoursList = new ArrayList<>();
        Mat hierarchy = new Mat();
        // Outer contours only, so shapes nested inside the document do not compete.
        Imgproc.findContours(gray.clone(), contoursList, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
        int maxContourIdx = -1;
        double maxArea = 0;
        for (int i = 0; i < contoursList.size(); i++) {
            MatOfPoint matOfPoint = contoursList.get(i);
            MatOfPoint2f matOfPoint2f = new MatOfPoint2f(matOfPoint.toArray());
            double peri = Imgproc.arcLength(matOfPoint2f, true);
            // Simplifies each contour with a tolerance of 2% of its perimeter, letting a slightly
            // ragged rectangle reduce to four vertices.
            MatOfPoint approx = approximatePolygon(matOfPoint, peri * 0.02, true);
            double area = Math.abs(Imgproc.contourArea(approx));

            // Candidates need exactly four vertices, an area above 20000 square pixels of
            // drawingCache, and a convex outline.
            if (approx.toArray().length == 4 && area > 20000
                    && Imgproc.isContourConvex(approx)) {
                double maxCosine = 0;
                // For j = 2, 3, 4 this measures the angle at vertex j - 1 between its neighbours;
                // the angle at vertex 0 is not checked.
                for (int j = 2; j < 5; j++) {
                    double cosine = Math.abs(cosineAngle(approx.toArray()[j % 4],
                            approx.toArray()[j - 2],
                            approx.toArray()[j - 1]));
                    maxCosine = Math.max(maxCosine, cosine);
                }

                // A largest absolute cosine below 0.3 keeps every checked angle near 90 degrees.
                // Among the passing quads, the largest by area wins.
                if (maxCosine < 0.3 && area > maxArea) {
                    maxArea = area;
                    maxContourIdx = i;
                }
            }
        }

        if (maxContourIdx >= 0) {
            Point[] s = new Point[4];
            cornersDetected = true;
            MatOfPoint cont = contoursList.get(maxContourIdx);
            MatOfPoint2f c2f = new MatOfPoint2f(cont.toArray());
            // The corners come from the minimum rotated rectangle around the raw contour, not from
            // the simplified polygon, so they can fall outside the bitmap.
            RotatedRect points = Imgproc.minAreaRect(c2f);
            points.points(s);
            return s;
        }
        return null;
    }

    /**
     * Cosine of the angle at p0 between the rays to p1 and p2; the 1e-10 term avoids division by
     * zero for zero-length sides. For p0 = (0,0), p1 = (1,0) and p2 = (0,1), the result is 0.
     */
    double cosineAngle(Point p1, Point p2, Point p0) {
        double dx1 = p1.x - p0.x;
        double dy1 = p1.y - p0.y;
        double dx2 = p2.x - p0.x;
        double dy2 = p2.y - p0.y;
        return (dx1 * dx2 + dy1 * dy2) / Math.sqrt((dx1 * dx1 + dy1 * dy1) * (dx2 * dx2 + dy2 * dy2) + 1e-10);
    }

    /**
     * Converts to float points because approxPolyDP works on MatOfPoint2f, then converts the
     * result back to integer points.
     */
    MatOfPoint approximatePolygon(MatOfPoint contour, double epsilon, boolean closed) {
        MatOfPoint2f c2f = new MatOfPoint2f(contour.toArray());
        MatOfPoint2f approx = new MatOfPoint2f();
        Imgproc.approxPolyDP(c2f, approx, epsilon, closed);
        return new MatOfPoint(approx.toArray());
    }

    private Map<Integer, PointF> resolvePoints(Bitmap bitmap, List<PointF> pointFS) {
        // The crop view assigns the corners to keys. If it rejects the resulting shape, the
        // full-bitmap defaults are used instead.
        Map<Integer, PointF> orderedPoints = binding.cropView.getOrderedPoints(pointFS);
        boolean isValidPointOrder = binding.cropView.isValidShape(orderedPoints);
        if (!isValidPointOrder) {
            orderedPoints = defaultPoints(bitmap);
        }
        return orderedPoints;
    }

    private Bitmap scaleToFit(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight()), new RectF(0f, 0f, width, height),
                Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Runs the warp off the UI thread and delivers the bitmap on the UI thread.
     */
    private class CropTask extends AsyncTask<Void, Void, Bitmap> {

        private Map<Integer, PointF> points;

        public CropTask(Map<Integer, PointF> points) {
            this.points = points;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return warpPerspectiveCrop(points);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The bitmap is posted and the screen closed only while the activity is still alive.
            if (activity != null && !activity.isFinishing()) {
                EventBus.getDefault().post(bitmap);
                finish();
            }
        }
    }

    private void setupCropView() {

        // Detection also creates sourceMat, so it must precede any crop.
        Map<Integer, PointF> pointFPreviewMap = detectPoints(drawingCache);

        binding.cropView.setPoints(pointFPreviewMap);
        binding.cropView.setVisibility(View.VISIBLE);

        Resources resources = getResources();
        scanPadding = (int) resources.getDimension(R.dimen.scanPadding);
        // The crop view is the bitmap plus padding on each side and centred, so its handles can
        // reach the image edges. A 1000x800 cache with 20 px padding gives 1040x840.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                drawingCache.getWidth() + 2 * scanPadding, drawingCache.getHeight() + 2 * scanPadding);
        layoutParams.gravity = Gravity.CENTER;
        binding.cropView.setLayoutParams(layoutParams);

        // With auto-recognition, a successful detection crops at once; a failed one shows an error
        // and leaves the corners for manual adjustment.
        if (autoRecognize) {
            if (cornersDetected) {
                startCrop();
            } else {
                getPrintHelper().showToastDialog(getString(R.string.crop_auto_rec_fail), ToastDialog.Type.ERROR);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores exactly the two keys initParams reads back after recreation.
        outState.putString("imagePath", imagePath);
        outState.putBoolean("autoRecognize", autoRecognize);
        super.onSaveInstanceState(outState);
    }
}
