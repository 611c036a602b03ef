/*
 * Shows a swipeable list of image paths or URLs through a PhotoPagerAdapter. The list comes from
 * the launching intent or from saved state. currentPosition follows the pager, so every action
 * works on the visible image and the title reads "n/total". The bottom bar and the title-bar popup
 * trigger delete, play, edit, share, print and save-to-gallery. Play and edit look up the drawing
 * record for the current picture on a worker thread, then return to the UI thread with
 * runOnUiThread to start the next screen. Printing is two steps: a click calls startPrintCheck,
 * and the String[] result arrives through EventBus in onEventMainThread.
 */
package cn.com.pritarel.myprinter.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import viewbinding.HomePicDetailBinding;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.PrintElement;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.ConfirmDialog;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.draw.FlipDrawActivity;
import cn.com.pritarel.myprinter.ui.draw.PlayDrawActivity;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.widget.customviews.ShareResultDialog;

import com.SuperKotlin.pictureviewer.PhotoView;
import com.bumptech.glide.Glide;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @apiNote 打印图片大图
 */
public class HomePicDetailActivity extends BaseActivity<HomePicDetailBinding>
        implements ViewPager.OnPageChangeListener {

    /**
     * 图片路径的集合
     */
    private ArrayList<String> imageUrls;
    /**
     * Index into imageUrls of the page on screen. onPageSelected and deletePic update it, and
     * every per-image action reads it.
     */
    private int currentPosition = 0;
    private PhotoPagerAdapter adapter;
    /**
     * showTitleLayout selects the mode with the bottom bar shown. showTitleCloudLayout selects the
     * mode that leaves the bottom bar's visibility as the layout has it. When both are false, the
     * bottom bar is hidden.
     */
    private boolean showTitleLayout;
    private boolean showTitleCloudLayout;
    /**
     * A new popup is created on each popSelectDialog call, and this stays null until the title-bar
     * menu has been opened, so openFlipDraw tests it for null.
     */
    private PopupWindow popupWindow = null;
    /**
     * 是否从绘本执行解析而返回
     */
    private boolean returnFromEdit = false;

    /**
     * Passes the current picture's name to the dialog. The positive button runs deletePic, and the
     * negative button only closes the dialog.
     */
    private void showDeleteConfirm() {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        String picName = imageUrls.get(currentPosition);
        confirmDialog.showDialog(getString(R.string.show_pic_detail_delete_hint), "",
                picName,
                getString(R.string.show_pic_detail_delete_delete),
                v -> deletePic(confirmDialog, v),
                getString(R.string.show_pic_detail_delete_not_allow),
                v -> confirmDialog.dismissDialog(),
                false);
    }

    private void deletePic(ConfirmDialog confirmDialog, View v) {
        // 从集合和数据库中删除该图片
        String picName = imageUrls.get(currentPosition);
        // remove(Object) drops the first entry equal to picName, so with duplicate paths that
        // first copy is removed. The adapter holds this same list, so the pager sees the removal.
        imageUrls.remove(picName);
        // Re-attaching the adapter makes the pager drop its pages, and because getItemPosition
        // returns POSITION_NONE, the notify rebuilds each page from the shorter list. setAdapter
        // also puts the pager back on page 0, so setCurrentItem below restores the position.
        binding.viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // 数据库
        DbOperations.deleteDrawByPicName(picName);

        // delete message
        String[] messageArr = {"PIC_main.delete", picName};
        // Tells other EventBus subscribers the file is gone: element 0 is the message key and
        // element 1 is the picture name.
        EventBus.getDefault().post(messageArr);
        confirmDialog.dismissDialog();

        // Example: with three pictures and index 2 shown, deletion leaves two, moves to index 1
        // and sets the title "2/2". Deleting at index 0 stays at 0 and shows the new first
        // picture. Deleting the only picture leaves the screen.
        if (!imageUrls.isEmpty()) {
            // 删除后显示前一张
            if (currentPosition > 0) {
                currentPosition--;
            }
            binding.viewPager.setCurrentItem(currentPosition);
            setTitle((currentPosition + 1) + "/" + imageUrls.size());
        } else {
            onBackPressed();
        }
    }

    /**
     * 保存到系统相册
     */
    private void savePicToGallery(View view) {
        // Reads the path on the UI thread before handing off, so a later page change doesn't alter
        // which picture is saved.
        String picInfo = imageUrls.get(currentPosition);
        // Glide's get() must not run on the main thread.
        ThreadUtils.execute(() -> saveToGallery(picInfo));
    }

    private void saveToGallery(String picInfo) {
        // Keeps the text from the last '/' onwards, slash included: "dir/b.png" gives "/b.png". A
        // string with no '/' makes lastIndexOf return -1, and substring throws before the try
        // block.
        String picName = picInfo.substring(picInfo.lastIndexOf("/"), picInfo.length());
        try {
            // Glide loads local paths and remote URLs alike, and get() blocks until the bitmap is
            // decoded. Any failure while loading or saving is only printed, and no success message
            // appears.
            Bitmap bitmap = Glide.with(activityContext)
                    .asBitmap()
                    .load(picInfo)
                    .submit()
                    .get();
            BitmapUtils.saveImageToGallery(this, picName, bitmap);
            runOnUiThread(this::onSavedToGallery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread after a save. The popup exists here because saving is only reachable
     * from the popup's OK button.
     */
    private void onSavedToGallery() {
        ConfirmDialog.showDelayedMessage(activity, getString(R.string.homePicDetail_at_save_pic_success_hint), 2000L);
        popupWindow.dismiss();
    }

    private void dismissPopup(View view) {
        popupWindow.dismiss();
    }

    /**
     * Restores the full window opacity that popSelectDialog lowered to 0.6 while the popup is
     * open.
     */
    private void onPopupDismissed() {
        BaseActivity.setWindowAlpha(activity, 1f);
    }

    private void onDeleteClicked(Object o) throws Exception {
        showDeleteConfirm();
    }

    private void showNoRecordHint() {
        activity.showMessageDelayed(activity, getString(R.string.play_draw_no_record_play), 1500L);
    }

    /**
     * Runs on a worker thread. If the stored record's content equals its font name, the record is
     * replaced by the one AppSettings returns for that font name, and a progress indicator is
     * shown meanwhile. A null record or null content skips this step. Either way, loadDrawPerPens
     * receives the record and reports to onEditDrawLoaded.
     */
    private void openDrawEdit() {
        PrintElement pe = DbOperations.findDrawByPicName(imageUrls.get(currentPosition));
        if (pe != null) {
            if (pe.getContent() != null) {
                if (pe.getContent().equals(pe.getFontName())) {
                    showProgress(activity, getString(R.string.play_draw_server_waiting_hint), false);
                    pe = AppSettings.getDrawRecord(activityContext, pe.getFontName());
                }
            }
        }
        DbOperations.loadDrawPerPens(pe, this::onEditDrawLoaded);
    }

    private void onDrawEditClicked(Object o) throws Exception {
        // Set before loading, so onRestart rebuilds the pager when this screen comes back.
        returnFromEdit = true;
        ThreadUtils.execute(this::openDrawEdit);
    }

    private void onSharePrintClicked(Object o) throws Exception {
        startPrintCheck();
    }

    /**
     * Posts the decoded current picture first and the loaded list second, both through EventBus.
     */
    private void sendDrawData(List list) {
        EventBus.getDefault().post(BitmapFactory.decodeFile(imageUrls.get(currentPosition)));
        EventBus.getDefault().post(list);
    }

    /**
     * Puts the three values in as extras, starts PlayDrawActivity, then waits 500 ms on the
     * message handler before posting the picture and list.
     */
    private void openPlayDraw(int w, int pm, int h, List list) {
        Intent i = new Intent(activityContext, PlayDrawActivity.class);
        i.putExtra("cn.com.pritarel.myprinter.activity.btDraw.PlayDrawActivity.w", w);
        i.putExtra("cn.com.pritarel.myprinter.activity.btDraw.PlayDrawActivity.pm", pm);
        i.putExtra("cn.com.pritarel.myprinter.activity.btDraw.PlayDrawActivity.h", h);

        activityContext.startActivity(i);

        getMessageHandler().postDelayed(() -> sendDrawData(list), 500L);
    }

    /**
     * Callback from loadDrawPerPens, and both outcomes go through runOnUiThread. An empty list
     * shows a 1.5 s no-record hint instead of opening playback. Otherwise the record's type, font
     * size and width become the three extras.
     */
    private void onDrawLoaded(PrintElement dwo, List list) {
        if (list.isEmpty()) {
            runOnUiThread(this::showNoRecordHint);
        } else {
            int w = dwo.getType();
            int pm = dwo.getFontSize();
            int h = dwo.getWidth();

            runOnUiThread(() -> openPlayDraw(w, pm, h, list));
        }
    }

    /**
     * Same record lookup and replacement as openDrawEdit but without the progress indicator, and
     * it feeds onDrawLoaded instead.
     */
    private void loadDrawForPlay() {
        PrintElement pe = DbOperations.findDrawByPicName(imageUrls.get(currentPosition));
        if (pe != null) {
            if (pe.getContent() != null) {
                if (pe.getContent().equals(pe.getFontName())) pe = AppSettings.getDrawRecord(activityContext, pe.getFontName());
            }
        }
        DbOperations.loadDrawPerPens(pe, this::onDrawLoaded);
    }

    private void onDrawPlayClicked(Object o) throws Exception {
        ThreadUtils.execute(this::loadDrawForPlay);
    }

    private void onShareClicked(Object o) {
        new ShareResultDialog(this, getString(R.string.app_name), imageUrls.get(currentPosition)).show();
    }

    /**
     * Opens FlipDrawActivity with the current path and finishes this screen, so the editor
     * replaces it in the back stack.
     */
    private void openFlipDraw() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        BitmapUtils.startActivityWithPath(activityContext, FlipDrawActivity.class, imageUrls.get(currentPosition));
        finish();
    }

    /**
     * Ignores the loaded record and list, so only the current path reaches the editor. clearPopups
     * runs on the calling thread before the switch to the UI thread.
     */
    private void onEditDrawLoaded(PrintElement pe, List list) {
        clearPopups();
        runOnUiThread(this::openFlipDraw);
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    public void initView() {
    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        clicksOfId(R.id.show_delete_image).subscribe(this::onDeleteClicked);
        clicksOfId(R.id.show_draw_play_image).subscribe(this::onDrawPlayClicked);
        clicksOfId(R.id.show_share_image).subscribe(this::onShareClicked);
        clicksOfId(R.id.show_draw_edit_image).subscribe(this::onDrawEditClicked);
        clicksOfId(R.id.show_share_print).subscribe(this::onSharePrintClicked);
    }

    @Override
    public HomePicDetailBinding inflateBinding() {
        return HomePicDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        popSelectDialog(titleBar);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // firstCreate picks the source: the launching intent on a fresh start, or on recreation
        // the bundle written by onSaveInstanceState. With no intent, the method returns before any
        // adapter exists.
        if (firstCreate) {
            Intent intent = getIntent();
            if (intent != null) {
                imageUrls = intent.getStringArrayListExtra("imgStrs");
                currentPosition = intent.getIntExtra("clickPosition", 0);
                showTitleLayout = intent.getBooleanExtra("showTitleLayout", false);
                showTitleCloudLayout = intent.getBooleanExtra("showTitleCloudLayout", false);
            } else {
                showToast(getString(R.string.homePicDetail_at_picinfos_error_hint));
                return;
            }
        } else {
            imageUrls = savedInstanceState.getStringArrayList("largeImageStrs");
            currentPosition = savedInstanceState.getInt("currentPosition", 0);
            showTitleLayout = savedInstanceState.getBoolean("showTitleLayout", false);
            showTitleCloudLayout = savedInstanceState.getBoolean("showTitleCloudLayout", false);
        }
        //设置菜单显示
        if (showTitleLayout) {
            binding.bottomBar.setVisibility(View.VISIBLE);
            adapter = new PhotoPagerAdapter(activityContext, imageUrls, findViewById(R.id.home_pic_detail_contentview), getTitleBar(), binding.bottomBar);
        } else if (showTitleCloudLayout) {
            adapter = new PhotoPagerAdapter(activityContext, imageUrls, findViewById(R.id.home_pic_detail_contentview), getTitleBar(), binding.bottomBar);
        } else {
            binding.bottomBar.setVisibility(View.GONE);
            getTitleBar().getRightView().setBackgroundResource(R.mipmap.home_pic_detail_more);
            adapter = new PhotoPagerAdapter(this, imageUrls, null, getTitleBar(), null);
        }

        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(this);
        binding.viewPager.setCurrentItem(currentPosition);
        // Example: clickPosition 2 among five images shows the third one and the title "3/5".
        setTitle((currentPosition + 1) + "/" + imageUrls.size());
    }

    /**
     * Resets zoom on every attached child page so returning to them shows them unzoomed. This
     * must run before currentPosition is overwritten.
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < binding.viewPager.getChildCount(); i++) {
            View child = binding.viewPager.getChildAt(i);
            if (child instanceof PhotoView)
                ((PhotoView) child).setScale(1);
        }
        currentPosition = position;
        setTitle((position + 1) + "/" + imageUrls.size());
    }

    @Override
    public void onBackPressed() {
        // Hides the bottom bar before the default back handling. deletePic also ends up here once
        // the list is empty.
        binding.bottomBar.setVisibility(View.GONE);
        super.onBackPressed();
    }

    /**
     * 处理打印检查的结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(String[] body) {
        // Both outcomes act only when this activity is on top or the top name is empty, so events
        // that arrive while another screen is on top are ignored. The bitmap reaches the next
        // screen through the static PrinterSettings.previewBitmap, not through the intent.
        if ("VSON_BLE_DO_PRINT_CHECK_OK".equals(body[0])) {
            String className = ActivityManager.getInstance().getTopActivityName();
            if (TextUtils.isEmpty(className) || simpleName.equals(className)) {
                printChecked = true;
                // Only the OK branch checks the path for emptiness. In both branches getBitmap
                // gives null when the page has no image yet.
                if (TextUtils.isEmpty(imageUrls.get(currentPosition))) {
                    showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
                } else {
                    // The copy is transformed by the page's current image matrix, and OK leads to
                    // PrinterPrintSetActivity while NG below leads to ConnectPrinterActivity.
                    Bitmap bitmap = adapter.getBitmap(currentPosition);
                    if (bitmap != null) {
                        PrinterSettings.previewBitmap = bitmap;
                        startActivityOf(PrinterPrintSetActivity.class);
                    } else {
                        showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
                    }
                }
            }
        } else if ("VSON_BLE_DO_PRINT_CHECK_NG".equals(body[0])) {
            String className = ActivityManager.getInstance().getTopActivityName();
            if (TextUtils.isEmpty(className) || simpleName.equals(className)) {
                printChecked = true;
                Bitmap bitmap = adapter.getBitmap(currentPosition);
                if (bitmap != null) {
                    PrinterSettings.previewBitmap = bitmap;
                    startActivityOf(ConnectPrinterActivity.class);
                } else {
                    showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only after the edit path. Re-attaching the adapter rebuilds every page, so the
        // images are reloaded, and setCurrentItem undoes the pager's jump back to page 0.
        if (returnFromEdit) {
            // 从绘本解析而归，则需要重置图片生成
            binding.viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            binding.viewPager.setCurrentItem(currentPosition);
            returnFromEdit = false;
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Keys must match those read back in initParams.
        outState.putStringArrayList("largeImageStrs", imageUrls);
        outState.putInt("currentPosition", currentPosition);
        outState.putBoolean("showTitleLayout", showTitleLayout);
        outState.putBoolean("showTitleCloudLayout", showTitleCloudLayout);
        super.onSaveInstanceState(outState);
    }

    /**
     * 弹出的菜单
     */
    public void popSelectDialog(View v) {
        // Inflated without a parent, so the popup's own size rules apply: full width, content
        // height. The fourth constructor argument makes it focusable, so it takes key input such
        // as back.
        View view = LayoutInflater.from(activityContext).inflate(R.layout.show_pic_detail_more_pop, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        TextView tvOk = (TextView) view.findViewById(R.id.shopic_detail_ok_tv);
        TextView tvShare = (TextView) view.findViewById(R.id.shopic_detail_share_tv);
        TextView tvCancel = (TextView) view.findViewById(R.id.shopic_detail_cancel_bt);
        // The three buttons save the current picture to the gallery, open the share dialog, or
        // close the popup. The share button leaves the popup open.
        tvOk.setOnClickListener(this::savePicToGallery);
        tvShare.setOnClickListener(this::onShareClicked);
        tvCancel.setOnClickListener(this::dismissPopup);
        // 设置window背后的颜色
        BaseActivity.setWindowAlpha(activity, 0.6f);
        // 监听poupwindow 消失的时候
        popupWindow.setOnDismissListener(this::onPopupDismissed);
        // 弹窗可响应触摸
        popupWindow.setTouchable(true);
        // 设置pop的背景不设置的话isOutsideTouchable无效
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 不能少
        // 设置popupwindow响应外部点击 就是说点击pop外的区域 关闭pop
        popupWindow.setOutsideTouchable(true);
        // Anchored to the title bar passed in by onRightClick, placed at the bottom of the window
        // with no offset.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0,0);
    }
}
