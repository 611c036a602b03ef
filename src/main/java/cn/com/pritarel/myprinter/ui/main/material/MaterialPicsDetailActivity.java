package cn.com.pritarel.myprinter.ui.main.material;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.main.device.activity.CreativeDrawingActivity;
import cn.com.pritarel.myprinter.ui.main.material.adapter.SucaiPicPagerAdapter;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.widget.customviews.ShareResultDialog;

import com.SuperKotlin.pictureviewer.PhotoView;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.binding.MaterialPicsDetailBinding;

public class MaterialPicsDetailActivity extends BaseActivity<MaterialPicsDetailBinding> implements ViewPager.OnPageChangeListener {

    /**
     * Keys the launcher fills in with the path list, the start index and the bottom-bar flag;
     * openPicDetail in MaterialFragment sets all three.
     */
    public static final String EXTRA_SHOW_IMG_TYPE_PIC_STRS_KEY = "EXTRA_SHOW_IMG_TYPE_PIC_STRS";
    public static final String EXTRA_SHOW_IMG_TYPE_POSITION_KEY = "EXTRA_SHOW_IMG_TYPE_POSITION";
    public static final String EXTRA_SHOW_BOTTOM_LAYOUT_KEY = "EXTRA_SHOW_BOTTOM_LAYOUT";

    TextView leftTitleView;
    TextView titleView;

    private SucaiPicPagerAdapter picAdapter;
    private ArrayList<String> picPaths;
    private int currentPosition = 0; // 当前图片位置记录
    private boolean showBottomLayout;
    private boolean tuyaPicPending; // set by Edit until onStop posts the picture

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
    }

    @Override
    public MaterialPicsDetailBinding inflateBinding() {
        return MaterialPicsDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        this.leftTitleView = getTitleBar().getLeftView();
        this.titleView = getTitleBar().getTitleView();
    }

    /**
     * The subscriptions returned by subscribe are not kept, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        clicksOfId(R.id.sucai_show_printer_edit_image)
                .subscribe(v -> onEditImageClick(v));
        clicksOfId(R.id.sucai_show_printer_rotate_image)
                .subscribe(v -> onRotateImageClick(v));
        clicksOfId(R.id.sucai_show_printer_print_image)
                .subscribe(v -> onPrintImageClick(v));
        clicksOfId(R.id.sucai_show_printer_share_image)
                .subscribe(v -> onShareImageClick(v));
    }

    private void onEditImageClick(Object it) throws Exception {
        // 加载图片到涂鸦页面
        activityContext.startActivity(new Intent(activityContext, CreativeDrawingActivity.class));
        // EventBus post() is not sticky, so only subscribers already registered receive the
        // events. The picture is posted in onStop, once the drawing screen covers this one and
        // has registered, however long it takes to start.
        tuyaPicPending = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (tuyaPicPending) {
            tuyaPicPending = false;
            // Reset before posting, so a later onStop, for example after returning and leaving
            // again, does not post the picture a second time.
            postPicToTuYa();
        }
    }

    private void onRotateImageClick(Object it) throws Exception {
        // The adapter rotates only the page at currentPosition.
        this.picAdapter.rotatePage(this.currentPosition);
    }

    private void onShareImageClick(Object it) throws Exception {
        // 分享图片
        final String path = BitmapUtils.saveBitmap(this, "MyPrintershare", true,
                this.picAdapter.getPageBitmap(this.currentPosition));
        ShareResultDialog shareResultDialog = new ShareResultDialog(this, getString(R.string.app_name), path);
        shareResultDialog.show();
    }

    private void onPrintImageClick(Object it) throws Exception {
        this.startPrintCheck();

    }

    @Override
    public void initParams(Bundle bundle) {
        if (firstCreate) {
            Intent intent = getIntent();
            if (intent != null) {
                picPaths = intent.getStringArrayListExtra(EXTRA_SHOW_IMG_TYPE_PIC_STRS_KEY);
                // A missing extra falls back to the first page and, on the next line, to a hidden
                // bottom bar.
                currentPosition = intent.getIntExtra(EXTRA_SHOW_IMG_TYPE_POSITION_KEY, 0);
                showBottomLayout = intent.getBooleanExtra(EXTRA_SHOW_BOTTOM_LAYOUT_KEY, false);
            }
        } else {
            // These bundle keys are the ones onSaveInstanceState writes.
            picPaths = bundle.getStringArrayList("showTypePicList");
            currentPosition = bundle.getInt("showPicPosition", 0);
            showBottomLayout = bundle.getBoolean("showBottomLayout", false);
        }

        picAdapter = new SucaiPicPagerAdapter(this, picPaths, showBottomLayout, binding.bottomLayout);
        // The bottom bar is hidden only when it exists in the layout and was not requested.
        if (!showBottomLayout && binding.bottomLayout != null) {
            binding.bottomLayout.setVisibility(View.GONE);
        }
        binding.viewPager.setAdapter(picAdapter);
        binding.viewPager.addOnPageChangeListener(this);

        // Jumps and sets the title only for a non-empty list with an in-range position. For
        // example, position 2 of 5 paths shows "3/5"; otherwise the title is left untouched.
        if (!BaseActivity.isListEmpty(picPaths) && currentPosition < picPaths.size()) {
            binding.viewPager.setCurrentItem(currentPosition);
            titleView.setText((currentPosition + 1) + "/" + picPaths.size());
        }

        // A tap on a picture leaves the screen through onBackPressed, so the title views are
        // hidden first.
        picAdapter.setListener(this::finishOnPicTap);
    }

    private void finishOnPicTap(View view, int position) {
        onBackPressed();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {
        if (this.picPaths == null)
            return;
        // 切换页面时还原当前页及相邻页的缩放
        if (binding.viewPager.getChildAt(currentPosition) != null) {
            PhotoView photoView = (PhotoView) binding.viewPager.getChildAt(currentPosition);
            photoView.setScale(1);
        }
        // The bounds checks keep getChildAt from being asked for the child after the last one, or
        // for index -1.
        if (binding.viewPager.getChildCount() > currentPosition + 1 && binding.viewPager.getChildAt(currentPosition + 1) != null) {
            PhotoView photoView = (PhotoView) binding.viewPager.getChildAt(currentPosition + 1);
            photoView.setScale(1);
        }
        if (binding.viewPager.getChildCount() > 0 && currentPosition > 0
                && binding.viewPager.getChildAt(currentPosition - 1) != null) {
            PhotoView photoView = (PhotoView) binding.viewPager.getChildAt(currentPosition - 1);
            photoView.setScale(1);
        }
        // Updated only after the resets, so they act on the page being left and its neighbours
        // rather than on the new page.
        currentPosition = i;

        // Page index i is shown one-based, so i = 0 with four paths reads "1/4".
        titleView.setText((i + 1) + "/" + this.picPaths.size());
    }

    @Override
    public void onBackPressed() {
        titleView.setVisibility(View.GONE);
        leftTitleView.setVisibility(View.GONE);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (binding.viewPager != null) {
            // Views are removed and a collection requested before the base class tears down.
            binding.viewPager.removeAllViews();
        }
        System.gc();

        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] earg) {
        if ("VSON_BLE_DO_PRINT_CHECK_OK".equals(earg[0])) {
            // 打印检查通过：进入打印设置页面
            String connecedDeanme = ActivityManager.getInstance().getTopActivityName();
            // Acts only when this activity is the top activity, or when no top name is known, so
            // other screens that receive the same event do not also react.
            if (TextUtils.isEmpty(connecedDeanme)
                    || simpleName.equals(connecedDeanme)) {
                printChecked = true;
                // Only the ok branch checks that the current path is non-empty before taking the
                // bitmap.
                if (TextUtils.isEmpty(picPaths.get(currentPosition))) {
                    showMessage(this.activity, getString(R.string.connect_printer_pic_null_hint));
                    return;
                }
                final Bitmap showPageBitmap = this.picAdapter.getPageBitmap(currentPosition);
                if (showPageBitmap != null) {
                    // The bitmap is handed over through a static field rather than the Intent, and
                    // the next screen is opened only when a bitmap exists.
                    PrinterSettings.previewBitmap = showPageBitmap;

                    this.startActivityOf(PrinterPrintSetActivity.class);
                } else {
                    showMessage(this.activity, getString(R.string.connect_printer_pic_null_hint));
                }
            }
        } else if ("VSON_BLE_DO_PRINT_CHECK_NG".equals(earg[0])) {
            // 打印检查未通过：先进入连接打印机页面
            String connecedDeanme = ActivityManager.getInstance().getTopActivityName();
            if (TextUtils.isEmpty(connecedDeanme)
                    || simpleName.equals(connecedDeanme)) {
                // The failed-check branch also stores the bitmap, so the picture is ready once a
                // printer has been connected.
                printChecked = true;

                final Bitmap showPageBitmap = this.picAdapter.getPageBitmap(currentPosition);
                if (showPageBitmap != null) {
                    PrinterSettings.previewBitmap = showPageBitmap;

                    this.startActivityOf(
                            ConnectPrinterActivity.class);
                } else {
                    showMessage(this.activity, getString(R.string.connect_printer_pic_null_hint));
                }
            }
        }
    }

    private void postPicToTuYa() {
        // The marker String[] is posted before the bitmap. If the current page has no bitmap, only
        // the marker is sent.
        EventBus.getDefault().post(new String[]{"cn.com.pritarel.myprinter.activity.Printer.erroredit.PrintTuYaActivity.READY_SEND_TUYA_PIC"});
        //传递当前选择的图片
        final Bitmap showPageBitmap = this.picAdapter.getPageBitmap(currentPosition);
        if (showPageBitmap != null) {
            EventBus.getDefault().post(showPageBitmap);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys must match the ones read back in initParams.
        outState.putStringArrayList("showTypePicList", picPaths);
        outState.putInt("showPicPosition", currentPosition);
        outState.putBoolean("showBottomLayout", showBottomLayout);
        // The keys are written before the base class saves its own state.
        super.onSaveInstanceState(outState);
    }
}
