/*
 * Stands in for a still capture in Robolectric's camera2 session. For each capture, every
 * ImageReader target gets a Frame: the static seen picture, scaled and converted to YUV planes.
 * The frame is queued on that reader's Reader shadow, then the reader's image-available event is
 * posted. Reader.acquireNextImage hands out queued frames before anything else. Jpeg turns NV21
 * bytes back into RGB and encodes them with Bitmap.compress, so a YuvImage built from a frame can
 * become a JPEG. The frame must be queued before the event is posted, so the listener finds it
 * waiting.
 */
package cn.com.pritarel.myprinter;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowNativeImageReader;
import org.robolectric.shadows.ShadowNativeSurface;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The phone's camera taking a still, which Robolectric's capture session leaves out: a capture
 * request aimed at an ImageReader's surface gives that reader one YUV_420_888 frame of its size,
 * holding what the camera sees, and calls the reader's listener on its handler. Registered for
 * every run in robolectric.properties, with {@link Reader} and {@link Jpeg}.
 */
@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
public class ShadowCameraCapture extends ShadowCameraCaptureSessionImpl {
    /** What the camera sees, scaled to each frame; null for a plain grey frame. */
    public static volatile Bitmap seen;

    @Implementation(minSdk = 28)
    @Override
    protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
            throws CameraAccessException {
        // Only targets whose shadow is a native surface belonging to an ImageReader get a frame;
        // other targets are left to the superclass capture.
        for (Surface target : request.getTargets()) {
            Object surface = Shadow.extract(target);
            ImageReader reader = surface instanceof ShadowNativeSurface
                    ? ReflectionHelpers.callInstanceMethod(surface, "getContainerImageReader") : null;
            // The frame goes into the queue first, so an acquireNextImage called by the posted
            // listener already finds it.
            if (reader != null) {
                ((Reader) Shadow.extract(reader)).frames.add(new Frame(reader.getWidth(), reader.getHeight(), seen));
                // The weak reference matches what the platform's native side passes; the event
                // then reaches the reader's listener on its handler.
                ReflectionHelpers.callStaticMethod(ImageReader.class, "postEventFromNative",
                        ClassParameter.from(Object.class, new WeakReference<>(reader)));
            }
        }
        // After the frames are queued, the superclass capture still runs with the request,
        // callback and handler.
        return super.capture(request, callback, handler);
    }

    /** Captures here are done at once, so there is none to abort (Robolectric's session lacks its drainer). */
    @Implementation(minSdk = 28)
    protected void abortCaptures() {
    }

    /** The JPEG encoder of NV21 frames that Robolectric's YuvImage lacks: the pixels go to Bitmap.compress. */
    @Implements(value = YuvImage.class, isInAndroidSdk = false)
    public static class Jpeg {
        @Implementation
        protected static boolean nativeCompressToJpeg(byte[] yuv, int format, int width, int height, int[] offsets,
                                                      int[] strides, int quality, OutputStream stream, byte[] storage) {
            // NV21 layout: a full-size Y plane, then interleaved V,U pairs with one pair for each
            // 2x2 block of pixels.
            int[] pixels = new int[width * height];
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    float y = yuv[offsets[0] + row * strides[0] + col] & 0xff;
                    // Finds the V,U pair for this pixel; for example, row 3, col 5 gives
                    // offsets[1] + 1 * strides[1] + 4.
                    int vu = offsets[1] + row / 2 * strides[1] + col / 2 * 2;
                    // In NV21 the V byte comes before the U byte; both are centred on 128.
                    float v = (yuv[vu] & 0xff) - 128, u = (yuv[vu + 1] & 0xff) - 128;
                    // Inverse full-range BT.601, matching Frame's forward conversion; y = 128 with
                    // u = v = 0 gives rgb(128, 128, 128).
                    pixels[row * width + col] = Color.rgb(clamp(y + 1.402f * v), clamp(y - 0.344136f * u - 0.714136f * v), clamp(y + 1.772f * u));
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }

        /**
         * Rounds to the nearest integer and keeps the result in 0..255; 260.4 becomes 255 and -3.2
         * becomes 0.
         */
        private static int clamp(float value) {
            return Math.max(0, Math.min(255, Math.round(value)));
        }
    }

    /**
     * An ImageReader that hands out the camera's frames before what its surface was given. Nothing
     * gives its surface YUV buffers, and Robolectric's native reader takes an empty YUV queue for a
     * format mismatch, so a YUV reader's own queue is empty.
     */
    @Implements(value = ImageReader.class, isInAndroidSdk = false, shadowPicker = Reader.Picker.class,
            callNativeMethodsByDefault = true)
    public static class Reader extends ShadowNativeImageReader {
        /**
         * Filled by capture and drained by acquireNextImage; a concurrent queue lets these two run
         * on different threads.
         */
        final Queue<Image> frames = new ConcurrentLinkedQueue<>();
        @RealObject
        private ImageReader reader;

        @Implementation
        protected Image acquireNextImage() {
            Image frame = frames.poll();
            // When no camera frame is waiting, ImageReader's real method runs directly, skipping
            // this shadow, so images given to the surface still come through.
            return frame != null ? frame : reflector(ReaderReflector.class, reader).acquireNextImage();
        }

        @Implementation
        @Override
        protected int nativeImageSetup(Image image) {
            // A YUV reader reports no buffers (1) instead of going through Robolectric's setup,
            // which would take its empty queue for a format mismatch.
            return reader.getImageFormat() == ImageFormat.YUV_420_888 ? 1 /* ACQUIRE_NO_BUFS */ : super.nativeImageSetup(image);
        }

        /**
         * Chooses ShadowImageReader under legacy graphics and this Reader under native graphics.
         */
        public static final class Picker extends GraphicsShadowPicker<Object> {
            public Picker() {
                super(ShadowImageReader.class, Reader.class);
            }
        }
    }

    @ForType(ImageReader.class)
    interface ReaderReflector {
        /**
         * Direct calls the real method rather than the shadow's, so Reader.acquireNextImage does
         * not call itself again.
         */
        @Direct
        Image acquireNextImage();
    }

    /** A YUV_420_888 frame of the picture scaled to width x height, in three planes (full-range BT.601). */
    private static final class Frame extends Image {
        private final int width;
        private final int height;
        /**
         * Taken once, when the frame is built.
         */
        private final long timestamp = SystemClock.elapsedRealtimeNanos();
        private final Plane[] planes;

        Frame(int width, int height, Bitmap picture) {
            this.width = width;
            this.height = height;
            int[] pixels = new int[width * height];
            // With no picture set, every pixel is grey; otherwise the picture is scaled with
            // filtering to exactly width x height.
            if (picture == null) {
                Arrays.fill(pixels, Color.GRAY);
            } else {
                Bitmap.createScaledBitmap(picture, width, height, true).getPixels(pixels, 0, width, 0, 0, width, height);
            }
            ByteBuffer y = ByteBuffer.allocateDirect(width * height);
            // Each chroma plane is half size in each direction, rounded down; a 5x3 frame gives 2
            // bytes.
            ByteBuffer u = ByteBuffer.allocateDirect(width / 2 * (height / 2));
            ByteBuffer v = ByteBuffer.allocateDirect(width / 2 * (height / 2));
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int c = pixels[row * width + col];
                    int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                    y.put(row * width + col, (byte) (0.299f * r + 0.587f * g + 0.114f * b));
                    // Chroma is taken from the top-left pixel of each 2x2 block; the bounds test
                    // drops an odd last row or column (width 5: col 4 gives index 2, which is not
                    // below 2).
                    if (row % 2 == 0 && col % 2 == 0 && row / 2 < height / 2 && col / 2 < width / 2) {
                        int i = row / 2 * (width / 2) + col / 2;
                        // A grey pixel (r = g = b) gives about 128 for both U and V.
                        u.put(i, (byte) (128 - 0.168736f * r - 0.331264f * g + 0.5f * b));
                        v.put(i, (byte) (128 + 0.5f * r - 0.418688f * g - 0.081312f * b));
                    }
                }
            }
            // The row stride equals the plane's width and the pixel stride is 1, so each plane is
            // packed, with no interleaving.
            planes = new Plane[]{plane(y, width), plane(u, width / 2), plane(v, width / 2)};
            // Marks the frame valid, so getPlanes passes its validity check until close.
            mIsImageValid = true;
        }

        private static Plane plane(ByteBuffer buffer, int rowStride) {
            return new Plane() {
                @Override
                public int getRowStride() {
                    return rowStride;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return buffer;
                }
            };
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            throwISEIfImageIsInvalid();
            // Only the array is copied; callers share the plane buffers.
            return planes.clone();
        }

        @Override
        public void close() {
            // Only marks the frame invalid; a later getPlanes throws IllegalStateException.
            mIsImageValid = false;
        }
    }
}
