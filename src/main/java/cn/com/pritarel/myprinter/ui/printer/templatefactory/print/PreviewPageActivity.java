/*
 * Shows a print preview image and routes the user onward to printing. The screen reads its title,
 * image path and two flags from the launch extras, or from the saved "bundle" on recreation. It
 * then either takes the bitmap another screen left in the static PrinterSettings.previewBitmap or
 * decodes the file at the path. The user can rotate the image in 90-degree steps. Tapping print
 * starts a print check whose result comes back on the main thread as a string-array event. On
 * success the bitmap is handed through PrinterSettings.previewBitmap to the print settings screen;
 * on failure it goes to the connect-printer screen.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.binding.ActivityPreviewPageBinding;

public class PreviewPageActivity extends BaseActivity<ActivityPreviewPageBinding> {

    private String title;
    private String picPath;
    private boolean picShow;
    private boolean hideRotation;
    private Bitmap bitmap;
    private Bundle bundle;

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    @Override
    public ActivityPreviewPageBinding inflateBinding() {
        return ActivityPreviewPageBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListeners() {
        binding.btnBack.setOnClickListener(this::onCancelClick);
        binding.btnPrint.setOnClickListener(this::onPrintClick);
        binding.btnRotate.setOnClickListener(this::onRotateClick);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // The first creation reads the launch extras; a recreated screen restores the same extras
        // from the "bundle" key written in onSaveInstanceState.
        if (firstCreate) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState.getBundle("bundle");
        }
        if (bundle != null) {
            title = bundle.getString("print_preview_title");
            picPath = bundle.getString("print_preview_pic_path");
            picShow = bundle.getBoolean("print_preview_pic_show", false);
            hideRotation = bundle.getBoolean("print_preview_hide_rotation", false);
            binding.tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(title)) {
            binding.tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(picPath)) {
            // With picShow true the image comes from the shared static field, and the path only
            // has to be non-empty to reach this branch. Otherwise the file at the path is decoded.
            if (picShow) {
                bitmap = PrinterSettings.previewBitmap;
            } else {
                bitmap = BitmapFactory.decodeFile(picPath);
            }
            // The bitmap can still be null here, for example when decoding fails; onPrintClick
            // then shows the null-picture hint instead of starting the check.
            binding.ivPreview.setImageBitmap(bitmap);
        }
        if (hideRotation) {
            binding.btnRotate.setVisibility(View.GONE);
        }
    }

    private void onCancelClick(View view) {
        // Clears the shared bitmap on cancel so the next preview does not pick up this one.
        PrinterSettings.previewBitmap = null;
        finish();
    }

    private void onPrintClick(View view) {
        if (bitmap == null) {
            activity.showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
            return;
        }
        startPrintCheck();
    }

    private void onRotateClick(View view) {
        if (bitmap != null) {
            // Replaces the field with the rotated copy, so a later print uses the rotated image;
            // four taps bring it back to the starting orientation.
            bitmap = BitmapUtils.rotateBitmap(90, bitmap);
            binding.ivPreview.setImageBitmap(bitmap);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] result) {
        // result[0] is the event tag; any other tag is ignored.
        if ("VSON_BLE_DO_PRINT_CHECK_OK".equals(result[0])) {
            String targetActivity = ActivityManager.getInstance().getTopActivityName();
            // Acts only when this activity is on top, or when the top is unknown, so that a screen
            // further down the stack does not also react to the same broadcast.
            if (TextUtils.isEmpty(targetActivity) || simpleName.equals(targetActivity)) {
                printChecked = true;
                if (bitmap == null) {
                    activity.showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
                    return;
                }
                Bundle extras = getIntent().getExtras();
                if (null != extras) {
                    // The pending flag is copied from the launch extras and defaults to false when
                    // the key is absent.
                    PrinterSettings.pending = extras.getBoolean("print_do_print_error", false);
                }
                // 间隙纸类型：先检查蓝牙连接，再进入打印设置页面
                if (PrinterSettings.labelPaperType == Constant.LabelPaperType.gap) {
                    // For gap paper the bitmap is not stored yet; startPrintSetting stores it only
                    // after checkBleConnection runs that callback.
                    receiveReady = false;
                    checkBleConnection(true, this::startPrintSetting, null);
                    return;
                }
                // The bitmap is stored in the static field before the next screen starts, because
                // that field is how the image reaches it.
                PrinterSettings.previewBitmap = bitmap;
                startActivityOf(PrinterPrintSetActivity.class);
            }
        } else if ("VSON_BLE_DO_PRINT_CHECK_NG".equals(result[0])) {
            String targetActivity = ActivityManager.getInstance().getTopActivityName();
            if (TextUtils.isEmpty(targetActivity) || simpleName.equals(targetActivity)) {
                printChecked = true;
                if (bitmap == null) {
                    activity.showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
                    return;
                }
                Bundle extras = getIntent().getExtras();
                if (null != extras) {
                    PrinterSettings.pending = extras.getBoolean("print_do_print_error", false);
                }
                PrinterSettings.previewBitmap = bitmap;
                // On a failed check the bitmap is still stored, so the connect-printer screen can
                // carry it forward.
                startActivityOf(ConnectPrinterActivity.class);
            }
        }
    }

    private void startPrintSetting() {
        PrinterSettings.previewBitmap = bitmap;
        startActivityOf(PrinterPrintSetActivity.class);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the launch extras are saved; initParams rebuilds the image from them, so rotations
        // are not kept.
        outState.putBundle("bundle", bundle);
        super.onSaveInstanceState(outState);
    }
}
