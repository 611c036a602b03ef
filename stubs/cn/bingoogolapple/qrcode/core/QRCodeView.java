package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.DecodeHintType;

import java.util.Map;

/**
 * Stand-in for BGAQRCode's QRCodeView (not served): the back camera's picture under a scan box.
 * While spotting, each preview frame is decoded until one holds a code, which goes to the
 * delegate; the frames' brightness tells the delegate when it gets too dark to read. A layout
 * gives the box's tip text as android:text.
 */
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback {

    private static final int DARK_LUMINANCE = 60;

    private final SurfaceView preview;
    private final ScanBoxView scanBoxView;
    private Camera camera;
    private Delegate delegate;
    private boolean spotting;
    private boolean dark;
    protected BarcodeType barcodeType = BarcodeType.ALL;
    protected Map<DecodeHintType, Object> hints;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        scanBoxView = new ScanBoxView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        scanBoxView.setTipText(a.getString(0));
        a.recycle();
        addView(preview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(scanBoxView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /** The hints are added to what the type asks for. */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hints) {
        this.barcodeType = barcodeType;
        this.hints = hints;
    }

    public void startCamera() {
        if (camera != null) return;
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
            if (spotting) camera.setPreviewCallback(this);
        } catch (Exception e) {
            stopCamera();
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        stopSpot();
        if (camera == null) return;
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public void startSpot() {
        spotting = true;
        startCamera();
        if (camera != null) camera.setPreviewCallback(this);
    }

    public void stopSpot() {
        spotting = false;
        if (camera != null) camera.setPreviewCallback(null);
    }

    public void showScanRect() {
        scanBoxView.setVisibility(View.VISIBLE);
    }

    public void hiddenScanRect() {
        scanBoxView.setVisibility(View.GONE);
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!spotting || data == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The first width * height bytes of an NV21 frame are the luminance.
        long sum = 0;
        int pixels = Math.min(data.length, size.width * size.height);
        for (int i = 0; i < pixels; i += 16) sum += data[i] & 0xFF;
        boolean nowDark = pixels > 0 && sum * 16 / pixels < DARK_LUMINANCE;
        if (nowDark != dark && delegate != null) delegate.onCameraAmbientBrightnessChanged(nowDark);
        dark = nowDark;
        String result = processData(data, size.width, size.height);
        if (result != null && delegate != null) {
            stopSpot();
            delegate.onScanQRCodeSuccess(result);
        }
    }

    /** The text of the code in a NV21 camera frame, or null when none is read. */
    protected abstract String processData(byte[] data, int width, int height);

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
