/*
 * Runs a Camera2 preview-and-shoot screen: once the TextureView's surface exists and camera
 * permission is granted, openCamera opens the device chosen by CameraHelper, and startPreview
 * builds a session over two surfaces, the preview texture and a one-image YUV ImageReader. A
 * single shared CaptureRequest.Builder serves the repeating preview, the focus triggers and the
 * still capture, so settings written for one request stay in the builder for the next. AF states
 * from preview results and taps on the view drive the focus frame, the metering region and focus
 * retries, with afLocked and afState gating those calls. The shutter adds the reader as a target
 * for one capture; the frame is saved off the UI thread, the camera is released and the crop
 * activity opens with the path and doType. An accelerometer listener shows or dismisses a guide
 * popup, and the album button hands off to a picker whose result also leads to the crop activity.
 */
package cn.com.pritarel.myprinter.ui.printer.errors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.ImageReader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import databinding.PrinterNewCameraBinding;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.util.ImagePicker;
import cn.com.pritarel.myprinter.util.PathUtils;
import cn.com.pritarel.myprinter.util.PermissionUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.widget.cameranew.CameraHelper;
import cn.com.pritarel.myprinter.widget.cameranew.OrientationListener;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Arrays;

import log.Logger;

/**
 * Fields below are shared by the camera callbacks, the focus handlers and the click handlers;
 * releaseCamera nulls the device, session and reader so later callbacks and openCamera can tell
 * the camera is closed.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class PrinterNewCameraActivity extends BaseActivity<PrinterNewCameraBinding> {

    public static final String TAKE_VIDEO_EXTRA_KEY = "com.wuwei.lecollection.ui.luckypi.activity.Take3DPicActivity.USE_CAMERA_TAKE_VIDEO";
    private static final int REQUEST_CODE = 10001;

    /**
     * Codes read by focusHandler, which initView hands to the focus view. Only MSG_FOCUS_CLEAR and
     * MSG_FOCUS_START have cases there; the other two reach the default branch and do nothing.
     */
    public static final int MSG_FOCUS_CLEAR = 100;
    public static final int MSG_FOCUS_ANIMATE = 101;
    public static final int MSG_FOCUS_SHOW = 102;
    public static final int MSG_FOCUS_START = 103;

    /**
     * Lookup used by takePicture, keyed with displayOrientation, a Configuration.orientation
     * value. With a value of 1 the key matches Surface.ROTATION_90, giving 0, so JPEG_ORIENTATION
     * becomes 0 + 90 = 90; with 2 it matches ROTATION_180, giving 270 + 90 = 360.
     */
    private static final SparseIntArray ROTATION_DEGREES = new SparseIntArray();
    static {
        ROTATION_DEGREES.append(Surface.ROTATION_0, 90);
        ROTATION_DEGREES.append(Surface.ROTATION_90, 0);
        ROTATION_DEGREES.append(Surface.ROTATION_180, 270);
        ROTATION_DEGREES.append(Surface.ROTATION_270, 180);
    }

    //定时聚焦
    private Handler cameraHandler = new Handler();
    //上次聚焦时间
    private long lastFocusTime = 0;
    //是否手动聚焦中
    private boolean afLocked = false;

    CameraManager cameraManager;          /*摄像头管理器*/
    String cameraId;
    /**
     * Null means no open device: openCamera returns early while it is set, and the capture
     * callbacks bail out once releaseCamera clears it.
     */
    private CameraDevice cameraDevice;            /*相机对象*/
    /**
     * One builder shared by the repeating preview, the AF cancel and start captures, and the still
     * capture. startPreview replaces it, dropping earlier targets and triggers; between rebuilds
     * every set() persists into each later build().
     */
    private CaptureRequest.Builder requestBuilder;/*捕获请求*/
    /**
     * Assigned only in onConfigured, so it stays null between createCaptureSession and
     * configuration; the focus and shutter paths check it first.
     */
    private CameraCaptureSession captureSession;  /*捕获会话*/
    /**
     * Created lazily by setupImageReader and reused across startPreview calls until releaseCamera
     * closes and nulls it.
     */
    private ImageReader imageReader;              /*获取拍照的图片*/

    private Surface previewSurface;
    /**
     * The reader's surface. Both surfaces are passed to createCaptureSession, but only takePicture
     * adds this one as a request target.
     */
    private Surface captureSurface;

    /**
     * Chosen by CameraHelper from the view's measured size; it sets the texture buffer size, the
     * view's aspect ratio and the reader's dimensions.
     */
    private Size previewSize;
    /**
     * Written on the ThreadUtils worker in onImageAvailable and read on the UI thread in
     * launchCropPage, which is posted after the write.
     */
    private String picPath;

    /**
     * Set once capture() has been queued and cleared in launchCropPage; shutter taps in between
     * are ignored.
     */
    private boolean isCapturing = false;                                                            /*是否正在拍照中*/
    private int displayOrientation;
    /**
     * Computed in takePicture and passed both to the request and to savePicture, so the saved
     * frame is rotated by the same amount.
     */
    private int jpegOrientation;
    private long takePicStartTime = 0;
    private PopupWindow guidePopup;
    private LottieAnimationView guideAnimationView;
    /**
     * Forwarded to the crop activity. Defaults to 5000, read from the DO_TYPE extra on first
     * creation and from saved state under doPtType afterwards.
     */
    private int doType = 5000;

    /**
     * Built by handleTouchFocus from the last tap. The cancel callback in startAutoFocus applies
     * it as CONTROL_AF_REGIONS, and while it is null moveFocusFrame leaves the frame where it is.
     */
    private MeteringRectangle[] meteringRegions;
    private ScaleAnimation scaleAnimation;
    /**
     * Raw screen coordinates of the latest touch event of any action; moveFocusFrame centres the
     * frame on them.
     */
    private int touchRawX;
    private int touchRawY;

    /**
     * handleAfState reacts only when a result's AF state differs from this one, so each transition
     * updates the UI once rather than on every frame. startPreview resets it to INACTIVE with each
     * new session.
     */
    private int afState = CaptureResult.CONTROL_AF_STATE_INACTIVE;  // 上次的自动对焦状态
    private SensorManager sensorManager;
    private OrientationListener orientationListener;

    //==============初始化相机部分参数============================================================================================//
    private void initCameraParams() {
        // CameraHelper must already be initialised, which initView does before installing the
        // texture listener. The preview size depends on the view's measured width and height, so
        // this is only called from openCamera, after the surface exists.
        cameraManager = CameraHelper.getInstance().getCameraManager();
        cameraId = CameraHelper.getInstance().getCameraId();
        previewSize = CameraHelper.getInstance().getPreviewSize(cameraId, binding.cameraView.getWidth(), binding.cameraView.getHeight());
    }

    //=============初始化相机============================================================================================================//
    @SuppressLint("MissingPermission")
    private void openCamera() {
        try {
            // A device that is already open, for example when tryOpenCamera runs after returning
            // from another screen, is kept as is.
            if (null != cameraDevice) {
                Logger.log("null != cameraDevice");
                return;
            }

            if (null == binding.cameraView) {
                finish();
                return;
            }


            initCameraParams();

            displayOrientation = this.getResources().getConfiguration().orientation;

            binding.cameraView.setAspectRation(previewSize.getHeight(), previewSize.getWidth());

            // With a null handler the state callbacks run on the calling thread's looper. onOpened
            // stores the device before startPreview, which needs it; disconnect and error both go
            // through releaseCamera so the fields return to the closed state.
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    cameraDevice = camera;
                    startPreview();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    Logger.log("相机已断开连接");
                    releaseCamera();//防止锁屏仍有影像
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    Logger.log("相机打开出错");
                    releaseCamera();
                }

            }, null);
        } catch (CameraAccessException e) {
            releaseCamera();//防止锁屏仍有影像
            logError("openCamera--->"+e.toString());

        }
    }

    //===========释放相机==============================================================================================================//
    private void releaseCamera() {
        // Pending and repeating captures are stopped first, then the reader, session and device
        // are closed, and the fields are nulled last so a later openCamera passes its already-open
        // check.
        try {
            // Posted to the UI thread because release also runs on the ThreadUtils worker from
            // onImageAvailable.
            if(binding.focusFrame != null) {
                runOnUiThread(() -> clearFocusAnimation());
            }
            if(captureSession != null) {
                // A disconnected or failed camera refuses these; the closing below still runs.
                try {
                    captureSession.abortCaptures();
                    captureSession.stopRepeating();
                } catch (Exception e) {
                    Logger.log("releaseCamera-->>" +e.toString());
                }
            }
            CameraHelper.closeImageReader(imageReader);
            CameraHelper.closeSession(captureSession);
            CameraHelper.closeCameraDevice(cameraDevice);
            cameraDevice = null;
            captureSession = null;
            imageReader = null;
        } catch (Exception e) {
            Logger.log("releaseCamera-->>" +e.toString());
        }
    }

    //===============闪烁灯===========================================================================================================//
    private int flashState = 2;//默认关闭

    //==============设置闪光灯模式===============================================================================================//
    public void applyFlashMode() {

        // The check is for the device-wide system feature, not the chosen camera's
        // characteristics. The mode is written into requestBuilder, so it applies only to requests
        // built after this call; startPreview calls it before the session starts.
        if (hasFlashFeature()) {
            // State 1 (on) uses TORCH, so the light stays lit through preview and the still
            // capture; state 2 turns it off. CONTROL_AE_MODE_ON is set in both branches because
            // FLASH_MODE is honoured only when AE is ON or OFF.
            if (1 == flashState) {
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,CaptureRequest.CONTROL_AE_MODE_ON);
                requestBuilder.set(CaptureRequest.FLASH_MODE,CaptureRequest.FLASH_MODE_TORCH);

            } else {
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,CaptureRequest.CONTROL_AE_MODE_ON);
                requestBuilder.set(CaptureRequest.FLASH_MODE,CaptureRequest.FLASH_MODE_OFF);
            }

        } else {
            Logger.log("不支持闪光灯");
            // Hides the flash button on the UI thread; initView also hides it when the feature is
            // missing.
            runOnUiThread(() -> hideFlashView());
        }
    }


    // 设置曝光补偿、曝光时间和ISO感光度
    private void applyExposureSettings() {
        // With no characteristics for cameraId, the template's exposure settings are left as they
        // are.
        CameraCharacteristics characteristics = CameraHelper.getInstance().getCharacteristics(cameraId);
        if(characteristics != null) {

            //AE 自动调节曝光：曝光补偿值范围（AE模式），0 = 正常
            Range<Integer> exposureRange = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
            if (exposureRange != null) {
                int upper = exposureRange.getUpper();
                int lower = exposureRange.getLower();
                // 范围为[0,0]时不支持曝光补偿
                if (upper > lower) {
                    // Aims at the middle of the range. For [-12,12]: base = 100/24 = 4, half =
                    // 50/4 = 12, value = 12 - 12 = 0. For [-4,2]: base = 100/6 = 16, half = 50/16
                    // = 3, value = 3 - 2 = 1. The next line clamps the result into [lower, upper].
                    int base = 100 / (-lower + upper);
                    int half = 50 / base;
                    int exposureValue = half - upper;
                    exposureValue = exposureValue <= upper ? Math.max(exposureValue, lower) : upper;
                    requestBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION,
                            exposureValue);
                }
            }

            //曝光时间值范围，取范围的40%
            Range<Long> exposureTimeRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
            if (exposureTimeRange != null) {
                // Picks 40% of the way from the shortest to the longest exposure, in nanoseconds,
                // using long arithmetic. For [100000, 100000000]: 40 * 99900000 / 100 + 100000 =
                // 40060000.
                long expTime = 40 * (exposureTimeRange.getUpper() - exposureTimeRange.getLower()) / 100 + exposureTimeRange.getLower();
                requestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, expTime);
            }

            //ISO值范围，取范围的60%
            Range<Integer> isoRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
            if (isoRange != null) {
                // 60% of the way up the sensitivity range. For [100, 1600]: 60 * 1500 / 100 + 100
                // = 1000.
                int iso = 60 * (isoRange.getUpper() - isoRange.getLower()) / 100 + isoRange.getLower();
                requestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, iso);
            }
        }
    }


    //==============开启预览===============================================================================================//
    private void startPreview() {
        try {
            if (null != binding.cameraView) {
                SurfaceTexture surfaceTexture = binding.cameraView.getSurfaceTexture();
                // With no texture there is nothing to draw into, so no session is built.
                if (surfaceTexture == null) {
                    return;
                }

                if(cameraDevice == null) {
                    return;
                }

                hideFocusAnimation();

                // A rebuild, as from toggleFlash, tears down the old session first so the new one
                // can take the same surfaces.
                if(captureSession!=null){
                    captureSession.abortCaptures();//取消所有等待的Capture
                    captureSession.stopRepeating();//停止重复捕获操作
                    captureSession.close();
                    captureSession=null;
                }

                surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());

                previewSurface = new Surface(surfaceTexture);
                // A fresh builder per session drops targets and triggers left by earlier focus or
                // capture requests, which is why afLocked and afState are reset with it.
                requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                        CameraHelper.getInstance().getFpsRange(cameraId));    //帧率
                afLocked = false;
                afState = CaptureResult.CONTROL_AF_STATE_INACTIVE;
                // The CONTINUOUS_PICTURE mode set next is overwritten when onConfigured calls
                // applyAfDefaults again, so the repeating request carries the mode applyAfDefaults
                // picks, AUTO when CameraHelper's useAutoFocusMode is true.
                applyAfDefaults();

                //预览时使用持续自动对焦
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

                // Exposure and flash settings go into the builder before the session exists, so
                // the first repeating request already has them.
                applyExposureSettings();
                applyFlashMode();
                // Must come before createCaptureSession, which needs captureSurface.
                setupImageReader();
                // Both outputs are configured up front so the still capture can target the reader
                // without reconfiguring the session. Callbacks run on cameraHandler.
                cameraDevice.createCaptureSession(
                        Arrays.asList(previewSurface, captureSurface),
                        new CameraCaptureSession.StateCallback() {
                            @Override
                            public void onConfigured(CameraCaptureSession session) {
                                // releaseCamera may have run while the session was being
                                // configured.
                                if (null == cameraDevice) return;

                                // 当会话准备好后，我们开始显示预览
                                captureSession = session;
                                try {
                                    if (null != captureSession) {
                                        applyAfDefaults();
                                        // Only the preview surface is a target of the repeating
                                        // request; the reader receives frames only from the single
                                        // capture in takePicture.
                                        requestBuilder.addTarget(previewSurface);
                                        // Each completed preview frame reports its AF state to
                                        // handleAfState, which drops repeats.
                                        session.setRepeatingRequest(requestBuilder.build(), new CameraCaptureSession.CaptureCallback() {
                                            @Override
                                            public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                                                super.onCaptureCompleted(session, request, result);

                                                // 检查相机设备和会话是否可用
                                                if (session == null || cameraDevice == null || captureSession == null||requestBuilder == null) {
                                                    return;
                                                }

                                                if(binding.focusFrame != null) {
                                                    Integer mode = result.get(CaptureResult.CONTROL_AF_STATE);
                                                    if(mode != null) {
                                                        handleAfState(mode);
                                                    }
                                                }
                                            }
                                        }, cameraHandler);

                                        // The first AF trigger goes out 200 ms after the repeating
                                        // request starts, on the base class's message handler.
                                        getMessageHandler().postDelayed(() -> {
                                            // 开启自动聚焦请求
                                            triggerAutoFocus();
                                        },200);
                                    }
                                } catch (Exception e) {
                                    logError("startPreviewOrRestartPreview--->" + e.toString());
                                }
                            }

                            @Override
                            public void onConfigureFailed(CameraCaptureSession session) {
                                Logger.log("会话注册失败");
                            }
                        }, cameraHandler);
            }
        } catch (Exception e) {
            logError("startPreviewOrRestartPreview--->" + e.toString());
        }
    }

    @Override
    public PrinterNewCameraBinding inflateBinding() {
        return PrinterNewCameraBinding.inflate(getLayoutInflater());
    }

    public boolean hasFlashFeature() {
        return getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Inclusive clamp: returns min below the range, max above it, and the value unchanged
     * otherwise.
     */
    private int clampToRange(int value, int min, int max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }



    //=============预览图格式处理=====================================================================================================//
    private void setupImageReader() {
        // A reader that survived an earlier startPreview, for example a flash toggle, is reused.
        // It is YUV_420_888 at preview size with maxImages 1, so only one image can be held until
        // savePicture consumes it.
        if(imageReader==null) {
            imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 1);
        }
        // Re-registered on each call; with a null handler the listener runs on the calling
        // thread's looper, and onImageAvailable moves the save to a worker.
        imageReader.setOnImageAvailableListener(reader -> onImageAvailable(reader), null);
        captureSurface = imageReader.getSurface();
    }


    //===========拍照处理===========================================================================================================//
    private void takePicture() {
        // One shot at a time: launchCropPage clears the flag once the shot is saved.
        if (isCapturing) {
            return;
        }
        try {
            jpegOrientation = ROTATION_DEGREES.get(displayOrientation) + 90;
            requestBuilder.set(CaptureRequest.JPEG_ORIENTATION, jpegOrientation);
            requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            // The reader is a target of the shared builder only for this one build; it is removed
            // right after capture() is queued.
            requestBuilder.addTarget(captureSurface);
            // Both triggers are reset to IDLE because the builder may still carry AF_TRIGGER_START
            // from triggerAutoFocus or startAutoFocus, which would restart a focus scan in the
            // still request.
            requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            // Without a session nothing is captured and isCapturing stays false, so another tap
            // can try again.
            if (null != captureSession) {
                // The preview stops here and is not restarted; onImageAvailable releases the
                // camera after saving.
                captureSession.stopRepeating();
                if (null != requestBuilder && null != captureSession) {
                    // No capture callback: the frame arrives through the reader's listener.
                    captureSession.capture(requestBuilder.build(), null, null);
                    isCapturing = true;
                    // The builder is shared with the focus requests, which must not fill the reader.
                    requestBuilder.removeTarget(captureSurface);
                }
            }
        } catch (Exception e) {
            Logger.log("doTakePicAction--->>>"+e.toString());
        }
    }

    /**
     * Runs on the main looper, so it can touch the focus view directly; initView gives it to that
     * view.
     */
    private Handler focusHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Without an obj the frame is reset unconditionally. With an Integer obj, the
                // reset happens only if it equals the view's current focusIndex, so a clear queued
                // for an earlier focus leaves a later one alone.
                case MSG_FOCUS_CLEAR:
                    if (binding.focusFrame != null && msg.obj == null) {
                        binding.focusFrame.resetFocus();
                    }else{
                        Integer what = (Integer)msg.obj;
                        if (binding.focusFrame != null && binding.focusFrame.focusIndex == what) {
                            binding.focusFrame.resetFocus();
                        }
                    }
                    break;
                case MSG_FOCUS_START:
                    if (binding.focusFrame != null) {
                        binding.focusFrame.focusSuccess();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets up the focus frame and its animation, the orientation sensor and the flash button, and
     * ties the camera's lifecycle to the TextureView: the camera opens when the surface becomes
     * available and permission is granted, and is released when the surface is destroyed.
     */
    @Override
    public void initView() {

        // Scales from 2x down to 1x about the view's centre over 200 ms.
        scaleAnimation = new ScaleAnimation( 2, 1,  2,  1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);

        binding.focusFrame.setVisibility(View.INVISIBLE);
        binding.focusFrame.setmMainHandler(focusHandler);
        binding.focusFrame.setmAnimation(scaleAnimation);

        initSensor();

        if (!hasFlashFeature()) {
            // 不支持闪光灯时隐藏按钮
            binding.flashButton.setVisibility(View.GONE);
        }

        // The frame starts centred; moveFocusFrame later replaces these params with margins at the
        // touch point.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        binding.focusFrame.setLayoutParams(layoutParams);

        binding.focusFrame.initFocusView();

        // Must run before any openCamera call, since initCameraParams reads the manager, camera id
        // and preview size from this helper.
        CameraHelper.getInstance().init(this);
        binding.cameraView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

                try {

                    // Records the view's size for savePicture, which reads it back through
                    // getFinalPicSize.
                    binding.cameraView.setFinalPicSize(width,height);
                    // openCamera runs only from the callback that reports the permission granted.
                    requestCameraPermission(true, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted(int requestCode) {
                           openCamera();
                        }
                    });
                } catch (Exception e) {
                   // Any failure while setting up closes the screen.
                   finish();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The camera stops with its preview surface. A new surface opens it again in
                // onSurfaceTextureAvailable.
                releaseCamera();
                if(surface!=null){
                    try {
                        surface.release();
                    } catch (Exception e) {
                        Logger.log(e.toString());
                    }
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        // Every touch on the camera view goes to handleTouchFocus.
        binding.cameraView.setCallBack(event -> handleTouchFocus(event));
    }


    /**
     * Routes the back, shutter, album and flash buttons to their handlers.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        clicksOfId(R.id.iv_take_pic_back).subscribe(o -> onBackClick(o));

        clicksOfId(R.id.bt_take_pic).subscribe(o -> onTakePicClick(o));

        clicksOfId(R.id.iv_camera_open_album).subscribe(o -> onAlbumClick(o));

        clicksOfId(R.id.iv_light_switch).subscribe(o -> onFlashClick(o));
    }

    /**
     * 初始化传感器
     */
    private void initSensor() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        //方向传感器
        orientationListener = new OrientationListener(orientation -> handleOrientationChange(orientation));
        // Uses the accelerometer at the normal rate; OrientationListener turns its readings into
        // the codes handleOrientationChange checks.
        Sensor sensorOrientation = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Unregistered in both onBackPressed and onDestroy; nulling orientationListener there
        // keeps it from happening twice.
        sensorManager.registerListener(orientationListener, sensorOrientation, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     *  自动聚焦触发
     */
    private void triggerAutoFocus() {
        // Skipped while afLocked is set, which stopFocusFrame does once focus locks.
        if (binding.cameraView == null || afLocked) {
            return;
        }
        try {
            if(captureSession != null) {
                // The START trigger stays in the builder after this build, so later builds from it
                // also carry START until something resets it.
                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
                // A one-off capture: the repeating preview request was built earlier and is
                // unaffected.
                captureSession.capture(requestBuilder.build(), null, cameraHandler);
            }
        } catch (CameraAccessException ignored) {
        }
    }

    /**
     * 开始自动聚焦
     */
    public void startAutoFocus() {
        // Stays off after a lock until handleTouchFocus clears afLocked or startPreview resets it.
        if(afLocked) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Allows one run per 200 ms. A tap at t=1000 ms followed by a retry from handleAfState at
        // t=1150 ms drops the retry, since 150 < 200.
        if (currentTime - lastFocusTime < 200) {
            return;
        }
        lastFocusTime = currentTime;

        try {
            // 检查相机设备和会话是否可用
            if (cameraDevice == null || captureSession == null || requestBuilder == null) {
                return;
            }
            // 取消当前聚焦
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);

            // 取消完成后重新触发聚焦
            captureSession.capture(requestBuilder.build(), new CameraCaptureSession.CaptureCallback() {
                // Cancel first, then, once the cancel completes, set the regions and START, so the
                // new scan begins from a reset AF state.
                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                    try {
                        // 检查相机设备和会话是否可用
                        if (session == null || cameraDevice == null || captureSession == null || requestBuilder == null) {
                            return;
                        }

                        // 设置聚焦区域并重新触发聚焦
                        if (CameraHelper.getInstance().isFocusAreaSupported()) {
                            requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, meteringRegions);
                        }
                        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
                        captureSession.capture(requestBuilder.build(), null, cameraHandler);
                    } catch (CameraAccessException ignored) {
                    }
                }
            }, cameraHandler);

        } catch (Exception e) {
            logError("startFocus--->" + e.toString());
        }
    }

    /**
     * Flips flashState between 2 (off) and 1 (on) and swaps the icon, then rebuilds the whole
     * preview so applyFlashMode runs on a fresh builder.
     */
    public void toggleFlash(ImageView iv) {
        if (this.flashState == 2) {
            this.flashState = 1;
            iv.setImageResource(R.mipmap.btn_flash_on);
        } else if (this.flashState == 1) {
            this.flashState = 2;
            iv.setImageResource(R.mipmap.btn_flash_off);
        }

        startPreview();
    }


    @Override
    public void initParams(Bundle savedInstanceState) {
        if (firstCreate) {
            Intent intent = getIntent();
            if (intent != null) {
                doType = intent.getIntExtra("DO_TYPE", 5000);
            }
        } else {
            doType = savedInstanceState.getInt("doPtType");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6002 is handled as the album result: a chosen image opens the crop activity with its
        // path, doType and DO_TYPE_FROM_ALBUM set to true.
        if (requestCode == 6002) {

            if (RESULT_OK == resultCode) {
                String path = PathUtils.getPathFromData(data);

                if(path != null) {

                    Intent intent = new Intent(activity, PtCameraCropActivity.class);
                    intent.putExtra("imgPath", path);
                    intent.putExtra("DO_TYPE", doType);
                    intent.putExtra("DO_TYPE_FROM_ALBUM", true);
                    activity.startActivity(intent);
                }
            }

            // This screen closes on every 6002 result, picked or cancelled; onBackPressed also
            // releases the camera and the sensor.
            activity.onBackPressed();
        } else if (requestCode == 0 && binding.cameraView != null) { //返回
            getMessageHandler().postDelayed(() -> tryOpenCamera(), 500);
        }
    }



    /**
     * Releases the camera and unregisters the orientation listener before the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        releaseCamera();
        cameraHandler.removeCallbacks(null);

        if(orientationListener != null) {
            sensorManager.unregisterListener(orientationListener);
            orientationListener = null;
        }
        super.onBackPressed();
    }

    /**
     * Full-screen flags are applied after the base onCreate and again whenever window focus
     * changes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreenFlags();
    }

    /**
     * Repeats the back-press cleanup for exits that don't pass through onBackPressed; a null
     * orientationListener means it was already unregistered.
     */
    @Override
    protected void onDestroy() {
        releaseCamera();
        if(orientationListener != null) {
            sensorManager.unregisterListener(orientationListener);
            orientationListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The key must match the one read in initParams.
        outState.putInt("doPtType", doType);
        super.onSaveInstanceState(outState);
    }

    public int getLayoutId() {
        return 0;
    }


    /**
     * Stores the raw screen position of every event, but builds a metering region and starts
     * focusing only on ACTION_DOWN.
     */
    private void handleTouchFocus(MotionEvent event) {
        touchRawX = (int) event.getRawX();
        touchRawY = (int) event.getRawY();
        if(event.getAction() == MotionEvent.ACTION_DOWN ) {

            CameraCharacteristics characteristics = CameraHelper.getInstance().getCharacteristics(cameraId);
            if(characteristics == null) {
                return;
            }
            // The region is expressed in active-array coordinates; right and bottom serve as its
            // width and height.
            Rect sensorArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            if (sensorArraySize == null) {
                return;
            }
            int sensorWidth = sensorArraySize.right;
            int sensorHeight = sensorArraySize.bottom;

            // View-local coordinates, scaled to the array by the view's size.
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            // 将触摸的X、Y坐标转换为传感器区域坐标
            final int touchSize = 800;

            int layoutWidth = binding.cameraView.getWidth();
            int layoutHeight = binding.cameraView.getHeight();

            // With an array of 4000x3000, a 1080x1440 view and a tap at (540, 720): left =
            // (540*4000 - 800)/1080 = 1999 and top = (720*3000 - 800)/1440 = 1499, giving the
            // 800x800 rectangle (1999, 1499, 2799, 2299).
            int focusLeft = (x * sensorWidth - touchSize) / layoutWidth;
            int focusTop = (y * sensorHeight - touchSize) / layoutHeight;

            // 确保计算出的区域在传感器的范围之内
            focusLeft = clampToRange(focusLeft, 0, sensorWidth);
            focusTop = clampToRange(focusTop, 0, sensorHeight);

            Rect meteringRect = new Rect(focusLeft,  focusTop,focusLeft + touchSize, focusTop+ touchSize);
            // One region at weight 800; MeteringRectangle weights run from 0 to 1000.
            meteringRegions = new MeteringRectangle[]{new MeteringRectangle(meteringRect, 800)};
            // Before the first preview there is no builder; the region is kept and used by the
            // next startAutoFocus.
            if(requestBuilder != null) {
                // A tap unlocks AF so startAutoFocus isn't skipped after an earlier lock.
                afLocked = false;
                moveFocusFrame();
                startAutoFocus();
            }
        }
    }

    /**
     * Repositions the frame so it is centred on the raw touch point, then starts its focus
     * animation unless one is already running.
     */
    private void moveFocusFrame() {
        if(meteringRegions != null) {
            int focusWidth = binding.focusFrame.getWidth();
            int focusHeight = binding.focusFrame.getHeight();

            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(binding.focusFrame.getLayoutParams());
            // Margins sit half the frame's size back from the touch point; a 100x100 frame at raw
            // (500, 800) gets left and top margins of 450 and 750.
            marginLayoutParams.setMargins(touchRawX - (focusWidth / 2), touchRawY - (focusHeight / 2), marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(marginLayoutParams);
            binding.focusFrame.setLayoutParams(layoutParams);
        }
        // isFocusAnimating keeps repeated scan states from restarting the animation;
        // stopFocusFrame clears it.
        if(!isFocusAnimating) {
            binding.focusFrame.startFocus();
            isFocusAnimating = true;
        }
    }

    //=============自动聚焦===================================================================================================================//

    private boolean isFocusAnimating = false;

    /**
     * Called when the still frame reaches the reader. The save runs on a ThreadUtils worker; the
     * camera is then released even if saving failed, and launchCropPage is posted to the UI
     * thread.
     */
    private void onImageAvailable(ImageReader reader) {
        ThreadUtils.execute(() -> {
            try {
                picPath = CameraHelper.getInstance().savePicture(jpegOrientation,
                        binding.cameraView, previewSize, binding.cameraView.getFinalPicSize(), reader);
            } catch (Exception e) {
                // On failure picPath keeps whatever it held before, and launchCropPage shows the
                // error toast when that is empty.
                logError(e.toString());
            }
            releaseCamera();
            runOnUiThread(() -> launchCropPage());
        });
    }

    //=====================================================================================================================================//

    private void clearFocusAnimation() {
        binding.focusFrame.clearAnimation();
    }

    /**
     * Sets auto control and white balance, and picks AF_MODE_AUTO or CONTINUOUS_PICTURE from
     * CameraHelper's flag. startPreview calls it before and after building the session, so this
     * choice is the one the repeating request uses.
     */
    private void applyAfDefaults() {
        requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
        //autoFoucs模式 ，   持续对焦|自动模式（手动对焦）
        if (CameraHelper.getInstance().useAutoFocusMode()) {
            requestBuilder.set(
                    CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_AUTO);
        } else {
            requestBuilder.set(
                    CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        }
    }


    private void hideFocusFrame() {
        binding.focusFrame.focusFailed();
    }

    /**
     * Runs on cameraHandler for each preview result. Repeats are dropped against afState; INACTIVE
     * resets the frame, scanning states move it and start its animation, focused states finish the
     * animation and set afLocked, and unfocused states show the failed state and retry
     * startAutoFocus after 200 ms.
     */
    private void handleAfState(Integer mode) {
        if (mode == null || mode == afState) {
            return;
        }
        afState = mode;
        if(binding.focusFrame == null) {
            return;
        }
        switch (mode) {
            // 相机设备在一开始没有收到足够的信息来决定相机算法应该做什么； 这一状态与预览开始时和“取消”命令之后的状态相同。
            case CaptureRequest.CONTROL_AF_STATE_INACTIVE:
                hideFocusAnimation();
                break;
            case CaptureRequest.CONTROL_AF_STATE_PASSIVE_SCAN:
                // 临时状态
            case CaptureRequest.CONTROL_AF_STATE_ACTIVE_SCAN:
                // 临时状态
                moveFocusFrame();
                break;
            case CaptureRequest.CONTROL_AF_STATE_PASSIVE_FOCUSED:
                // 由自动算法确定焦点已经锁定
            case CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED:
                // autofocus已完成对单个图像的扫描,它正确地聚焦了场景。
                stopFocusFrame();
                break;
            case CaptureRequest.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
                // 锁定处于无焦点状态
            case CaptureRequest.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
                // 由自动算法决定，在被动模式下，相机未锁定并处于未聚焦状态。
                showFocusFrame();
                // The retry still goes through the afLocked check and the 200 ms throttle in
                // startAutoFocus.
                cameraHandler.postDelayed(this::startAutoFocus, 200);
                break;
            default:
                break;
        }
    }

    /**
     * Once per animation cycle, posts focusFailed on the frame and marks it animating, so
     * stopFocusFrame can later finish it with focusSuccess.
     */
    private void showFocusFrame() {
        if(!isFocusAnimating) {
            runOnUiThread(() -> hideFocusFrame());
            isFocusAnimating = true;
        }
    }

    /**
     * Finishes a running animation with focusSuccess and locks AF, which stops triggerAutoFocus
     * and startAutoFocus until a tap or a new preview.
     */
    private void stopFocusFrame() {
        if(isFocusAnimating) {
            binding.focusFrame.focusSuccess();
            isFocusAnimating = false;
        }
        afLocked = true;
    }

    private void hideFocusAnimation() {
        binding.focusFrame.resetFocus();
    }

    private void hideFlashView() {
        binding.flashButton.setVisibility(View.GONE);
    }

    /**
     * Used 500 ms after returning to this screen; any failure releases the camera and closes the
     * screen.
     */
    private void tryOpenCamera() {

        try {
            if(binding.cameraView != null) {
                openCamera();
            }
        } catch (Exception e) {
            releaseCamera();
            finish();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setFullScreenFlags();
    }

    /**
     * Orientation codes 1 and 9 show the guide popup while the activity is alive and the listener
     * registered; any other code dismisses a showing popup.
     */
    private void handleOrientationChange(int orientation){
        if(orientation == 1 || orientation == 9) {
            if(orientationListener != null && activity != null && !activity.isFinishing()) {
                popCamOrgGuid(binding.cameraView);
            }
        } else {
            if(guidePopup != null && guidePopup.isShowing()) {
                guidePopup.dismiss();
            }
        }
    }

    /**
     * Runs on the UI thread after a save attempt. It clears isCapturing, then with a non-empty
     * path opens the crop activity and finishes this one; with an empty path it shows an error
     * toast, the camera having been released already.
     */
    private void launchCropPage() {
        isCapturing = false;
        if (!TextUtils.isEmpty(picPath)) {
            Intent intent = new Intent(activity, PtCameraCropActivity.class);
            intent.putExtra("imgPath", picPath);
            intent.putExtra("DO_TYPE", doType);
            activity.startActivity(intent);
            activity.finish();
        } else {
            getPrintHelper().showToastDialog(getString(R.string.albumPreview_at_picinfos_error), ToastDialog.Type.ERROR);
        }
    }

    //===选择照片===//
    private void onAlbumClick(Object v) throws Exception {
        // The camera is released before the picker opens; the result comes back to
        // onActivityResult.
        releaseCamera();
        ImagePicker.openAlbum(activity, false);
    }

    //===选择闪光灯===//
    private void onFlashClick(Object v) throws Exception {
        toggleFlash(binding.flashButton);
    }

    //===返回===//
    private void onBackClick(Object v) throws Exception {
        onBackPressed();
    }

    //===照相===//
    private void onTakePicClick(Object v) throws Exception {
        if(takePicStartTime == 0) {
            takePicStartTime = System.currentTimeMillis();
        }
        takePicture();
    }


    //===============================================================================================================

    private void dismissGuide(View v) {
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
    }

    /**
     * Restores full window alpha and stops the looping guide animation whenever the popup is
     * dismissed.
     */
    private void onGuideDismissed() {
        setWindowAlpha(activity, 1);
        guideAnimationView.cancelAnimation();
    }


    /**
     * PopupWindow点击事件分发
     */
    private boolean onGuideTouch(View v, MotionEvent event) {
        // While outside touches are off, the event is forwarded to the content view by hand, and
        // true is returned when the popup is focusable and outside-untouchable. popCamOrgGuid
        // creates it focusable and turns outside touches off, so every event is forwarded and
        // reported as consumed.
        if (!guidePopup.isOutsideTouchable()) {
            View contentView = guidePopup.getContentView();
            if (contentView != null)
                contentView.dispatchTouchEvent(event);
        }
        return guidePopup.isFocusable() && !guidePopup.isOutsideTouchable();
    }


    //弹出预览引导
    public void popCamOrgGuid(View v) {
        // Builds the popup and its looping animation on first use and reuses them; a call while it
        // is showing returns early. Then dims the window to 0.6, sets dismiss and touch handling,
        // starts the animation and shows the popup centred over v.
        if(orientationListener == null) {
            return;
        }
        if (guidePopup == null) {
            //1、获取PopupWindow
            View guidContentView = LayoutInflater.from(ActivityManager.getInstance().getCurrentActivity()).inflate(R.layout.pop_cam_guid, null);
            // The last argument makes the popup focusable, which the return value of onGuideTouch
            // depends on.
            guidePopup = new PopupWindow(guidContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            guidePopup.setContentView(guidContentView);
            guideAnimationView = guidContentView.findViewById(R.id.cam_preview_lottieAnimationView);
            guideAnimationView.setImageAssetsFolder("images");
            guideAnimationView.setAnimation("lottie/lottie_cam_guide_preview.json");
            guideAnimationView.loop(true);


            // The acknowledge button dismisses the popup, which runs onGuideDismissed.
            guidContentView.findViewById(R.id.cam_preview_know).setOnClickListener(v1 -> dismissGuide(v1));
        } else {
            if (guidePopup.isShowing()) {
                return;
            }
        }

        //弹出popupWindow时屏幕半透效果
        setWindowAlpha(activity, 0.6f);
        //消失时恢复透明
        guidePopup.setOnDismissListener(this::onGuideDismissed);
        guidePopup.setTouchable(true);
        //添加背景，才能响应onKey
        guidePopup.setBackgroundDrawable(new ColorDrawable(0));
        guidePopup.setOutsideTouchable(false);
        guidePopup.setTouchInterceptor((v1, event) -> onGuideTouch(v1, event)); //分发点击事件
        //开启引导动画
        guideAnimationView.playAnimation();
        //2、在屏幕中央显示
        try {
            // Showing on a finishing activity is avoided; any exception from showAtLocation is
            // logged.
            if (guidePopup != null && activity != null && !activity.isFinishing()) {
                guidePopup.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {
            Logger.log("popGuidWindow-->>"+e.toString());
        }
    }
}
