/*
 * Main-screen device tab that opens the app's feature screens, shows the printer connection state,
 * and runs a pick-then-print flow through a printer check. Clicks start a check by posting a
 * request on EventBus; the answers arrive as String[] events, which update the state icon and,
 * depending on flags the click set, either open the image picker, open the connection screen, or
 * load a cached image and open print settings. Picker results come back through
 * handleActivityResult, which stores the chosen path in a static field and starts a second check.
 * The same EventBus handler keeps a JSON list of feed picture names in SpUtils. In the background,
 * default subject and note records are seeded into the database.
 */
package cn.com.pritarel.myprinter.ui.main.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.FontData;
import cn.com.pritarel.myprinter.bean.ImageData;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.BaseFragment;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.SetPrinterTypeActivity;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.bt.ScanActivity;
import cn.com.pritarel.myprinter.ui.draw.FlipPhotoActivity;
import cn.com.pritarel.myprinter.ui.draw.NewCanvasDrawActivity;
import cn.com.pritarel.myprinter.ui.main.MainActivity;
import cn.com.pritarel.myprinter.ui.main.device.activity.CreativeDrawingActivity;
import cn.com.pritarel.myprinter.ui.main.device.activity.LpEditImgActivity;
import cn.com.pritarel.myprinter.ui.main.device.activity.MyDrawWorksActivity;
import cn.com.pritarel.myprinter.ui.main.device.activity.MyPrinterWorksActivity;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.ui.printer.errors.PrinterNewCameraActivity;
import cn.com.pritarel.myprinter.ui.printer.errors.PtCameraCropActivity;
import cn.com.pritarel.myprinter.ui.printer.label.activity.LabelCreateSettingsActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.TemplateFactoryActivity;
import cn.com.pritarel.myprinter.ui.printer.treasurebox.TreasureBoxActivity;
import cn.com.pritarel.myprinter.ui.scanpic.ScanFilesActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.SpUtils;
import cn.com.pritarel.myprinter.util.ImagePicker;
import cn.com.pritarel.myprinter.util.PathUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import binding.FragmentMainDeviceBinding;

/**
 * Holds no printer state of its own: the outcome of a check is decided by the connectAfterCheck,
 * pendingStateCheck and printCheckDone flags together with the static pendingImagePath, so the
 * order in which these are set and cleared drives where a check leads.
 */
public class MainDeviceFragment extends BaseFragment<FragmentMainDeviceBinding> {

    /**
     * These request codes are never passed to startActivityForResult; each is only stored in
     * pendingRequestCode before the picker opens, and handleActivityResult reads it to choose the
     * next screen.
     */
    private static final int REQUEST_CAMERA_CROP = 0x3E9;
    private static final int REQUEST_PICK_PHOTO = 0x3EA;
    private static final int REQUEST_CROP_ALBUM = 0x579;
    private static final int REQUEST_LP_EDIT = 0x57D;
    private static final int REQUEST_FLIP_PHOTO = 0x57F;

    /**
     * Static, so the pending request and image path are shared by every instance of this fragment
     * and outlive a recreated fragment; handleActivityResult resets pendingRequestCode to 0 after
     * a result.
     */
    private static int pendingRequestCode;
    private static String pendingImagePath;

    /**
     * Timeout posted 3 s after each check request: it clears both intent flags, so an OK or NG
     * answer that comes later only updates the icon and cannot open the picker or the connection
     * screen.
     */
    private Runnable printCheckCallback = new Runnable() {
        @Override
        public void run() {
            connectAfterCheck = false;
            pendingStateCheck = false;
            // 检测结果已在 EventBus 回调中处理
            if (printCheckDone) {
            }
        }
    };

    // 检测连接后选图打印
    private boolean connectAfterCheck = false;
    /**
     * Set true by the OK and NG handlers, but only while MainActivity is the top activity;
     * startPrintCheck clears it before each new check.
     */
    private boolean printCheckDone = false;
    // 仅检测连接状态（未连接时进入 ConnectPrinterActivity）
    private boolean pendingStateCheck = false;

    @Override
    public FragmentMainDeviceBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentMainDeviceBinding.inflate(inflater, container, false);
    }

    @Override
    public void initData() {
        // EventBus throws if the same subscriber registers twice, so the check lets initData run
        // again without failing; onDestroy pairs with this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 在子线程插入默认科目数据
        ThreadUtils.execute(() -> initDefaultSubjects());
    }

    /**
     * The printer-type, state-icon and print-check clicks are throttled to one per 2000 ms so
     * repeated taps do not queue checks; every other entry opens its screen on each click.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        // 打印机类型选择
        throttleClicks(R.id.tv_main_device_pt_type, 2000L).subscribe(unused -> openSetPrinterType(unused));
        // 连接状态
        throttleClicks(R.id.iv_main_device_pt_state, 2000L).subscribe(unused -> onPtStateClick(unused));
        // 扫描打印机
        clicks(R.id.iv_main_device_pt).subscribe(unused -> openScan(unused));
        // 功能：检测连接后选图打印
        throttleClicks(R.id.rl_device_function_1, 2000L).subscribe(unused -> onPrintSettingsClick(unused));
        // 功能：创意绘画
        clicks(R.id.rl_device_function_2).subscribe(unused -> openCreativeDrawing(unused));
        // 功能：百宝箱
        clicks(R.id.rl_device_function_11).subscribe(unused -> openTreasureBox(unused));
        // 功能：扫描文件
        clicks(R.id.rl_device_function_3).subscribe(unused -> openScanFiles(unused));
        // 功能：模板工厂
        clicks(R.id.rl_device_function_4).subscribe(unused -> openTemplateFactory(unused));
        // 功能：标签设计
        clicks(R.id.rl_device_function_12).subscribe(unused -> openLabelCreate(unused));
        // 功能：相机功能
        clicks(R.id.rl_device_function_5).subscribe(unused -> onCameraFunctionClick(unused));
        // 功能：图片编辑
        clicks(R.id.rl_device_function_6).subscribe(unused -> pickImageForLpEdit(unused));
        // 功能：翻转图片
        clicks(R.id.rl_device_function_7).subscribe(unused -> pickImageForFlip(unused));
        // 功能：新建画布
        clicks(R.id.rl_device_function_8).subscribe(unused -> openNewCanvasDraw(unused));
        // 功能：打印作品
        clicks(R.id.rl_device_function_9).subscribe(unused -> openPrinterWorks(unused));
        // 功能：我的画作
        clicks(R.id.rl_device_function_10).subscribe(unused -> openMyDrawWorks(unused));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // ---- Click handlers ----
    private void openSetPrinterType(Object unused) throws Exception {
        Intent intent = new Intent(activity, SetPrinterTypeActivity.class);
        intent.putExtra("user_pt_type", 1);
        // Started from the host activity with request 9, so the result goes to the activity's
        // onActivityResult, not to handleActivityResult here.
        activity.startActivityForResult(intent, 9);
    }

    private void onPtStateClick(Object unused) throws Exception {
        // A state-only check: on OK nothing opens; on NG the connection screen opens.
        pendingStateCheck = true;
        startPrintCheck();
    }

    private void openScan(Object unused) throws Exception {
        startTargetActivity(ScanActivity.class);
    }

    private void onPrintSettingsClick(Object unused) throws Exception {
        // On OK this opens the picker and the chosen image then goes through a second check; on NG
        // the connection screen opens at once.
        connectAfterCheck = true;
        startPrintCheck();
    }

    private void openCreativeDrawing(Object unused) throws Exception {
        startTargetActivity(CreativeDrawingActivity.class);
    }

    private void openTreasureBox(Object unused) throws Exception {
        startTargetActivity(TreasureBoxActivity.class);
    }

    private void openScanFiles(Object unused) throws Exception {
        startTargetActivity(ScanFilesActivity.class);
    }

    private void openTemplateFactory(Object unused) throws Exception {
        startTargetActivity(TemplateFactoryActivity.class);
    }

    private void openLabelCreate(Object unused) throws Exception {
        Bundle args = new Bundle();
        // The device model is added only when known; otherwise the label screen gets no device
        // extra.
        if (!TextUtils.isEmpty(PrinterSettings.model)) {
            args.putString("label_create_device", PrinterSettings.model);
        }
        args.putBoolean("label_create_or_settins", true);
        args.putSerializable("label_create_rotate", Constant.LabelPrintRotate.no);
        args.putString("title", getString(R.string.txt_main_device_pt_fun12_0));
        startTargetActivity(LabelCreateSettingsActivity.class, args);
    }

    /**
     * Any pending timeout is removed before the new one is posted, so rapid checks keep only one 3
     * s window, counted from the latest request.
     */
    private void startPrintCheck() {
        printCheckDone = false;
        activity.getMessageHandler().removeCallbacks(printCheckCallback);
        EventBus.getDefault().post("VSON_BLE_DO_PRINT_CHECK");
        activity.getMessageHandler().postDelayed(printCheckCallback, 3000L);
    }

    private void initDefaultSubjects() {
        try {
            // An interrupt during this delay skips all seeding. The host activity's resources are
            // used, as the fragment may be detached by the time the delay ends.
            Thread.sleep(500);

            // Seeding runs only when the table is empty, so it happens once per empty database and
            // never doubles rows on later launches.
            if (DbOperations.countSubjects() == 0) {
                List<String> list = new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(R.array.pt_default_subjects)));
                List<Integer> resIds = new ArrayList<>();
                resIds.add(R.mipmap.study_icon_chinese);
                resIds.add(R.mipmap.study_icon_math);
                resIds.add(R.mipmap.study_icon_english);
                resIds.add(R.mipmap.study_icon_physics);
                resIds.add(R.mipmap.study_icon_chemistry);
                resIds.add(R.mipmap.study_icon_biology);
                resIds.add(R.mipmap.study_icon_history);
                resIds.add(R.mipmap.study_icon_politics);
                for (int i = 0; i < list.size(); i++) {
                    // Names and icons pair by index: the first string of pt_default_subjects gets
                    // the first icon, the second the second, and so on. Each record stores the
                    // icon's full resource name and its decoded bitmap as bytes.
                    FontData item = new FontData(list.get(i), activity.getResources().getResourceName(resIds.get(i)),
                            BitmapUtils.bitmapToBytes(BitmapFactory.decodeResource(activity.getResources(), resIds.get(i))));
                    DbOperations.saveObject(item);
                }
            }
            // Notes are seeded from the same string array, but only the first three names, because
            // the loop runs over the three icons listed.
            if (DbOperations.countNoteSubjects() == 0) {
                List<String> list = new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(R.array.pt_default_subjects)));
                List<Integer> resIds = new ArrayList<>();
                resIds.add(R.mipmap.study_icon_chinese);
                resIds.add(R.mipmap.study_icon_math);
                resIds.add(R.mipmap.study_icon_english);
                for (int i = 0; i < resIds.size(); i++) {
                    ImageData note = new ImageData(list.get(i), activity.getResources().getResourceName(resIds.get(i)),
                            BitmapUtils.bitmapToBytes(BitmapFactory.decodeResource(activity.getResources(), resIds.get(i))));
                    DbOperations.saveObject(note);
                }
            }
        } catch (InterruptedException e) {
        }
    }

    private void onCameraFunctionClick(Object unused) throws Exception {
        // With no subject entries a warning dialog appears, and its listener opens the
        // printer-works screen rather than the camera.
        if (DbOperations.countSubjectEntries() == 0) {
            activity.getPrintHelper().showToastDialogWithListener(getString(R.string.pt_funcs_one_null_subjects_hint), ToastDialog.Type.WARN,
                    (dialog) -> openPrinterWorksFromDialog(dialog));
            return;
        }
        // One-camera mode opens the camera screen directly with DO_TYPE 5001; otherwise the picker
        // opens and handleActivityResult sends the result to the crop screen with the same
        // DO_TYPE.
        if (AppSettings.isOneCameraMode(activity)) {
            Intent intent = new Intent(getContext(), PrinterNewCameraActivity.class);
            intent.putExtra("DO_TYPE", 5001);
            getContext().startActivity(intent);
        } else {
            // Set before pick() so the result, which reaches handleActivityResult later, is routed
            // to the crop screen.
            pendingRequestCode = REQUEST_CAMERA_CROP;
            new ImagePicker((BaseActivity) getActivity()).pick();
        }
    }

    private void pickImageForLpEdit(Object unused) throws Exception {
        // Each picker entry only records which screen should get the result; the path itself comes
        // from handleActivityResult.
        pendingRequestCode = REQUEST_LP_EDIT;
        new ImagePicker(activity).pick();
    }

    private void pickImageForFlip(Object unused) throws Exception {
        pendingRequestCode = REQUEST_FLIP_PHOTO;
        new ImagePicker(activity).pick();
    }

    private void openNewCanvasDraw(Object unused) throws Exception {
        startTargetActivity(NewCanvasDrawActivity.class);
    }

    private void openPrinterWorks(Object unused) throws Exception {
        startTargetActivity(MyPrinterWorksActivity.class);
    }

    private void openMyDrawWorks(Object unused) throws Exception {
        startTargetActivity(MyDrawWorksActivity.class);
    }

    // ---- Callback helpers ----
    private void openPrinterWorksFromDialog(DialogInterface dialog) {
        startTargetActivity(MyPrinterWorksActivity.class);
    }

    private void openConnectWithBitmap(Bitmap bitmap) {
        // Runs on the UI thread after the background load; the loading dialog shown before the
        // load is dismissed here on both outcomes.
        getPrintHelper().dismissLoading();
        if (bitmap == null) {
            activity.showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
            return;
        }
        // The image is passed to the next screen through the static PrinterSettings.previewBitmap,
        // not through intent extras.
        PrinterSettings.previewBitmap = bitmap;
        startTargetActivity(ConnectPrinterActivity.class);
    }

    private void loadPendingBitmapForConnect() {
        Bitmap bitmap = BitmapUtils.loadBitmap(activity, pendingImagePath);
        // Cleared before returning to the UI thread, so a later check result with no new pick does
        // not load the same image again.
        pendingImagePath = null;
        activity.runOnUiThread(() -> openConnectWithBitmap(bitmap));
    }

    // 检测通过后：跳转打印设置页
    private void openPrintSetWithBitmap(Bitmap bitmap) {
        getPrintHelper().dismissLoading();
        if (bitmap == null) {
            activity.showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
            return;
        }
        PrinterSettings.previewBitmap = bitmap;
        startTargetActivity(PrinterPrintSetActivity.class);
    }

    private void loadPendingBitmapForPrint() {
        Bitmap bitmap = BitmapUtils.loadBitmap(activity, pendingImagePath);
        pendingImagePath = null;
        activity.runOnUiThread(() -> openPrintSetWithBitmap(bitmap));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String response) {
        // Only the disconnect broadcast is handled; the icon is updated only while the host
        // activity is alive and not finishing.
        if ("cn.com.pritarel.myprinter.ui.fragment.MainActivity.BT_DIS_CONN".equals(response)) {
            // 蓝牙连接断开，更新UI
            if (binding.btStateIcon != null && activity != null && !activity.isFinishing()) {
                binding.btStateIcon.setImageResource(R.mipmap.bt_off);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] arg) {
        // FEED_INFO holds a JSON array of picture names, newest first. Add inserts at the front
        // even when the name is already present: with ["b.png"] stored, adding "a.png" gives
        // ["a.png","b.png"].
        if ("PIC_main.add".equals(arg[0])) {
            String oriString = SpUtils.getInstance(AppContext.getInstance().getApplicationContext()).getString("FEED_INFO");
            List<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(oriString)) {
                List<String> tmpList = JSON.parseArray(oriString, String.class);
                if (tmpList != null && !tmpList.isEmpty()) {
                    list.addAll(tmpList);
                }
            }
            list.add(0, arg[1]);
            SpUtils.getInstance(AppContext.getInstance()).put("FEED_INFO", JSON.toJSONString(list));
        } else if ("PIC_main.delete".equals(arg[0])) {
            String oriString = SpUtils.getInstance(AppContext.getInstance().getApplicationContext()).getString("FEED_INFO");
            List<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(oriString)) {
                List<String> tmpList = JSON.parseArray(oriString, String.class);
                if (tmpList != null && !tmpList.isEmpty()) {
                    list.addAll(tmpList);
                }
            }
            // Removes only the first entry equal to arg[1]; a name missing from the list leaves it
            // unchanged.
            list.remove(arg[1]);
            // The image file and its database row are deleted on a worker thread, while the
            // shortened list is saved right away on the main thread.
            ThreadUtils.execute(() -> removeFeedPic(arg));
            SpUtils.getInstance(AppContext.getInstance()).put("FEED_INFO", JSON.toJSONString(list));
        } else if ("PIC_main.refresh".equals(arg[0])) {
            String oriString = SpUtils.getInstance(AppContext.getInstance().getApplicationContext()).getString("FEED_INFO");
            List<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(oriString)) {
                List<String> tmpList = JSON.parseArray(oriString, String.class);
                if (tmpList != null && !tmpList.isEmpty()) {
                    list.addAll(tmpList);
                }
            }
            // Refresh differs from add: an empty name or one already in the list is skipped, so
            // refreshing "a.png" into ["a.png","b.png"] changes nothing.
            if (!TextUtils.isEmpty(arg[1]) && !list.contains(arg[1])) {
                list.add(0, arg[1]);
            }
            SpUtils.getInstance(AppContext.getInstance()).put("FEED_INFO", JSON.toJSONString(list));
        } else if ("VSON_BLE_DO_PRINT_CHECK_OK".equals(arg[0])) {
            // The printer label text is updated before the top-activity check, so it is the only
            // change made when another screen is in front.
            binding.ptTypeText.setText("KP001");
            // 状态文字在任何页面都更新，其余处理仅在主页进行
            String topActivity = ActivityManager.getInstance().getTopActivityName();
            // An empty top-activity name counts as being on the main page, so the handling below
            // still runs.
            if (!TextUtils.isEmpty(topActivity) && !MainActivity.class.getSimpleName().equals(topActivity)) {
                return;
            }
            printCheckDone = true;
            if (binding.btStateIcon != null && activity != null && !activity.isFinishing()) {
                binding.btStateIcon.setImageResource(R.mipmap.bt_on);
            }
            // Flags are checked in order: a state-only check just ends; a print-check click opens
            // the picker; with neither flag set, an image cached by an earlier pick is sent to
            // print settings.
            if (pendingStateCheck) {
                pendingStateCheck = false;
            } else if (connectAfterCheck) {
                // Marks the next picker result as a print pick, so handleActivityResult caches the
                // path and starts the second check that ends in the branch below.
                pendingRequestCode = REQUEST_PICK_PHOTO;
                connectAfterCheck = false;
                new ImagePicker(activity).pick();
            } else if (!TextUtils.isEmpty(pendingImagePath)) {
                // 已连接且有缓存图片 → 进入打印设置
                getPrintHelper().showLoadingDialog();
                // The bitmap is decoded off the main thread and the screen opens from
                // runOnUiThread in loadPendingBitmapForPrint.
                ThreadUtils.execute(() -> loadPendingBitmapForPrint());
            }
        } else if ("VSON_BLE_DO_PRINT_CHECK_NG".equals(arg[0])) {
            binding.ptTypeText.setText(getText(R.string.txt_main_device_pt_disconnect));
            // 状态文字在任何页面都更新，其余处理仅在主页进行
            String topActivity = ActivityManager.getInstance().getTopActivityName();
            if (!TextUtils.isEmpty(topActivity) && !MainActivity.class.getSimpleName().equals(topActivity)) {
                return;
            }
            printCheckDone = true;
            if (binding.btStateIcon != null && activity != null && !activity.isFinishing()) {
                // The flag-driven redirects run only while the activity is alive; when it is
                // finishing, connectAfterCheck is still cleared below but pendingStateCheck is
                // left set.
                binding.btStateIcon.setImageResource(R.mipmap.bt_off);
                // 点击 rl_device_function_1：未连接时进入 ConnectPrinterActivity
                if (connectAfterCheck) {
                    connectAfterCheck = false;
                    startTargetActivity(ConnectPrinterActivity.class);
                    return;
                }
                // 点击 iv_main_device_pt_state：未连接时进入 ConnectPrinterActivity
                if (pendingStateCheck) {
                    pendingStateCheck = false;
                    startTargetActivity(ConnectPrinterActivity.class);
                    return;
                }
            }
            // Cleared here as well so a print-check click never carries over into a later check
            // once the activity is no longer alive.
            connectAfterCheck = false;
            // 未连接但有缓存图片 → 进入连接打印机页
            if (!TextUtils.isEmpty(pendingImagePath)) {
                getPrintHelper().showLoadingDialog();
                ThreadUtils.execute(() -> loadPendingBitmapForConnect());
            }
        } else if ("Constant.BT_STATE_ON".equals(arg[0])) {
            // These state broadcasts refresh both the label and the icon, with no top-activity
            // check and no flag handling.
            if (binding.btStateIcon != null && activity != null && !activity.isFinishing()) {
                binding.ptTypeText.setText("KP001");
                binding.btStateIcon.setImageResource(R.mipmap.bt_on);
            }
        } else if ("Constant.BT_STATE_OFF".equals(arg[0])) {
            if (binding.btStateIcon != null && activity != null && !activity.isFinishing()) {
                binding.ptTypeText.setText(getText(R.string.txt_main_device_pt_disconnect));
                binding.btStateIcon.setImageResource(R.mipmap.bt_off);
            }
        }
    }

    // ---- Activity result handling ----

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        String imagePath;
        int imageType = 6001;
        // Result 6001 is read from the cached output path: on API 24 and later from
        // Constant.cachedOutputPath, before that from Constant.cachedUri when it is set.
        if (requestCode == 6001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imagePath = PathUtils.getFilePath(Constant.cachedOutputPath);
            } else {
                Uri photoUri = Constant.cachedUri;
                if (photoUri != null) {
                    imagePath = PathUtils.getFilePath(PathUtils.getFilePath(photoUri.toString()));
                } else {
                    imagePath = Constant.cachedOutputPath;
                }
            }
        } else if (requestCode == 6002 && data != null) {
            imageType = 6002;
            imagePath = PathUtils.getPathFromData(data);
        } else {
            // Any other request, or a 6002 with null data, gives an empty path and type 0, so
            // DO_TYPE_FROM_ALBUM is false for it.
            imagePath = "";
            imageType = 0;
        }

        // A cancelled or failed pick skips all routing, but pendingRequestCode is still reset
        // below.
        if (resultCode == Activity.RESULT_OK) {
            if (pendingRequestCode == REQUEST_CAMERA_CROP) {
                Intent intent = new Intent(getActivity(), PtCameraCropActivity.class);
                intent.putExtra("imgPath", imagePath);
                intent.putExtra("DO_TYPE", 5001);
                // True only for 6002 results, which tells the crop screen the image came from the
                // album.
                intent.putExtra("DO_TYPE_FROM_ALBUM", imageType == 6002);
                activity.startActivity(intent);
            } else if (pendingRequestCode == REQUEST_PICK_PHOTO) {
                // Cached before the empty check, so an empty path is also stored and causes no
                // redirect in later check results.
                pendingImagePath = imagePath;
                // 连接打印机：先检测连接状态
                if (TextUtils.isEmpty(imagePath)) {
                    activity.showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
                    return;
                }
                // Second check of the print flow: neither flag is set now, so OK opens print
                // settings and NG opens the connection screen, both with the cached image.
                startPrintCheck();
            } else if (pendingRequestCode == REQUEST_CROP_ALBUM) {
                Intent intent = new Intent(getActivity(), PtCameraCropActivity.class);
                intent.putExtra("imgPath", imagePath);
                intent.putExtra("DO_TYPE", 5000);
                intent.putExtra("DO_TYPE_FROM_ALBUM", imageType == 6002);
                activity.startActivity(intent);
            } else if (pendingRequestCode == REQUEST_LP_EDIT) {
                Intent intent = new Intent(activity, LpEditImgActivity.class);
                intent.putExtra("EXTRA_IMAGE_SAVE_PATH", imagePath);
                activity.startActivity(intent);
            } else if (pendingRequestCode == REQUEST_FLIP_PHOTO) {
                Intent intent = new Intent(getActivity(), FlipPhotoActivity.class);
                intent.putExtra("imageType", imageType);
                intent.putExtra("imagePath", imagePath);
                getActivity().startActivity(intent);
            }
        }
        // Each result consumes the pending request, so a later unrelated result matches none of
        // the branches above.
        pendingRequestCode = 0;
    }

    private void removeFeedPic(String[] arg) {
        // Runs on a worker thread: deletes the image file named by arg[1], then the drawing record
        // with that picture name.
        BitmapUtils.deleteImageFile(getActivity(), arg[1]);
        DbOperations.deleteDrawByPicName(arg[1]);
    }
}
