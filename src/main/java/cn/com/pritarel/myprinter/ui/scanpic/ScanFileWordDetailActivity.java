/*
 * Shows a Word document as a converted PDF, lets the user choose pages and font size, and sends
 * the chosen pages to printing. initParams gets the document and starts preparePdfFile on a worker
 * thread. That method converts to PDF if needed and then calls loadPdf on the UI thread, which
 * opens the file with Pdfium and the view. When the view reports the page count, onPdfLoaded
 * rebuilds the page lists and preloads page bitmaps in the background. selectedPages is shared by
 * the check box, radio groups and range picker, and renderPrintBitmap stacks those pages into one
 * bitmap. A print check result arriving over EventBus triggers that render before opening the
 * print-settings or connect screen.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.VsonDocument;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.ui.scanpic.documentutil.PdfPageRenderer;
import cn.com.pritarel.myprinter.ui.scanpic.documentutil.PdfFileExporter;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.binding.ScanFileWordDetailBinding;
import log.Logger;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

public class ScanFileWordDetailActivity extends BaseActivity<ScanFileWordDetailBinding> {
    public static final String EXTRA_FILE_BEAN = "file_bean";//传入的VsonDocument
    private String fileUrl;
    private String fileName;
    private String pdfPath;
    private VsonDocument vsonDocument;
    private PdfiumCore pdfiumCore;
    private PdfDocument pdfDocument;
    /**
     * Stays 0 until onPdfLoaded runs; page handlers use 0 to ignore events before the document is
     * ready.
     */
    private int pageCount = 0;
    /**
     * Height of one rendered page at width 576, placeholder until onPdfLoaded derives it from the
     * page aspect ratio.
     */
    private int pageHeight = 500;
    /**
     * Changed in steps of 5 by the font buttons and passed to every PDF conversion.
     */
    private int fontSize = 30; // 当前文本字号
    private OptionsPickerView pagePicker;
    /**
     * One-based page numbers 1..pageCount, the picker's first column.
     */
    private List<Integer> pageNumbers = new ArrayList<>();
    /**
     * For each start index, the end pages offered in the picker's second column; each entry is a
     * subList view of pageNumbers.
     */
    private List<List<Integer>> pageRanges = new ArrayList<>();
    /**
     * Zero-based page indices stored as strings; this is what gets printed.
     */
    private List<String> selectedPages;
    /**
     * Last picker positions, restored when the picker is rebuilt.
     */
    private int selectedOption1 = 0;
    private int selectedOption2 = 0;
    /**
     * Set while renderPrintBitmap draws pages so onPageChanged leaves the check box and label
     * alone.
     */
    private boolean rendering = false;
    /**
     * Rotation passed to BitmapUtils.toPrintBitmap for the final print image.
     */
    private int rotation = 180;
    /**
     * Serializes page preloading with closing a document, so a document is not closed while
     * preloadPages uses it.
     */
    private final Object documentLock = new Object();

    @Override
    public void initView() {
        // Placeholder counts shown until onPdfLoaded writes the real ones.
        binding.tvPrintTotal.setText(String.format(getString(R.string.scan_file_detail_print_total_txt), 0, 9));
        binding.cbCurrentPage.setText(String.format(getString(R.string.scan_file_detail_print_current_txt), 0, 0));
        selectedPages = new ArrayList<>();
        binding.cbCurrentPage.setOnCheckedChangeListener(this::onPageCheckChanged);
        binding.rgPrintMenu.setOnCheckedChangeListener(this::onPrintModeChanged);
        binding.rgPageSetting.setOnCheckedChangeListener(this::onPageSettingChanged);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        clicksOfId(R.id.iv_scan_file_detail_left_word_detail).subscribe(this::onPreviousPageClick);
        clicksOfId(R.id.iv_scan_file_detail_right_word_detail).subscribe(this::onNextPageClick);
        clicksOfId(R.id.bt_scan_file_detail_font_small_word_detail).subscribe(this::onSmallFontClick);
        clicksOfId(R.id.bt_scan_file_detail_font_large_word_detail).subscribe(this::onLargeFontClick);
        clicksOfId(R.id.rb_scan_file_detail_setting3_word_detail).subscribe(this::onPageRangeClick);
    }

    @Override
    public ScanFileWordDetailBinding inflateBinding() {
        return ScanFileWordDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    public int getTitleBarId() {
        return R.id.titleBar;
    }

    /**
     * Reads the document from the intent on first creation and from the "vsonDocument" key written
     * by onSaveInstanceState afterwards; without a document the screen closes.
     */
    @Override
    public void initParams(Bundle savedInstanceState) {
        if (firstCreate) {
            vsonDocument = getIntent().getParcelableExtra(EXTRA_FILE_BEAN);
        } else {
            vsonDocument = savedInstanceState.getParcelable("vsonDocument");
        }
        if (vsonDocument == null) {
            finish();
            return;
        }
        fileUrl = vsonDocument.getPath();
        if (!TextUtils.isEmpty(fileUrl)) {
            // Takes the text between the last "/" and the last "."; for example "/a/b/report.docx"
            // gives "report" and pdfPath becomes the app's external files dir plus "/report.pdf".
            fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.lastIndexOf("."));
            pdfPath = getExternalFilesDir(null).getAbsolutePath().concat("/").concat(fileName).concat(".pdf");
            // The dialog stays up until onPdfLoaded or a load failure dismisses it.
            getPrintHelper().showProgressDialog(getString(R.string.scan_file_detail_loading_txt));
            ThreadUtils.execute(this::preparePdfFile);
        }
    }

    @Override
    public void onBackPressed() {
        // Rendering is cancelled after the back navigation has been handled.
        super.onBackPressed();
        cancelRendering();
    }

    @Override
    public void onDestroy() {
        // Stops view rendering before the document is released.
        cancelRendering();
        closeDocumentLater();
        super.onDestroy();
    }

    /**
     * Closes the current document on a worker thread once documentLock is free. The field is
     * cleared first so later code no longer reaches a document being closed; the core and document
     * are captured in locals for the task.
     */
    private void closeDocumentLater() {
        if (pdfiumCore != null && pdfDocument != null) {
            PdfiumCore core = pdfiumCore;
            PdfDocument document = pdfDocument;
            pdfDocument = null;
            ThreadUtils.execute(() -> {
                synchronized (documentLock) {
                    core.closeDocument(document);
                }
            });
        }
    }

    /**
     * Recycles the PDF view only if not already recycled, and drops the renderer's cached pages;
     * failures are only logged.
     */
    private void cancelRendering() {
        try {
            if (binding.pdfView != null && !binding.pdfView.isRecycled()) {
                binding.pdfView.recycle();
                PdfPageRenderer.getInstance().clearCache();
            }
        } catch (Exception e) {
            Logger.log("txt---onDestroy-->" + e.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(String[] updates) {
        // Both results are handled only when this activity is on top, or the top name is unknown,
        // so other screens' checks are ignored. Both paths render the selected pages off the UI
        // thread; OK then opens print settings and NG opens the printer connection screen.
        if ("VSON_BLE_DO_PRINT_CHECK_OK".equals(updates[0])) {
            String localName1 = ActivityManager.getInstance().getTopActivityName();
            if (!TextUtils.isEmpty(localName1) && !this.simpleName.equals(localName1)) return;
            printChecked = true;
            getPrintHelper().showProgressDialog("");
            ThreadUtils.execute(this::prepareAndNavigateToPrintSet);
        } else if ("VSON_BLE_DO_PRINT_CHECK_NG".equals(updates[0])) {
            String localName2 = ActivityManager.getInstance().getTopActivityName();
            if (!TextUtils.isEmpty(localName2) && !this.simpleName.equals(localName2)) return;
            printChecked = true;
            getPrintHelper().showProgressDialog("");
            ThreadUtils.execute(this::prepareAndNavigateToConnectPrinter);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable("vsonDocument", vsonDocument);
        super.onSaveInstanceState(outState);
    }

    private void preparePdfFile() {
        File f = new File(pdfPath);
        // A file under 100 bytes is deleted so it is regenerated below instead of being opened.
        if (f.exists() && f.length() < 100) {
            f.delete();
        }
        // An existing converted PDF is reused, so a repeat visit skips conversion.
        if (!f.exists()) {
            // 从Word文件创建格式化的PDF文档
            PdfFileExporter.getInstance().convertToPdf(fileUrl, getExternalFilesDir(null).getAbsolutePath().concat("/").concat(fileName), fontSize);
        }
        runOnUiThread(this::loadPdf);
    }

    private void loadPdf() {
        if (!TextUtils.isEmpty(pdfPath)) {
            try {
                // 重置PDF文档
                if (pdfiumCore != null && pdfDocument != null) {
                    // Each font change reloads the PDF, so the previous document is closed once
                    // no pre-render still uses it.
                    closeDocumentLater();
                }

                // If newDocument fails the descriptor is closed here and the error rethrown; on
                // success it is left open with the document. Any failure ends in the read-failure
                // toast.
                ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(
                        Uri.fromFile(new File(pdfPath)), "r");
                pdfiumCore = new PdfiumCore(activityContext);
                try {
                    pdfDocument = pdfiumCore.newDocument(pfd);
                } catch (Exception e) {
                    pfd.close();
                    throw e;
                }
                showPdf(pdfPath);
            } catch (Exception e) {
                getPrintHelper().dismissLoading();
                getPrintHelper().showToastDialog(getString(R.string.scan_file_read_fail_hint), ToastDialog.Type.ERROR);
            }
        } else {
            getPrintHelper().dismissLoading();
            getPrintHelper().showToastDialog(getString(R.string.scan_file_read_fail_hint), ToastDialog.Type.ERROR);
        }
    }

    /**
     * The onRender callback delivers the page count and page size that drive onPdfLoaded; spacing
     * is set twice and the later value 0 applies.
     */
    private void showPdf(String path) {
        binding.pdfView.fromFile(new File(path)).enableSwipe(true)
                .swipeHorizontal(true)
                .enableDoubletap(true)
                .defaultPage(0)
                .onPageChange(this::onPageChanged)
                .onRender((count, w, h) -> onPdfLoaded(path, count, w, h))
                .spacing(20)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0)
                .load();
        // Touching the PDF collapses the menus via hideControls.
        binding.pdfView.setPdfViewTouchCallBack(this::hideControls);
    }

    /**
     * Syncs the check box to whether the newly shown page is selected. setChecked fires
     * onPageCheckChanged, but since the state matches selectedPages that call adds or removes
     * nothing.
     */
    private void onPageChanged(int page, int count) {
        if (rendering || pageCount == 0) {
            return;
        }
        binding.cbCurrentPage.setChecked(selectedPages.contains(String.valueOf(page)));
        binding.cbCurrentPage.setText(String.format(getString(R.string.scan_file_detail_print_current_txt), page + 1, pageCount));
    }

    /**
     * Runs once per load, including reloads after font changes, so all page state is rebuilt from
     * scratch. Afterwards only the first page (index 0) is selected.
     */
    private void onPdfLoaded(String path, int count, float w, float h) {
        getPrintHelper().dismissLoading();
        pageCount = count;
        pageNumbers.clear();
        pageRanges.clear();
        selectedPages.clear();
        if (pageNumbers != null) {
            for (int n = 0; n < pageCount; n++) {
                pageNumbers.add(n + 1);
            }
            // 每个起始页对应的可选结束页
            for (int m = 0; m < pageNumbers.size(); m++) {
                if (m == pageNumbers.size() - 1) {
                    pageRanges.add(pageNumbers.subList(m, pageNumbers.size()));
                    break;
                }
                pageRanges.add(pageNumbers.subList(m + 1, pageNumbers.size()));
            }
        }
        // The label is set before index 0 is added, so size()+1 gives the count after adding: 1,
        // and the second value is (int)(1 + 8.4 × 1) = 9.
        binding.tvPrintTotal.setText(String.format(getString(R.string.scan_file_detail_print_total_txt), selectedPages.size() + 1, (int) (1.0f + 8.4f * (selectedPages.size() + 1))));
        binding.cbCurrentPage.setText(String.format(getString(R.string.scan_file_detail_print_current_txt), 1, pageCount));
        selectedPages.add(String.valueOf(0));
        // For example a 595 × 842 page gives 576 × 842 / 595 = 815.1, truncated to 815.
        pageHeight = (int) (576 * h / w); // 按比例计算目标高度

        // Preloads every page at the print width in the background.
        ThreadUtils.execute(() -> renderAllPages(path, count));
    }

    /**
     * Adds or removes the current page index. The label is written before the list changes, so it
     * uses size()±1 to show the count after the change; duplicates are skipped by the contains
     * checks.
     */
    private void onPageCheckChanged(CompoundButton buttonView, boolean checked) {
        if (pageCount == 0) {
            return;
        }
        String currentPage = String.valueOf(binding.pdfView.getCurrentPage());
        if (checked) {
            if (!selectedPages.contains(currentPage)) {
                binding.tvPrintTotal.setText(String.format(getString(R.string.scan_file_detail_print_total_txt), selectedPages.size() + 1, (int) (1.0f + 8.4f * (selectedPages.size() + 1))));
                selectedPages.add(currentPage);
            }

        } else {
            if (!selectedPages.isEmpty() && selectedPages.contains(currentPage)) {
                binding.tvPrintTotal.setText(String.format(getString(R.string.scan_file_detail_print_total_txt), selectedPages.size() - 1, (int) (1.0f + 8.4f * (selectedPages.size() - 1))));
                selectedPages.remove(currentPage);
            }
        }
    }

    /**
     * Two modes open the page or font panel. The print mode hides both and clears the group so it
     * can be chosen again; that clear fires this listener with no matching id. It then starts the
     * print check only if at least one page is selected.
     */
    private void onPrintModeChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb1_scan_file_detail_word_detail) {
            binding.layoutPageSetting.setVisibility(View.VISIBLE);
            binding.layoutFontSetting.setVisibility(View.GONE);
        } else if (checkedId == R.id.rb2_scan_file_detail_word_detail) {
            binding.layoutPageSetting.setVisibility(View.GONE);
            binding.layoutFontSetting.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.rb3_scan_file_detail_word_detail) {
            binding.layoutFontSetting.setVisibility(View.GONE);
            binding.layoutPageSetting.setVisibility(View.GONE);
            binding.rgPrintMenu.clearCheck();
            if (selectedPages.isEmpty()) {
                getPrintHelper().showToastDialog(getString(R.string.scan_file_detail_print_page_0_hint), ToastDialog.Type.ERROR);
                return;
            }
            startPrintCheck();
        }
    }

    /**
     * Mode 1 selects all pages and mode 2 only the current one; other ids, including the range
     * option, leave the selection to the picker. The total is then recomputed, e.g. 3 pages gives
     * (int)(1 + 8.4 × 3) = 26.
     */
    private void onPageSettingChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_scan_file_detail_setting1_word_detail) {
            selectedPages.clear();
            for (int m = 0; m < pageCount; m++) {
                selectedPages.add(String.valueOf(m));
            }
        } else if (checkedId == R.id.rb_scan_file_detail_setting2_word_detail) {
            selectedPages.clear();
            selectedPages.add(String.valueOf(binding.pdfView.getCurrentPage()));
        }
        binding.tvPrintTotal.setText(String.format(getString(R.string.scan_file_detail_print_total_txt), selectedPages.size(), (int) (1.0f + 8.4f * selectedPages.size())));
    }

    private void hideControls() {
        binding.layoutPageSetting.setVisibility(View.GONE);
        binding.layoutFontSetting.setVisibility(View.GONE);
        binding.rgPrintMenu.clearCheck();
    }

    private void renderAllPages(String path, int count) {
        try {
            synchronized (documentLock) {
                // Renders every page at 576 × pageHeight; errors are logged and the print path
                // renders pages itself.
                PdfPageRenderer.getInstance().preloadPages(pdfiumCore, pdfDocument, path, count, 576, pageHeight);
            }
        } catch (Exception e) {
            Logger.log("loadAllBitmapFromPdf--->" + e.toString());
        }
    }

    /**
     * Runs on a worker thread; only the navigation step returns to the UI thread.
     */
    private void prepareAndNavigateToPrintSet() {
        Bitmap bitmap = renderPrintBitmap();
        runOnUiThread(() -> navigateToPrintSet(bitmap));
    }

    private void navigateToPrintSet(Bitmap bitmap) {
        getPrintHelper().dismissLoading();
        clearPopups();
        if (bitmap == null) {
            showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
        } else {
            // The bitmap reaches the next screen through the static PrinterSettings.previewBitmap
            // field, not the intent.
            PrinterSettings.previewBitmap = bitmap;
            startActivityOf(PrinterPrintSetActivity.class);
        }
    }

    private void prepareAndNavigateToConnectPrinter() {
        Bitmap bitmap = renderPrintBitmap();
        runOnUiThread(() -> navigateToConnectPrinter(bitmap));
    }

    private void navigateToConnectPrinter(Bitmap bitmap) {
        getPrintHelper().dismissLoading();
        clearPopups();
        if (bitmap == null) {
            showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
        } else {
            // As in navigateToPrintSet, the bitmap is handed over through the static field.
            PrinterSettings.previewBitmap = bitmap;
            startActivityOf(ConnectPrinterActivity.class);
        }
    }

    // 左键处理
    private void onPreviousPageClick(Object event) throws Exception {
        binding.layoutPageSetting.setVisibility(View.GONE);
        binding.layoutFontSetting.setVisibility(View.GONE);
        binding.rgPrintMenu.clearCheck();
        // Moves one page back with animation and collapses the menus, as the next-page handler
        // does.
        binding.pdfView.jumpTo(binding.pdfView.getCurrentPage() - 1, true);
    }

    // 右键处理
    private void onNextPageClick(Object event) throws Exception {
        binding.layoutPageSetting.setVisibility(View.GONE);
        binding.layoutFontSetting.setVisibility(View.GONE);
        binding.rgPrintMenu.clearCheck();
        binding.pdfView.jumpTo(binding.pdfView.getCurrentPage() + 1, true);
    }

    /**
     * Clears cached page bitmaps before reconverting, since page layout changes with font size.
     */
    private void onSmallFontClick(Object event) throws Exception {
        if (!TextUtils.isEmpty(pdfPath)) {
            getPrintHelper().showProgressDialog(getString(R.string.scan_file_detail_loading_txt));
            PdfPageRenderer.getInstance().clearCache();
            ThreadUtils.execute(this::decreaseFontSize);
        }
    }

    private void decreaseFontSize() {
        // Smallest size is 5; at 5 another click reconverts with the same size.
        fontSize = fontSize - 5;
        if (fontSize < 5) {
            fontSize = 5;
        }
        // 从Word文件创建格式化的PDF文档
        PdfFileExporter.getInstance().convertToPdf(fileUrl, getExternalFilesDir(null).getAbsolutePath().concat("/").concat(fileName), fontSize);
        runOnUiThread(this::loadPdf);
    }

    private void onLargeFontClick(Object event) throws Exception {
        if (!TextUtils.isEmpty(pdfPath)) {
            getPrintHelper().showProgressDialog(getString(R.string.scan_file_detail_loading_txt));
            PdfPageRenderer.getInstance().clearCache();
            ThreadUtils.execute(this::increaseFontSize);
        }
    }

    private void increaseFontSize() {
        // No upper limit is applied.
        fontSize = fontSize + 5;
        // 从Word文件创建格式化的PDF文档
        PdfFileExporter.getInstance().convertToPdf(fileUrl, getExternalFilesDir(null).getAbsolutePath().concat("/").concat(fileName), fontSize);
        runOnUiThread(this::loadPdf);
    }

    private Bitmap renderPrintBitmap() {
        try {
            // Selected pages are stacked top to bottom in page order, each pageHeight tall in a
            // 576-wide bitmap.
            selectedPages.sort((a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
            // With no selected pages the height is 0 and createBitmap throws. Any exception caught
            // here returns null, which the navigate methods report.
            Bitmap printBitmap = Bitmap.createBitmap(576, pageHeight * selectedPages.size(), Bitmap.Config.ARGB_8888);
            // Each page is drawn at its index times pageHeight; a page the renderer cannot supply
            // leaves a blank band.
            printBitmap.setHasAlpha(true);
            printBitmap.setHasMipMap(true);
            Canvas canvas = new Canvas(printBitmap);
            BitmapUtils.prepareCanvas(canvas);
            rendering = true;
            try {
                for (int m = 0; m < selectedPages.size(); m++) {
                    Bitmap finalBitmap2 = PdfPageRenderer.getInstance().renderPage(pdfiumCore, pdfDocument, pdfPath, Integer.parseInt(selectedPages.get(m)), 576, pageHeight);
                    if (finalBitmap2 != null) {
                        canvas.drawBitmap(finalBitmap2, 0, pageHeight * m, null);
                    }
                }
            } finally {
                rendering = false;
            }
            // Scaled or rotated for the printer by the shared helper at width 576 with the
            // configured rotation.
            return BitmapUtils.toPrintBitmap(576, printBitmap, rotation, false);
        } catch (Exception | OutOfMemoryError e) {
            runOnUiThread(() -> getPrintHelper().showToastDialog("请选择少一点页面打印", ToastDialog.Type.ERROR));
            return null;
        }
    }

    private void onPageRangeClick(Object event) throws Exception {
        showPagePicker();
    }

    /**
     * Builds a new picker on each open, starting at the last chosen positions. The dialog is
     * anchored full width at the bottom. The third column gets no data.
     */
    private void showPagePicker() {
        pagePicker = new OptionsPickerBuilder(this, null).setOptionsSelectChangeListener(this::onPageRangeSelected).setSelectOptions(selectedOption1, selectedOption2).isCenterLabel(true).setLabels(getString(R.string.scan_file_select_page_mid_tex), "", "").setLayoutRes(R.layout.pickerview_options_page_select, this::bindPickerButtons).setItemVisibleCount(5).build();
        Dialog dialog = pagePicker.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pagePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
        pagePicker.setPicker(pageNumbers, pageRanges, null);
        pagePicker.show();
    }

    /**
     * Both buttons only dismiss, because onPageRangeSelected already applies each selection as the
     * wheels move.
     */
    private void bindPickerButtons(View v) {
        View.OnClickListener listener = this::onPickerSubmitClick;
        View btnCancel = v.findViewById(R.id.btnCancel);
        View btnSubmit = v.findViewById(R.id.btnSubmit);
        btnCancel.setOnClickListener(listener);
        btnSubmit.setOnClickListener(listener);
    }

    private void onPickerSubmitClick(View v) {
        if (pagePicker != null) {
            pagePicker.dismiss();
        }
    }

    /**
     * Applies a range live as the wheels change. A new start resets the end wheel to its first
     * entry, since each start has its own end list. For example start index 1 and end index 0 with
     * 3 pages: pageRanges.get(1) is [3], so the label reads "2~3" and indices "1" and "2" are
     * selected. Errors are only logged.
     */
    private void onPageRangeSelected(int options1, int options2, int options3) {
        if (pageNumbers.isEmpty()) {
            return;
        }
        if (selectedOption1 != options1) {
            pagePicker.setSelectOptions(options1, 0);
        }
        selectedOption1 = options1;
        selectedOption2 = options2;
        try {
            binding.tvPageRange.setText(String.valueOf(pageNumbers.get(options1)) + "~" + String.valueOf((pageRanges.get(options1)).get(options2)));
            selectedPages.clear();
            for (int n = pageNumbers.get(options1); n < (pageRanges.get(options1)).get(options2) + 1; n++) {
                selectedPages.add(String.valueOf(n - 1));
            }
            binding.tvPrintTotal.setText(String.format(getString(R.string.scan_file_detail_print_total_txt), selectedPages.size(), (int) (1.0f + 8.4f * selectedPages.size())));
        } catch (Exception e) {
            logError("onOptionsSelectChanged--->" + e.toString());
        }
    }

}
