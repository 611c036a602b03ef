/*
 * Shows a text document as a PDF preview, lets the user choose pages and a font size, and turns
 * the chosen pages into one bitmap for printing. The text file is converted on a worker thread
 * into a PDF in the app's external files directory. The PdfView displays that PDF, while a
 * separate Pdfium document is used to render page bitmaps, and each font change converts and
 * reloads it again. Once the view reports the page count, the picker's page lists are built, page
 * 0 is selected, the per-page height for a 576-wide render is fixed and all pages are preloaded.
 * The checkbox, the all/current buttons and the range picker all rewrite the shared selectedPages
 * list; the OK or NG print-check events then stitch those pages and open the print-settings or
 * printer-connection screen.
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

import app.binding.ScanFileTxtDetailBinding;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.VsonDocument;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.ui.scanpic.documentutil.PdfPageRenderer;
import cn.com.pritarel.myprinter.ui.scanpic.documentutil.TxtPdfConverter;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;
import log.Logger;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Until the PdfView's render callback has run, totalPages stays 0, and the page-selection handlers
 * return early.
 */
public class ScanFileTxtDetailActivity extends BaseActivity<ScanFileTxtDetailBinding> {

    /**
     * Intent key for the VsonDocument whose path is passed to TxtPdfConverter as the source file.
     */
    public static final String EXTRA_FILE_BEAN = "file_bean";

    private VsonDocument vsonDocument;
    private String filePath;
    private String pdfPath;
    private String fileName;
    /**
     * Page count reported by the PdfView; 0 means no PDF has loaded yet.
     */
    private int totalPages = 0;
    /**
     * Bitmap height of one page at width 576; 500 only until onPdfLoaded derives it from the real
     * page size.
     */
    private int pageHeight = 500;
    /**
     * Font size given to TxtPdfConverter; the font buttons change it in steps of 5 and never let
     * it go below 5.
     */
    private int fontSize = 30;
    /**
     * One-based page numbers 1..n, shown in the picker's first column.
     */
    private List<Integer> pageNumbers = new ArrayList<>();
    /**
     * For each start position in pageNumbers, the end pages offered in the second column; with 3
     * pages this is [2,3], [3], [3].
     */
    private List<List<Integer>> pageRanges = new ArrayList<>();
    /**
     * Both picker positions are kept between openings because showPagePicker passes them back to
     * setSelectOptions.
     */
    private int rangeIndex = 0;//记录第几组的index
    private int pageIndex = 0;//索引点击
    /**
     * Zero-based page indexes stored as decimal strings, so page 1 is "0"; every selection control
     * rewrites this one list.
     */
    private List<String> selectedPages;//选中页面集合 -添加(数量) -修改内容（总/当前...）
    /**
     * Passed to BitmapUtils.toPrintBitmap and never changed in this class.
     */
    private int rotation = 180;
    /**
     * Pdfium handle used only for bitmap rendering, separate from the one inside the PdfView;
     * loadPdf replaces it on each reload.
     */
    private PdfiumCore pdfiumCore;
    private PdfDocument pdfDocument;
    private OptionsPickerView pickerView;
    /**
     * True while renderSelectedPages draws pages; onPdfPageChanged ignores page events during that
     * time.
     */
    private boolean rendering = false;


    @Override
    public void initView() {
        // Placeholder counts until onPdfLoaded rewrites both labels.
        binding.tvTotal.setText(String.format(getString(R.string.scan_file_detail_print_total_txt), 0, 9));
        binding.cbCurrentPage.setText(String.format(getString(R.string.scan_file_detail_print_current_txt), 0, 0));
        // Created before the listeners below are attached, because those listeners read and change
        // it.
        selectedPages = new ArrayList<>();
        binding.cbCurrentPage.setOnCheckedChangeListener((v, i) -> onPageCheckChanged(v, i));
        binding.rgMenu.setOnCheckedChangeListener((radioGroup, checkedId) -> onRangeModeChanged(radioGroup, checkedId));
        binding.rgSetting.setOnCheckedChangeListener((radioGroup, checkedId) -> onPageSetChanged(radioGroup, checkedId));
    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        // 点击 | 上一页
        clicksOfId(R.id.iv_scan_file_detail_left_txt_detail)
                .subscribe(o -> onPrevPageClick(o));
        // 点击 | 下一页
        clicksOfId(R.id.iv_scan_file_detail_right_txt_detail)
                .subscribe(o -> onNextPageClick(o));
        // 点击 | 缩小字体
        clicksOfId(R.id.bt_scan_file_detail_font_small_txt_detail)
                .subscribe(o -> onSmallFontClick(o));
        // 点击 | 放大字体
        clicksOfId(R.id.bt_scan_file_detail_font_large_txt_detail)
                .subscribe(o -> onLargeFontClick(o));
        // 点击 | 选择页面范围
        clicksOfId(R.id.rb_scan_file_detail_setting3_txt_detail)
                .subscribe(o -> onSetting3Click(o));

    }

    @Override
    public ScanFileTxtDetailBinding inflateBinding() {
        return ScanFileTxtDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // On recreation the document comes from the bundle written in onSaveInstanceState.
        if (firstCreate) {
            vsonDocument = getIntent().getParcelableExtra(EXTRA_FILE_BEAN);
        } else {
            vsonDocument = savedInstanceState.getParcelable("vsonDocument");
        }
        // Without a document nothing can be shown, so the activity closes before any loading
        // starts.
        if (vsonDocument == null) {
            finish();
            return;
        }
        filePath = vsonDocument.getPath();
        if (!TextUtils.isEmpty(filePath)) {
            // Takes the base name between the last slash and the last dot, so "/docs/notes.txt"
            // gives "notes".
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
            // The PDF path depends only on that base name, so every font change rewrites the same
            // file.
            pdfPath = getExternalFilesDir(null).getAbsolutePath().concat("/").concat(fileName).concat(".pdf");
            if (!TextUtils.isEmpty(pdfPath)) {
                getPrintHelper().showProgressDialog(getString(R.string.scan_file_detail_loading_txt));
                // Conversion runs off the UI thread; the progress dialog is dismissed in
                // onPdfLoaded or in one of the error branches.
                ThreadUtils.execute(() -> prepareTxtPdf());
            }
        }
    }

    private void prepareTxtPdf() {
        File file = new File(pdfPath);
        // 已有的PDF可能来自同名文件或其他字号，重新生成
        if (file.exists()) {
            file.delete();
        }
        if (!file.exists()) {
            try {
                // Converts at the current fontSize, which is 30 on first load.
                TxtPdfConverter.convert(filePath, pdfPath, fontSize);
            } catch (Exception e) {
                runOnUiThread(() -> {
                    getPrintHelper().dismissLoading();
                    getPrintHelper().showToastDialog(getString(R.string.scan_file_read_fail_hint), ToastDialog.Type.ERROR);
                });
            }
        }
        // Posted whether or not the conversion succeeded.
        runOnUiThread(() -> {
            loadPdf();
        });
    }

    /**
     * 第一步，显示pdf
     */
    private void loadPdf() {
        if (TextUtils.isEmpty(pdfPath)) {
            getPrintHelper().dismissLoading();
            getPrintHelper().showToastDialog(getString(R.string.scan_file_read_fail_hint), ToastDialog.Type.ERROR);
            return;
        }

        try {
            // Starts loading the PdfView, whose onRender callback later calls onPdfLoaded. The
            // Pdfium document opened below is separate, and it is what preloadPages and
            // renderSelectedPages read.
            configurePdfView(pdfPath);
            ParcelFileDescriptor fileDescriptor = getContentResolver()
                    .openFileDescriptor(Uri.fromFile(new File(pdfPath)), "r");
            // After a font change a document is already open, so it is closed before being
            // replaced.
            if (pdfiumCore != null && pdfDocument != null) pdfiumCore.closeDocument(pdfDocument);
            pdfiumCore = new PdfiumCore(activityContext);
            pdfDocument = pdfiumCore.newDocument(fileDescriptor);
        } catch (Exception e) {
            getPrintHelper().dismissLoading();
            getPrintHelper().showToastDialog(getString(R.string.scan_file_read_fail_hint), ToastDialog.Type.ERROR);
        }
    }

    // 点击 | 上一页
    private void onPrevPageClick(Object o) throws Exception {
        binding.layoutSetting.setVisibility(View.GONE);
        binding.layoutFont.setVisibility(View.GONE);
        binding.rgMenu.clearCheck();
        // Page indexes are zero-based; the panel reset above matches hidePanels.
        binding.pdfView.jumpTo(binding.pdfView.getCurrentPage() - 1, true);
    }

    // 点击 | 下一页
    private void onNextPageClick(Object o) throws Exception {
        binding.layoutSetting.setVisibility(View.GONE);
        binding.layoutFont.setVisibility(View.GONE);
        binding.rgMenu.clearCheck();
        binding.pdfView.jumpTo(binding.pdfView.getCurrentPage() + 1, true);
    }

    // 点击 | 缩小字体
    private void onSmallFontClick(Object o) throws Exception {
        if (!TextUtils.isEmpty(pdfPath)) {
            getPrintHelper().showProgressDialog(getString(R.string.scan_file_detail_loading_txt));
            // Pages rendered at the old font size would still be in the cache under the same PDF
            // path, so the cache is cleared before converting again.
            PdfPageRenderer.getInstance().clearCache();//pdf缓存一定要清除
            ThreadUtils.execute(() -> {
                try {
                    // Changed on the worker thread: 30 becomes 25, and at 5 the result 0 is raised
                    // back to 5.
                    fontSize -= 5;
                    if (fontSize < 5) fontSize = 5;
                    TxtPdfConverter.convert(filePath, pdfPath, fontSize);
                } catch (Exception e) {
                    runOnUiThread(() -> {
                        getPrintHelper().dismissLoading();
                        getPrintHelper().showToastDialog(getString(R.string.scan_file_read_fail_hint), ToastDialog.Type.ERROR);
                    });

                }
                runOnUiThread(() -> {
                    loadPdf();
                });
            });
        }
    }

    // 点击 | 放大字体
    private void onLargeFontClick(Object o) throws Exception {
        if (!TextUtils.isEmpty(pdfPath)) {
            getPrintHelper().showProgressDialog(getString(R.string.scan_file_detail_loading_txt));
            PdfPageRenderer.getInstance().clearCache();//pdf缓存一定要清除
            ThreadUtils.execute(() -> {
                try {
                    // Only the lower bound exists, so 30 becomes 35 with no upper limit.
                    fontSize += 5;
                    if (fontSize < 5) fontSize = 5;
                    TxtPdfConverter.convert(filePath, pdfPath, fontSize);
                } catch (Exception e) {
                    runOnUiThread(() -> {
                        getPrintHelper().dismissLoading();
                        getPrintHelper().showToastDialog(getString(R.string.scan_file_read_fail_hint), ToastDialog.Type.ERROR);
                    });
                }
                runOnUiThread(() -> {
                    // Reloads the view and the Pdfium document from the regenerated file, which in
                    // turn rebuilds the page lists and selection in onPdfLoaded.
                    loadPdf();
                });
            });
        }
    }

    // 点击设置 | 选择页面范围
    private void onSetting3Click(Object o) throws Exception {
        showPagePicker();
    }

    /**
     * 当前页选中状态改变 -添加(数量) -修改内容（总/当前...）
     */
    private void onPageCheckChanged(CompoundButton v, boolean isChecked) {
        // Ignores toggles before the PDF has loaded, when there is no valid current page.
        if (totalPages == 0) return;
        // Zero-based, like the entries in selectedPages.
        String currentPageStr = String.valueOf(binding.pdfView.getCurrentPage());
        if (isChecked) {//选中
            if (!selectedPages.contains(currentPageStr)) {
                // The label is computed from the size the list will have after the add; for 2
                // selected pages the second value is (int)(2 × 8.4 + 1) = 17.
                binding.tvTotal.setText(String.format(getString(R.string.scan_file_detail_print_total_txt),
                        selectedPages.size() + 1, (int) ((selectedPages.size() + 1) * 8.4f + 1)));
                selectedPages.add(currentPageStr);
            }
        } else {//取消选中
            // Returns when nothing is selected, because the count below would go negative.
            if (selectedPages.isEmpty()) return;
            if (selectedPages.contains(currentPageStr)) {
                binding.tvTotal.setText(String.format(getString(R.string.scan_file_detail_print_total_txt),
                        selectedPages.size() - 1, (int) ((selectedPages.size() - 1) * 8.4f + 1)));
                selectedPages.remove(currentPageStr);
            }
        }
    }

    /**
     * 底部菜单切换：显示页面设置面板、字体面板，或开始打印
     */
    private void onRangeModeChanged(RadioGroup radioGroup, int checkedId) {
        // The first two menu buttons each show one panel and hide the other.
        if (checkedId == R.id.rb1_scan_file_detail_txt_detail) {
            binding.layoutSetting.setVisibility(View.VISIBLE);
            binding.layoutFont.setVisibility(View.GONE);
        } else if (checkedId == R.id.rb2_scan_file_detail_txt_detail) {
            binding.layoutSetting.setVisibility(View.GONE);
            binding.layoutFont.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.rb3_scan_file_detail_txt_detail) {
            binding.layoutFont.setVisibility(View.GONE);
            binding.layoutSetting.setVisibility(View.GONE);
            // Clearing the check lets the print button be pressed again; the listener then fires
            // with -1, which matches no branch.
            binding.rgMenu.clearCheck();
            // Printing needs at least one selected page.
            if (selectedPages.isEmpty()) {
                getPrintHelper().showToastDialog(getString(R.string.scan_file_detail_print_page_0_hint), ToastDialog.Type.ERROR);
                return;
            }
            // The outcome continues in onEventMainThread through the OK or NG print-check event.
            startPrintCheck();
        }
    }

    /**
     * 属性，全部/当前
     */
    private void onPageSetChanged(RadioGroup radioGroup, int checkedId) {
        // Selects "0" to "n-1" without updating the total label.
        if (checkedId == R.id.rb_scan_file_detail_setting1_txt_detail) {//全部
            selectedPages.clear();
            for (int i = 0; i < totalPages; i++) {
                selectedPages.add(String.valueOf(i));
            }
        } else if (checkedId == R.id.rb_scan_file_detail_setting2_txt_detail) {//当前
            selectedPages.clear();
            selectedPages.add(String.valueOf(binding.pdfView.getCurrentPage()));
        }
    }

    /**
     * 第二步，根据Pdf生成bitmap并打印
     */
    private void printPdfPages() {
        // Runs on a worker thread started from onEventMainThread, so all UI work is posted back to
        // the main thread.
        Bitmap bitmap = renderSelectedPages();
        runOnUiThread(() -> {
            getPrintHelper().dismissLoading();
            clearPopups();
            if (bitmap == null) {
                showMessage(this.activity, getString(R.string.connect_printer_pic_null_hint));
            } else {
                // The stitched bitmap is handed to the next screen through a static field, not
                // through the intent.
                PrinterSettings.previewBitmap = bitmap;
                startActivityOf(PrinterPrintSetActivity.class);
            }
        });
    }

    /**
     * 第二步，根据Pdf生成bitmap并连接打印机
     */
    private void connectPrinterWithPdf() {
        // Same steps as printPdfPages, but it opens the printer-connection screen instead of the
        // print settings.
        Bitmap bitmap = renderSelectedPages();
        runOnUiThread(() -> {
            getPrintHelper().dismissLoading();
            clearPopups();
            if (bitmap == null) {
                showMessage(this.activity, getString(R.string.connect_printer_pic_null_hint));
            } else {
                PrinterSettings.previewBitmap = bitmap;
                startActivityOf(ConnectPrinterActivity.class);
            }
        });
    }

    /**
     * Runs on a worker thread. Page strings are sorted as integers, because string order would put
     * "10" before "2".
     */
    private Bitmap renderSelectedPages() {
        try {
            // The strip is 576 wide and pageHeight times the number of selected pages tall, pages
            // in page order. For example, 3 pages at 815 give 576 x 2445. A failed allocation for a
            // large selection lands in the catch, which returns null.
            selectedPages.sort((a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
            Bitmap stitchedLong = Bitmap.createBitmap(576, pageHeight * selectedPages.size(), Bitmap.Config.RGB_565);
            stitchedLong.setHasAlpha(true);
            stitchedLong.setHasMipMap(true);
            Canvas canvas = new Canvas(stitchedLong);
            BitmapUtils.prepareCanvas(canvas);
            // Set so that page-change callbacks are ignored while the pages are drawn.
            rendering = true;
            for (int i = 0; i < selectedPages.size(); i++) {
                Bitmap renderedBitmap = PdfPageRenderer.getInstance().renderPage(pdfiumCore, pdfDocument, pdfPath, Integer.parseInt(selectedPages.get(i)), 576, pageHeight);
                // If a page fails to render, it is skipped and its band of the strip is not drawn
                // over.
                if (renderedBitmap != null) {
                    // Each page sits at pageHeight × its position; with 815 the third page starts
                    // at y = 1630.
                    canvas.drawBitmap(renderedBitmap, 0, pageHeight * i, null);
                }
            }
            rendering = false;
            // Converts the strip at width 576 with the fixed 180 rotation.
            return BitmapUtils.toPrintBitmap(576, stitchedLong, rotation, false);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            runOnUiThread(() -> getPrintHelper().showToastDialog("请选择少一点页面打印", ToastDialog.Type.ERROR));
            return null;
        }
    }

    /**
     * 第一步，显示pdf
     */
    private void configurePdfView(String pdfPath) {
        binding.pdfView.fromFile(new File(pdfPath))
                .enableSwipe(true)
                .swipeHorizontal(true)
                .enableDoubletap(true)
                .defaultPage(0)
                .onPageChange((page, pageCount) -> onPdfPageChanged(page, pageCount))//监听页面
                .onRender((nbPages, pageWidth, pageHeight) -> onPdfLoaded(pdfPath, nbPages, pageWidth, pageHeight))//页面加载完成回调，可以获取总页数
                .spacing(20)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0)
                .load();
        // Touching the PDF closes any open panel and clears the menu.
        binding.pdfView.setPdfViewTouchCallBack(() -> hidePanels());
    }

    /**
     * PDF加载完成回调：初始化页码集合和页面范围集合，并按576宽度计算每页位图高度
     */
    private void onPdfLoaded(String pdfPath, int nbPages, float pageWidth, float pageHeight) {
        getPrintHelper().dismissLoading();
        // From here on, totalPages is non-zero for any non-empty PDF, which lets the selection
        // handlers run.
        totalPages = nbPages;

        pageNumbers.clear();
        pageRanges.clear();
        selectedPages.clear();

        if (pageNumbers != null) {
            //增加页面
            for (int i = 0; i < totalPages; i++) {
                pageNumbers.add(i + 1);
            }
            //更新页面范围集合
            for (int i = 0; i < pageNumbers.size(); i++) {
                // The last start page has no later page, so its only end choice is itself.
                if (i == pageNumbers.size() - 1) {
                    pageRanges.add(pageNumbers.subList(i, pageNumbers.size()));
                    break;
                }
                // Start page i+1 is offered end pages i+2..n; with 3 pages, start 1 offers 2 or 3.
                pageRanges.add(pageNumbers.subList(i + 1, pageNumbers.size()));
            }
        }
        // The list was just cleared, so this shows 1 and 9, which matches the default page 0 added
        // below.
        binding.tvTotal.setText(String.format(getString(R.string.scan_file_detail_print_total_txt),
                (selectedPages.size() + 1),
                (int) ((selectedPages.size() + 1) * 8.4f + 1))
        );
        binding.cbCurrentPage.setText(String.format(getString(R.string.scan_file_detail_print_current_txt),
                1, totalPages));
        selectedPages.add(String.valueOf(0));//默认添加选择第一页

        // The parameter pageHeight is the PDF page height, and the field is the scaled bitmap
        // height; a 595 × 842 page gives 576 × 842 / 595 = 815.
        this.pageHeight = (int) (576 * pageHeight / pageWidth);//高
        // Preloading uses the new pageHeight and runs off the UI thread.
        ThreadUtils.execute(() -> {
            renderAllPages(pdfPath, nbPages);
        });
    }

    private void renderAllPages(String pdfPath, int nbPages) {
        try {
            // Failures are only logged; pages that were not preloaded are requested again through
            // renderPage when printing.
            PdfPageRenderer.getInstance().preloadPages(pdfiumCore, pdfDocument, pdfPath, nbPages, 576, pageHeight);
        } catch (Exception e) {
            Logger.log("loadAllBitmapFromPdf--->" + e.toString());
        }
    }

    /**
     * 页面切换回调，同步当前页的选中状态和页码显示
     */
    private void onPdfPageChanged(int page, int pageCount) {
        // Page events are ignored during rendering and before the PDF has loaded.
        if (rendering) return;
        if (totalPages == 0) return;
        // setChecked fires onPageCheckChanged, but the checked state always equals membership
        // here, so its contains checks leave the list unchanged.
        binding.cbCurrentPage.setChecked(selectedPages.contains(String.valueOf(page)));
        binding.cbCurrentPage.setText(String.format(
                getString(R.string.scan_file_detail_print_current_txt), page + 1, totalPages));
    }

    // 触摸PDF时隐藏面板
    private void hidePanels() {
        binding.layoutSetting.setVisibility(View.GONE);
        binding.layoutFont.setVisibility(View.GONE);
        binding.rgMenu.clearCheck();
    }

    private void showPagePicker() {
        // A new picker is built on every opening, using the saved positions.
        pickerView = new OptionsPickerBuilder(this, null)
                .setOptionsSelectChangeListener((options1, option2, options3) -> onOptionsSelected(options1, option2, options3))//滚动中回调
                .setSelectOptions(rangeIndex, pageIndex)
                .isCenterLabel(true)
                .setLabels(getString(R.string.scan_file_select_page_mid_tex), "", "")
                .setLayoutRes(R.layout.pickerview_options_page_select,
                        (view) -> {
                            // Both buttons only dismiss the picker; the selection is already
                            // applied live in onOptionsSelected while the wheels scroll.
                            View.OnClickListener cancelClickListener = v -> onPickerCancel(v);
                            view.findViewById(R.id.btnCancel).setOnClickListener(cancelClickListener);
                            view.findViewById(R.id.btnSubmit).setOnClickListener(cancelClickListener);
                        }) // 添加自定义布局
                .setItemVisibleCount(5)
                .build();

        Dialog dialog = pickerView.getDialog();
        if (dialog != null) {
            // Anchors the picker to the bottom at full width, matching the bottom gravity set on
            // the window below.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }

        // Start pages fill the first column and their end pages the second; there is no third
        // column.
        pickerView.setPicker(pageNumbers, pageRanges, null);
        pickerView.show();
    }

    /**
     * @param options1   范围
     * @param option2    范围下
     * @param options3   无
     */
    private void onOptionsSelected(int options1, int option2, int options3) {
        // The picker can scroll before any PDF has loaded.
        if (pageNumbers.isEmpty()) return;
        // When the start page changes, the end wheel is reset to its first entry, so pageIndex
        // stays within the new start page's list.
        if (rangeIndex != options1) { pickerView.setSelectOptions(options1, 0); option2 = 0; }
        rangeIndex = options1;
        pageIndex = option2;

        try {
            // With start 1 and end 3 the label reads "1~3".
            String tx = pageNumbers.get(rangeIndex).toString()
                    + "~"
                    + pageRanges.get(rangeIndex).get(pageIndex).toString();
            binding.tvRange.setText(tx);

            selectedPages.clear();
            // 将选中范围内的页码索引加入到 selectedPages 列表中
            for (int i = pageNumbers.get(rangeIndex); i < pageRanges.get(rangeIndex).get(pageIndex) + 1; i++) {
                selectedPages.add(String.valueOf(i - 1));
            }

        } catch (Exception e) {
            // An error here is logged; if it occurs after the clear, the selection can be left
            // partly filled.
            logError("onOptionsSelectChanged--->" + e.toString());
        }
    }

    // 点击 | 关闭选择器
    private void onPickerCancel(View view) {
        if (pickerView != null) {
            // pickerView is null until showPagePicker has built it the first time.
            pickerView.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // onDestroy calls releasePdf again; the isRecycled check and the nulled pdfDocument stop
        // the second call from recycling or closing anything twice.
        releasePdf();
    }

    private void releasePdf() {
        try {
            if (binding.pdfView != null && !binding.pdfView.isRecycled()) {
                binding.pdfView.recycle();
                // Rendered pages in the shared renderer are dropped together with the view.
                PdfPageRenderer.getInstance().clearCache();//pdf缓存一定要清除
            }
            if (pdfiumCore != null && pdfDocument != null) {
                pdfiumCore.closeDocument(pdfDocument);
                pdfDocument = null;
            }
        } catch (Exception e) {
            Logger.log("txt---onDestroy-->" + e.toString());
        }
    }

    @Override
    public void onDestroy() {
        // Release happens before super.onDestroy.
        releasePdf();
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] eventName) {
        // An OK check leads to printing and an NG check to connecting. Either event is acted on
        // only when this activity is on top, or when the top activity name is empty.
        if ("VSON_BLE_DO_PRINT_CHECK_OK".equals(eventName[0])) {
            String topActivity = ActivityManager.getInstance().getTopActivityName();
            if (TextUtils.isEmpty(topActivity) || simpleName.equals(topActivity)) {
                printChecked = true;
                getPrintHelper().showProgressDialog("");
                // Rendering a large selection can take time, so it runs on a worker thread behind
                // the progress dialog.
                ThreadUtils.execute(() -> printPdfPages());//打印
            }
        } else if ("VSON_BLE_DO_PRINT_CHECK_NG".equals(eventName[0])) {
            String topActivity = ActivityManager.getInstance().getTopActivityName();
            if (TextUtils.isEmpty(topActivity) || simpleName.equals(topActivity)) {
                printChecked = true;
                getPrintHelper().showProgressDialog("");
                ThreadUtils.execute(() -> connectPrinterWithPdf());//连接
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // initParams reads this back when the activity is recreated.
        outState.putParcelable("vsonDocument", vsonDocument);
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getTitleBarId() {
        return R.id.titleBar;
    }
}
