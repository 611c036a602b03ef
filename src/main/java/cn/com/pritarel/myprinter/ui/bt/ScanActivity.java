/*
 * Runs a camera screen that decodes QR codes and turns a scanned printer code into a connection
 * request. The camera follows the activity lifecycle: onStart opens it when the permission check
 * passes or posts a permission request, onResume starts spotting half a second later, and onStop
 * and onDestroy stop and release the view. If the screen was started for a result, the raw text
 * goes back under "label_edit_scan_result". Otherwise the text after "?" and "=" is formatted as a
 * colon-separated upper-case MAC and sent to ConnectPrinterActivity. Any result that fails these
 * checks shows an error dialog that closes the screen.
 */
package cn.com.pritarel.myprinter.ui.bt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import app.binding.ActivityScanBinding;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.ConfirmDialog;
import cn.com.pritarel.myprinter.util.PermissionUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ScanActivity extends BaseActivity<ActivityScanBinding> implements QRCodeView.Delegate {

    private boolean flashOn = false;

    /**
     * Decoder hints keyed by hint type, filled once in initView and passed to the scan view with
     * the QR-only barcode type.
     */
    private final Map<DecodeHintType, Object> decodeHints = new EnumMap<>(DecodeHintType.class);

    @Override
    public ActivityScanBinding inflateBinding() {
        return ActivityScanBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // Limits decoding to QR codes, asks the decoder to try harder, and reads the payload as
        // UTF-8.
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        decodeHints.put(DecodeHintType.TRY_HARDER, true);
        decodeHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        binding.scanView.setType(BarcodeType.ONLY_QR_CODE, decodeHints);
        binding.scanView.setDelegate(this);
        binding.flashlightButton.setOnClickListener(this::toggleFlashlight);
    }

    // Turns 12 hex digits into a MAC address, inserting the separator after every second digit.
    private String formatMacAddress(String mac, String splitStr) {
        // The whole string must be exactly 12 hex digits; an empty or longer value, or one that
        // already has separators, throws, and onScanQRCodeSuccess turns that into the error
        // dialog.
        Pattern macPattern = Pattern.compile("[0-9a-fA-F]{12}");
        if (!macPattern.matcher(mac).matches()) {
            throw new IllegalArgumentException("mac format is error");
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            char c = mac.charAt(i);
            builder.append(c);
            // Odd indexes end each pair, and the i <= 9 bound stops a separator after the last
            // pair, so "a1b2c3d4e5f6" with ":" becomes "a1:b2:c3:d4:e5:f6" (five separators, 17
            // characters).
            if ((i & 1) == 1 && i <= 9) {
                String join = splitStr;
                builder.append(join);
            }
        }
        return builder.toString();
    }

    /**
     * The flag is flipped before the light call, and any exception from the view is discarded, so
     * each tap requests the opposite of the previous request.
     */
    private void toggleFlashlight(View view) {
        try {
            if (flashOn) {
                flashOn = false;
                binding.scanView.closeFlashlight();
                return;
            }
            flashOn = true;
            binding.scanView.openFlashlight();
        } catch (Exception ignored) {

        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void initListeners() {
        clicksOfId(R.id.iv_scan_pt_back).subscribe((clickView)->{
           onBackPressed();
        });

    }

    @Override
    public void initParams(Bundle savedInstanceState) {

    }

    public int getTitleResId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        if (binding.scanView != null) {
            binding.scanView.onDestroy();
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Spotting starts 500 ms after resume, on the camera opened in onStart; without the
        // permission nothing is scheduled here and onCameraReady takes over.
        if (binding.scanView != null && PermissionUtils.hasPermissions(123)) {
            binding.scanView.postDelayed(this::resumeScanning, 500);
        }
    }

    private void resumeScanning() {
        if (binding.scanView != null) {
            binding.scanView.startSpotAndShowRect();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without the permission, the request is posted to the view's queue instead of running
        // now; once it is granted, onCameraReady opens the camera.
        if (binding.scanView == null || !PermissionUtils.hasPermissions(123)) {
            if (binding.scanView != null) {
                binding.scanView.post(this::requestCameraPermission);
            }
        } else {
            binding.scanView.startCamera();
        }
    }

    /**
     * Callback of the permission request: it opens the camera and, like onResume, starts spotting
     * after 500 ms.
     */
    private void onCameraReady(int fm) {
        try {
            if (binding.scanView != null) {
                binding.scanView.startCamera();
                binding.scanView.postDelayed(this::startScanning, 500);
            }
        } catch (Exception ignored) {

        }
    }

    private void startScanning() {
        if (binding.scanView != null) {
            binding.scanView.startSpotAndShowRect();
        }
    }

    @Override
    protected void onStop() {
        if (binding.scanView != null) {
            binding.scanView.stopCamera();
        }
        super.onStop();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrateBeep();
        // Camera and scan box are stopped before the result is dispatched, whichever branch
        // follows.
        binding.scanView.stopCamera();
        binding.scanView.hiddenScanRect();
        // split drops trailing empty parts, so "x?" yields one part and is rejected. A result like
        // "x?mac=A1B2C3D4E5F6" gives scanMsg "mac=A1B2C3D4E5F6" and mac "A1B2C3D4E5F6".
        // Started for a result (label editor): hand the scanned text back.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("label_edit_scan_result", result));
            finish();
            return;
        }
        if (result.contains("?") && result.contains("=") && result.split("[?]").length == 2) {
            String scanMsg = result.split("[?]")[1];
            // A limit of -1 keeps a trailing empty part, so "x?mac=" gives mac "" and fails
            // formatting; the key before "=" is not checked, and for "x?a=b=c" only "b" is taken.
            String[] query = scanMsg.split("=", -1);
            String mac = query.length > 1 ? query[1] : "";

            Intent intent = new Intent(activityContext, ConnectPrinterActivity.class);
            try {
                // For anything but 12 hex digits the catch shows the dialog and returns before the
                // connect screen starts.
                intent.putExtra("conn_mac", formatMacAddress(mac, ":").toUpperCase());
            } catch (IllegalArgumentException e) {
                ConfirmDialog.show(this, getString(R.string.scan_result_error_hint), this::closeOnError);
                return;
            }
            intent.putExtra("conn_mac_only", true);
            activityContext.startActivity(intent);
            finish();
        } else {
            ConfirmDialog.show(this, getString(R.string.scan_result_error_hint), this::closeOnError);
        }
    }

    private void closeOnError(View v) {
        finish();
    }

    private void vibrateBeep() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    // Appends or removes the light hint depending on the ambient brightness.
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = binding.scanView.getScanBoxView().getTipText();
        // Empty tip text is left alone. The contains check stops the hint from being appended
        // twice, and removal cuts the text at the hint's first position, dropping anything after
        // it.
        if (!TextUtils.isEmpty(tipText)) {
            String ambientBrightnessTip = getString(R.string.scan_light_leak_hint);
            if (isDark) {
                if (!tipText.contains(ambientBrightnessTip)) {
                    binding.scanView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
                }
            } else {
                if (tipText.contains(ambientBrightnessTip)) {
                    tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                    binding.scanView.getScanBoxView().setTipText(tipText);
                }
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        logError("onScanQRCodeOpenCameraError--->");
        // A camera-open failure goes back through the permission request, whose callback tries to
        // open the camera again.
        requestCameraPermission();
    }

    private void requestCameraPermission() {
        // No request is made once the activity is gone or finishing, so the callback cannot reopen
        // the camera on a closing screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        requestCameraPermission(false, this::onCameraReady);
    }
}
