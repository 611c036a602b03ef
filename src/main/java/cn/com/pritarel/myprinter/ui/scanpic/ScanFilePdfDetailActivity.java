/*
 * Shows a PDF file in a swipeable viewer, lets the user pick pages, and renders those pages into
 * one tall bitmap for the printing screens. The file is opened twice: once by the on-screen viewer
 * and once as a PdfiumCore document used for off-screen rendering. The per-page checkbox, the
 * all/current radio buttons and a two-column range picker all write the shared selectedPages list
 * of 0-based page indices stored as strings. When a print-check event arrives, a worker thread
 * builds the bitmap. The UI thread then stores it in PrinterSettings.previewBitmap and opens
 * either the print settings screen or the printer connection screen.
 */
package cn.com.pritarel.myprinter.ui.scanpic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import app.binding.ActivityScanFileDetailBinding;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.VsonDocument;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.ui.scanpic.documentutil.PdfPageRenderer;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import log.Logger;

public class ScanFilePdfDetailActivity extends BaseActivity<ActivityScanFileDetailBinding> {

    /**
     * Intent extra key under which the VsonDocument parcel is expected when the activity is first
     * created.
     */
    public static final String EXTRA_FILE_BEAN = "file_bean";

    private VsonDocument document;

    private String filePath;

    private PdfiumCore pdfiumCore;

    private PdfDocument pdfDocument;

    /**
     * Holds 0-based page indices as strings; buildPrintBitmap sorts them numerically before use,
     * so the order of insertion does not matter.
     */
    private List<String> selectedPages;//所有选中的页数

    /**
     * Stays 0 until the viewer reports its first render; onPageChanged and onPageCheckChanged
     * ignore events while it is 0.
     */
    private int pageCount = 0;

    /**
     * Height in pixels of one page at the 576-pixel print width; 500 is used only until
     * onLoadComplete replaces it with the PDF's own aspect ratio.
     */
    private int pageHeight = 500;

    /**
     * Holds the 1-based page numbers 1..N, filled once the page count is known.
     */
    private List<Integer> pageNumbers = new ArrayList<>();//用于PickerView picker1

    /**
     * Entry i lists the end pages offered for start page pageNumbers[i]; with N = 3 this is
     * [[2,3],[3],[3]], so the last start page pairs only with itself.
     */
    private List<List<Integer>> rangeEnds = new ArrayList<>(); //用于PickerView picker2

    /**
     * Remembered across picker instances so a newly built picker reopens at the previous range.
     */
    private int lastOption1 = 0; // 上一次选中的 option1
    private int lastOption2 = 0; // 上一次选中的 option2

    /**
     * Passed to BitmapUtils.toPrintBitmap as the rotation for the final print image.
     */
    private int rotation = 180;

    private OptionsPickerView pickerView;

    /**
     * True while buildPrintBitmap is drawing pages on a worker thread; onPageChanged skips
     * checkbox updates during that time.
     */
    private boolean rendering = false;

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Restored in initParams when the activity is recreated, because firstCreate is then
        // false.
        outState.putParcelable("vsonDocument",document);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // A new launch reads the intent extra, while a recreated activity reads the copy saved in
        // onSaveInstanceState; if neither yields a document, the screen closes.
        if (firstCreate) {
            document = getIntent().getParcelableExtra(EXTRA_FILE_BEAN);
        } else {
            document = savedInstanceState.getParcelable("vsonDocument");
        }
        if (document == null) {
            finish();
            return;
        }

        filePath = document.getPath();
        // With no path, nothing is loaded and no progress dialog is shown, so the screen stays on
        // the placeholder labels from initView.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        //初始化
        getPrintHelper().showProgressDialog(getString(R.string.scan_file_detail_loading_txt));
        try {
            // The viewer loads the file for display, while the separate PdfiumCore document below
            // is used only for rendering pages into print bitmaps; both need the same file path.
            loadPdfViewer();

            ParcelFileDescriptor fd = getContentResolver().openFileDescriptor(Uri.fromFile(new File(filePath)), "r");
            pdfiumCore = new PdfiumCore(activityContext);
            pdfDocument = pdfiumCore.newDocument(fd);
        } catch (Exception e) {
            // Any failure to open the file dismisses the loading dialog and shows the read-failure
            // toast.
            runOnUiThread(this::showReadFailure);
            return;
        }
    }

    /**
     * Reached from both onBackPressed and onDestroy; the isRecycled check and the nulling of
     * pdfDocument make the second call skip work already done.
     */
    private void releasePdfResources() {
        try {
            if (binding.pdfViewPdfDetail != null && !binding.pdfViewPdfDetail.isRecycled()) {
                binding.pdfViewPdfDetail.recycle();
                PdfPageRenderer.getInstance().clearCache();
            }
            if (pdfiumCore != null && pdfDocument != null) {
                pdfiumCore.closeDocument(pdfDocument);
                pdfDocument = null;
            }
        } catch (Exception e) {
            Logger.log("txt---onDestroy-->" + e.toString());
        }
    }

    /**
     * Runs on a worker thread from startPrintFlow or startConnectFlow; pages are sorted by numeric
     * value because plain string order would put "10" before "2". Returns null after any exception
     * or OutOfMemoryError.
     */
    private Bitmap buildPrintBitmap() {
        try {
            // The height grows with the number of selected pages; with 815-pixel pages, 10 pages
            // give 576 x 8150. Callers only get here with a non-empty selection, because a zero
            // height is rejected by createBitmap. Pages are stacked in page order.
            selectedPages.sort((a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
            Bitmap result = Bitmap.createBitmap(576, pageHeight * selectedPages.size(), Bitmap.Config.ARGB_8888);
            result.setHasAlpha(true);
            result.setHasMipMap(true);
            Canvas canvas = new Canvas(result);
            BitmapUtils.prepareCanvas(canvas);
            rendering = true;
            // Page i of the sorted selection is drawn at y = pageHeight * i; a page whose render
            // returns null leaves a blank band of that height.
            for (int i = 0; i < selectedPages.size(); i++) {
                Bitmap bitmap = PdfPageRenderer.getInstance().renderPage(pdfiumCore, pdfDocument, filePath, Integer.parseInt(selectedPages.get(i)), 576, pageHeight);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, 0, pageHeight * i, null);
                }
            }
            rendering = false;
            return BitmapUtils.toPrintBitmap(576, result, rotation, false);
        } catch (Exception | OutOfMemoryError e) {
            // The flag must be cleared on failure too, or onPageChanged would stop updating the
            // checkbox.
            rendering = false;
            runOnUiThread(() -> getPrintHelper().showToastDialog("请选择少一点页面打印", ToastDialog.Type.ERROR));
        }
        return null;
    }

    private void loadPdfViewer() {
        binding.pdfViewPdfDetail.fromFile(new File(filePath))
                .enableSwipe(true)
                .swipeHorizontal(true)
                .enableDoubletap(true)
                .defaultPage(0)
                .onPageChange(this::onPageChanged)
                .onRender(this::onLoadComplete)
                .spacing(20)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0)
                .load();
        binding.pdfViewPdfDetail.setPdfViewTouchCallBack(this::onPdfTouched);
    }

    private void showReadFailure() {
        getPrintHelper().dismissLoading();
        getPrintHelper().showToastDialog(getString(R.string.scan_file_read_fail_hint), ToastDialog.Type.ERROR);
    }

    /**
     * Sets the checkbox to match whether the newly shown page is selected; because the state then
     * agrees with the list, the check listener it may trigger adds or removes nothing.
     */
    private void onPageChanged(int page, int pageCount) {
        if (rendering) {
            return;
        }
        if (this.pageCount == 0) {
            return;
        }
        binding.cbScanFileDetailPdfDetail.setChecked(selectedPages.contains(String.valueOf(page)));
        binding.cbScanFileDetailPdfDetail.setText(String.format(getString(R.string.scan_file_detail_print_current_txt), (page + 1), this.pageCount));
    }

    /**
     * Fills the renderer's cache at the same 576 x pageHeight size that buildPrintBitmap later
     * asks for; failures are only logged.
     */
    private void preloadPageBitmap(int pageCount) {
        try {
            PdfPageRenderer.getInstance().preloadPages(pdfiumCore, pdfDocument, filePath, pageCount, 576, pageHeight);
        } catch (Exception e) {
            Logger.log("loadAllBitmapFromPdf----" + e.toString());
        }
    }

    /**
     * Runs when the viewer first renders: it records the page count, builds the picker columns,
     * and selects the first page by default.
     */
    private void onLoadComplete(int pageCount, float pageWidth, float pageHeight) {
        getPrintHelper().dismissLoading();
        this.pageCount = pageCount;
        if (pageNumbers != null) {
            for (int i = 0; i < pageCount; i++) {
                pageNumbers.add(i + 1);
            }
            for (int i = 0; i < pageNumbers.size(); i++) {
                if (i == pageNumbers.size() - 1) {// 如果是最后一个元素，直接添加到 rangeEnds
                    rangeEnds.add(pageNumbers.subList(i, pageNumbers.size()));
                } else {
                    rangeEnds.add(pageNumbers.subList(i + 1, pageNumbers.size()));
                }
            }
        }
        // The total label shows the count after page 0 is added below; for one page the second
        // value is (int) (1 * 8.4 + 1) = 9.
        binding.tvScanFileDetailPrintTotalPdfDetail.setText(String.format(getString(R.string.scan_file_detail_print_total_txt), selectedPages.size() + 1, (int) ((selectedPages.size() + 1) * 8.4f + 1)));
        binding.cbScanFileDetailPdfDetail.setText(String.format(getString(R.string.scan_file_detail_print_current_txt), 1, this.pageCount));

        // Page 0 is added before the checkbox is ticked, so the check listener, with the viewer on
        // its default first page, finds it already present and does not add it twice.
        selectedPages.add(String.valueOf(0));//添加第一页到选中
        binding.cbScanFileDetailPdfDetail.setChecked(true);
        // The parameter pageHeight shadows the field; for a 612 x 792 page this gives (int) (576 *
        // 792 / 612) = 745.
        this.pageHeight = (int) (576 * pageHeight / pageWidth);//根据PDF的比例计算出页面高度
        // Runs after pageHeight is set so that the preloaded bitmaps have the final size.
        ThreadUtils.execute(() -> preloadPageBitmap(pageCount));//预加载所有Bitmap到内存
    }

    /**
     * Any touch on the PDF closes the settings panel and unchecks the mode buttons.
     */
    private void onPdfTouched() {
        binding.llScanFileDetailSettingPdfDetail.setVisibility(View.GONE);
        binding.rgsScanFileDetailPdfDetail.clearCheck();
    }

    @Override
    public void initView() {
        binding.tvScanFileDetailPrintTotalPdfDetail.setText(String.format(getString(R.string.scan_file_detail_print_total_txt), 0, 9));
        binding.cbScanFileDetailPdfDetail.setText(String.format(getString(R.string.scan_file_detail_print_current_txt), 0, 0));

        selectedPages = new ArrayList<>();

        binding.cbScanFileDetailPdfDetail.setOnCheckedChangeListener(this::onPageCheckChanged);
        binding.rgsScanFileDetailPdfDetail.setOnCheckedChangeListener(this::onSelectModeChanged);
        binding.rgsScanFileDetailSettingPdfDetail.setOnCheckedChangeListener(this::onPageSettingChanged);

    }

    /**
     * The total label is updated before the list changes, using size + 1 or size - 1, so it shows
     * the count after the change; for example, going from 2 to 3 pages shows 3 and (int) (3 * 8.4
     * + 1) = 26.
     */
    private void onPageCheckChanged(CompoundButton button, boolean checked) {
        if (pageCount == 0) {
            return;
        }
        String selectedPage = String.valueOf(binding.pdfViewPdfDetail.getCurrentPage());
        if (checked) {//选中则加入，更新预览数
            if (!selectedPages.contains(selectedPage)) {
                binding.tvScanFileDetailPrintTotalPdfDetail.setText(String.format(getString(R.string.scan_file_detail_print_total_txt), selectedPages.size() + 1, (int) ((selectedPages.size() + 1) * 8.4f + 1)));
                selectedPages.add(selectedPage);
            }
        } else if (!selectedPages.isEmpty() && selectedPages.contains(selectedPage)) {
            binding.tvScanFileDetailPrintTotalPdfDetail.setText(String.format(getString(R.string.scan_file_detail_print_total_txt), selectedPages.size() - 1, (int) ((selectedPages.size() - 1) * 8.4f + 1)));
            selectedPages.remove(selectedPage);
        }
    }

    /**
     * clearCheck fires this listener again with no checked id, which matches neither branch, so it
     * is a no-op.
     */
    private void onSelectModeChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb1_scan_file_detail_pdf_detail) {
            binding.llScanFileDetailSettingPdfDetail.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.rb2_scan_file_detail_pdf_detail) {
            binding.llScanFileDetailSettingPdfDetail.setVisibility(View.GONE);
            binding.rgsScanFileDetailPdfDetail.clearCheck();
            // Printing starts only with at least one selected page, which is what lets
            // buildPrintBitmap avoid a zero-height bitmap.
            if (selectedPages.isEmpty()) {
                getPrintHelper().showToastDialog(getString(R.string.scan_file_detail_print_page_0_hint), ToastDialog.Type.ERROR);
            } else {
                startPrintCheck();//设置完毕进行检查
            }
        }
    }

    /**
     * Any other id, including the range option whose picker is opened by a click handler, leaves
     * the selection as it is but still refreshes the label and checkbox.
     */
    private void onPageSettingChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_scan_file_detail_setting1_pdf_detail) {//全部
            selectedPages.clear();
            for (int i = 0; i < pageCount; i++) {
                selectedPages.add(String.valueOf(i));
            }
        } else if (checkedId == R.id.rb_scan_file_detail_setting2_pdf_detail) {//当前
            selectedPages.clear();
            selectedPages.add(String.valueOf(binding.pdfViewPdfDetail.getCurrentPage()));
        }
        binding.tvScanFileDetailPrintTotalPdfDetail.setText(String.format(getString(R.string.scan_file_detail_print_total_txt), selectedPages.size(), (int) (selectedPages.size() * 8.4f + 1)));
        binding.cbScanFileDetailPdfDetail.setChecked(selectedPages.contains(String.valueOf(binding.pdfViewPdfDetail.getCurrentPage())));
    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        clicksOfId(R.id.iv_scan_file_detail_left_pdf_detail).subscribe(this::onPrevPage);
        clicksOfId(R.id.iv_scan_file_detail_right_pdf_detail).subscribe(this::onNextPage);
        clicksOfId(R.id.rb_scan_file_detail_setting3_pdf_detail).subscribe(this::onPickerRequested);
    }

    private void onPickerRequested(Object object) throws Exception {
        showPagePicker();
    }

    private void onPrevPage(Object object) throws Exception {
        binding.llScanFileDetailSettingPdfDetail.setVisibility(View.GONE);
        binding.rgsScanFileDetailPdfDetail.clearCheck();
        // Moves one page back from the viewer's current page and hides the settings panel, as
        // onNextPage does in the other direction.
        binding.pdfViewPdfDetail.jumpTo(binding.pdfViewPdfDetail.getCurrentPage() - 1, true);
    }

    private void onNextPage(Object object) throws Exception {
        binding.llScanFileDetailSettingPdfDetail.setVisibility(View.GONE);
        binding.rgsScanFileDetailPdfDetail.clearCheck();
        binding.pdfViewPdfDetail.jumpTo(binding.pdfViewPdfDetail.getCurrentPage() + 1, true);
    }

    /**
     * Applies the range live while the wheels turn, so the Cancel and Submit buttons only need to
     * close the picker.
     */
    private void onOptionsSelected(int options1, int option2, int options3) {
        if (pageNumbers.isEmpty()) return;

        //判断当前选中和上次不同时滚动picker2到最前
        if (lastOption1 != options1) {
            // When the start page changes, the end wheel is reset to its first entry, because the
            // old end index may not exist in the new, shorter list.
            pickerView.setSelectOptions(options1, 0);
        }

        lastOption1 = options1;
        lastOption2 = option2;

        try {
            // A stale option2 that is out of range throws here, before the clear, so the earlier
            // selection is kept and the error is only logged.
            binding.tvScanFileDetailSetting3PdfDetail.setText(pageNumbers.get(options1) + "~" + rangeEnds.get(options1).get(option2));
            selectedPages.clear();

            // Converts 1-based page numbers to 0-based indices; a range of 2~4 selects "1", "2"
            // and "3".
            for (int i = pageNumbers.get(options1); i < rangeEnds.get(options1).get(option2) + 1; i++) {
                selectedPages.add(String.valueOf(i - 1));
            }
        } catch (Exception e) {
            logError("onOptionsSelectChanged--->" + e.toString());
        }

    }

    private void dismissPicker(View view) {
        if (pickerView != null) {
            pickerView.dismiss();
        }
    }

    private void bindPickerButtons(View view) {
        // Both buttons only dismiss the picker, since the selection was already written by
        // onOptionsSelected.
        View.OnClickListener listener = this::dismissPicker;
        view.findViewById(R.id.btnCancel).setOnClickListener(listener);
        view.findViewById(R.id.btnSubmit).setOnClickListener(listener);
    }

    /**
     * A new picker is built on each request and set to the last chosen options; the two columns
     * are linked, so the second shows rangeEnds[option1].
     */
    private void showPagePicker() {
        Dialog dialog;
        pickerView = new OptionsPickerBuilder(this, null)
                .setOptionsSelectChangeListener(this::onOptionsSelected)
                .setSelectOptions(lastOption1, lastOption2)
                .setLabels(getString(R.string.scan_file_select_page_mid_tex), null, null)
                .isCenterLabel(true)
                .setItemVisibleCount(5)
                .setLayoutRes(R.layout.pickerview_options_page_select, this::bindPickerButtons)
                .build();

        dialog = pickerView.getDialog();
        // The dialog container fills the width and sits at the bottom with a dimmed background.
        if (dialog != null) {
            final FrameLayout.LayoutParams pickLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            pickLayoutParams.leftMargin = 0;
            pickLayoutParams.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(pickLayoutParams);
            Window window = dialog.getWindow();
            if (window != null) {
                // 设置窗口动画和位置
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
                window.setDimAmount(0.3f);
            }
        }
        pickerView.setPicker(pageNumbers, rangeEnds, null);
        pickerView.show();
    }

    @Override
    public ActivityScanFileDetailBinding inflateBinding() {
        return ActivityScanFileDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    public int getTitleBarId() {
        return R.id.titleBar;
    }


    @Override
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(String[] event) {
        String topActivity;
        // Events are ignored unless this activity is on top or no top name is known; the OK result
        // leads to the print settings screen and the NG result leads to the connect-printer
        // screen.
        if ("VSON_BLE_DO_PRINT_CHECK_OK".equals(event[0])) {
            topActivity = ActivityManager.getInstance().getTopActivityName();
            if (!TextUtils.isEmpty(topActivity) && !simpleName.equals(topActivity)) {
                return;
            }
            printChecked = true;
            if (!selectedPages.isEmpty()) {
                getPrintHelper().showProgressDialog("");
                // The bitmap is built off the UI thread because rendering every selected page can
                // be slow and memory-heavy.
                ThreadUtils.execute(this::startPrintFlow);
            }
        } else if ("VSON_BLE_DO_PRINT_CHECK_NG".equals(event[0])) {
            topActivity = ActivityManager.getInstance().getTopActivityName();
            if (!TextUtils.isEmpty(topActivity) && !simpleName.equals(topActivity)) {
                return;
            }
            printChecked = true;
            if (!selectedPages.isEmpty()) {
                getPrintHelper().showProgressDialog("");
                ThreadUtils.execute(this::startConnectFlow);
            }
        }
    }

    private void startPrintFlow() {
        // in-memory async bitmap handoff
        Bitmap captured = buildPrintBitmap();
        // The bitmap, which may be null, is sent back to the UI thread to dismiss the progress
        // dialog and navigate.
        runOnUiThread(() -> onPrintBitmapReady(captured));
    }

    private void onPrintBitmapReady(Bitmap bitmap) {
        getPrintHelper().dismissLoading();
        clearPopups();
        if (bitmap != null) {
            // PrinterSettings.previewBitmap is set before starting the next screen so that screen
            // can read the image from it.
            PrinterSettings.previewBitmap = bitmap;
            startActivityOf(PrinterPrintSetActivity.class);
        } else {
            showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
        }
    }

    private void startConnectFlow() {
        // in-memory async bitmap handoff
        Bitmap captured = buildPrintBitmap();
        // Same flow as startPrintFlow, except that the result leads to ConnectPrinterActivity.
        runOnUiThread(() -> onConnectBitmapReady(captured));
    }

    private void onConnectBitmapReady(Bitmap bitmap) {
        getPrintHelper().dismissLoading();
        clearPopups();
        if (bitmap != null) {
            PrinterSettings.previewBitmap = bitmap;
            startActivityOf(ConnectPrinterActivity.class);
        } else {
            showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resources are released here as well as in onDestroy; the guards in releasePdfResources
        // make the second call harmless.
        releasePdfResources();
    }

    @Override
    public void onDestroy() {
        releasePdfResources();
        super.onDestroy();
    }
}
