/*
 * A single shared helper holding the CameraManager and a chosen camera id, both filled by
 * init(context). Every capability query goes through getCharacteristics, which turns any exception
 * into null, so each query falls back to a default when the camera or id is missing. savePicture
 * takes the newest frame from an ImageReader, repacks its three YUV planes into one NV21 array and
 * compresses that to JPEG through YuvImage. It then decodes, rotates and scales the picture with
 * BitmapUtils and writes it to FileUtil's image folder. The static close helpers accept null.
 */
package cn.com.pritarel.myprinter.widget.cameranew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.util.Range;
import android.util.Size;
import android.view.TextureView;

import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The back camera of the phone: its id and abilities, the preview size that fits a view, and
 * saving a captured YUV frame as an upright JPEG.
 */
public class CameraHelper {
    // largest preview size chosen, in pixels
    private static final int MAX_PREVIEW_AREA = 1920 * 1080;
    /**
     * Created lazily; getInstance is synchronized so that only one instance is made.
     */
    private static CameraHelper instance;
    private CameraManager cameraManager;
    private String cameraId;

    public static synchronized CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    /**
     * Picks the first back camera, else the first camera there is.
     */
    public void init(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Reset so that a repeated init chooses afresh; it stays null if the list is empty or
        // access fails.
        cameraId = null;
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Integer facing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // The first id is kept as a fallback, and a back camera replaces it and ends the
                // loop. For example, with a front camera listed before a back one, the front id is
                // held until the back id takes over.
                if (cameraId == null || facing != null && facing == CameraMetadata.LENS_FACING_BACK) {
                    cameraId = id;
                }
                if (facing != null && facing == CameraMetadata.LENS_FACING_BACK) {
                    break;
                }
            }
        } catch (CameraAccessException ignored) {
        }
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public String getCameraId() {
        return cameraId;
    }

    /**
     * Any failure, including a null id or a missing manager, yields null.
     */
    public CameraCharacteristics getCharacteristics(String id) {
        try {
            return cameraManager.getCameraCharacteristics(id);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The largest preview size up to MAX_PREVIEW_AREA whose shape is closest to the portrait view's
     * (camera sizes are landscape, so width is compared with the view's height).
     */
    public Size getPreviewSize(String id, int viewWidth, int viewHeight) {
        // The wanted value is height over width; for example, a 1080 by 1920 view wants 1.78. An
        // unmeasured view falls back to 4:3.
        float wanted = viewWidth > 0 && viewHeight > 0 ? (float) viewHeight / viewWidth : 4f / 3;
        // This size is returned when the camera lists no sizes, or when none fits under
        // MAX_PREVIEW_AREA.
        Size best = new Size(1280, 960);
        CameraCharacteristics characteristics = getCharacteristics(id);
        StreamConfigurationMap map = characteristics == null ? null
                : characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(SurfaceTexture.class);
        if (sizes == null) {
            return best;
        }
        float bestDiff = Float.MAX_VALUE;
        for (Size size : sizes) {
            int area = size.getWidth() * size.getHeight();
            float diff = Math.abs((float) size.getWidth() / size.getHeight() - wanted);
            // Shapes within 0.01 of the best count as equal, and then the larger area wins. For
            // example, wanting 1.78, both 1280x720 and 1920x1080 match; 1920x1080 is exactly the
            // cap, is allowed, and wins by area.
            if (area <= MAX_PREVIEW_AREA && (diff < bestDiff - 0.01f
                    || Math.abs(diff - bestDiff) <= 0.01f && area > best.getWidth() * best.getHeight())) {
                best = size;
                // Taking the minimum means a tie never makes the shape target looser.
                bestDiff = Math.min(diff, bestDiff);
            }
        }
        return best;
    }

    /**
     * The frame rate range with the highest top, or null if the camera names none.
     */
    public Range<Integer> getFpsRange(String id) {
        CameraCharacteristics characteristics = getCharacteristics(id);
        Range<Integer>[] ranges = characteristics == null ? null
                : characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        Range<Integer> best = null;
        if (ranges != null) {
            for (Range<Integer> range : ranges) {
                // Ties on the top are broken by the higher bottom; for example, [30,30] beats
                // [15,30].
                if (best == null || range.getUpper() > best.getUpper()
                        || range.getUpper().equals(best.getUpper()) && range.getLower() > best.getLower()) {
                    best = range;
                }
            }
        }
        return best;
    }

    /**
     * True when the camera accepts at least one autofocus region.
     */
    public boolean isFocusAreaSupported() {
        CameraCharacteristics characteristics = getCharacteristics(cameraId);
        Integer regions = characteristics == null ? null : characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        return regions != null && regions > 0;
    }

    /**
     * True when the camera focuses only on request (AUTO), without continuous picture focus.
     */
    public boolean useAutoFocusMode() {
        CameraCharacteristics characteristics = getCharacteristics(cameraId);
        int[] modes = characteristics == null ? null : characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        boolean auto = false;
        if (modes != null) {
            for (int mode : modes) {
                // Continuous picture focus anywhere in the list makes the answer false, whatever
                // its position.
                if (mode == CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE) {
                    return false;
                }
                auto |= mode == CameraMetadata.CONTROL_AF_MODE_AUTO;
            }
        }
        return auto;
    }

    /**
     * Takes the frame waiting in reader, turns it by jpegOrientation, scales it to the width of
     * finalPicSize and saves it as Le_*.jpg in the image folder; returns its path.
     */
    public String savePicture(int jpegOrientation, TextureView cameraView, Size previewSize, Size finalPicSize,
                              ImageReader reader) throws IOException {
        // Older queued frames are dropped in favour of the newest; an empty reader becomes an
        // IOException.
        Image image = reader.acquireLatestImage();
        if (image == null) {
            throw new IOException("No picture in the reader");
        }
        byte[] nv21;
        int width = image.getWidth();
        int height = image.getHeight();
        // Width and height are read before the image is closed. The finally block returns the
        // buffer to the reader even if conversion throws.
        try {
            nv21 = toNv21(image);
        } finally {
            image.close();
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The whole frame is compressed at quality 95, then decoded back into a Bitmap so it can
        // be rotated and scaled.
        new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 95, jpeg);
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        bitmap = BitmapUtils.rotateBitmap(jpegOrientation, bitmap);
        if (finalPicSize != null) {
            bitmap = BitmapUtils.scaleToWidth(finalPicSize.getWidth(), bitmap);
        }
        // The file name comes from the current time in milliseconds.
        String path = FileUtil.getImageDir() + File.separator + "Le_" + System.currentTimeMillis() + ".jpg";
        if (!BitmapUtils.saveBitmap(bitmap, path)) {
            throw new IOException("Could not write " + path);
        }
        return path;
    }

    /**
     * NV21 holds the full Y plane, followed by V and U interleaved at quarter size. For example, a
     * 4x2 frame gives 8 Y bytes and then V U V U, 12 in all, which is 4*2*3/2. In YUV_420_888,
     * plane 2 is V and plane 1 is U, hence the even and odd offsets.
     */
    private static byte[] toNv21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] nv21 = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        copyPlane(planes[0], width, height, nv21, 0, 1);
        copyPlane(planes[2], width / 2, height / 2, nv21, width * height, 2);
        copyPlane(planes[1], width / 2, height / 2, nv21, width * height + 1, 2);
        return nv21;
    }

    /**
     * Each byte is read through row stride and pixel stride, so padded rows and interleaved chroma
     * buffers both work. step spaces the output bytes, and absolute get leaves the buffer position
     * untouched.
     */
    private static void copyPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int step) {
        ByteBuffer buffer = plane.getBuffer();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out[offset] = buffer.get(y * plane.getRowStride() + x * plane.getPixelStride());
                offset += step;
            }
        }
    }

    public static void closeImageReader(ImageReader reader) {
        if (reader != null) {
            reader.close();
        }
    }

    public static void closeSession(CameraCaptureSession session) {
        if (session != null) {
            session.close();
        }
    }

    public static void closeCameraDevice(CameraDevice device) {
        if (device != null) {
            device.close();
        }
    }
}
