/*
 * Shows a presentation file as a PDF and lets the user choose which pages to print. initParams
 * reads the document and starts a worker thread that writes a PDF next to the app's external
 * files. The UI thread then loads that PDF into the viewer and opens a separate Pdfium handle.
 * When the viewer reports its page count, page lists are built and bitmaps are preloaded in the
 * background. The current-page checkbox, the all/current radio buttons and the range picker all
 * edit one shared selectedPages list. A print-check result message then renders the selected pages
 * into one tall bitmap on a worker and opens either the print settings page or the printer
 * connection page.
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
import cn.com.pritarel.myprinter.ui.scanpic.documentutil.PptConverter;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.binding.ScanPptDetailBinding;
import log.Logger;

/**
 * Selected pages are kept as zero-based page indices stored as decimal strings, matching the
 * viewer's current-page numbers.
 */
public class ScanFilePptDetailActivity extends BaseActivity<ScanPptDetailBinding> {
    /**
     * Intent extra key holding the VsonDocument whose path is converted and shown.
     */
    public static final String EXTRA_FILE_BEAN = "file_bean";

    /**
     * Pixel height of one page once scaled to the fixed 576-pixel print width; onPdfLoaded
     * replaces this starting value, and it sizes both the preloaded pages and the stacked print
     * bitmap.
     */
    private int pageHeight = 500;
    String pdfPath;

    /**
     * Stays 0 until the viewer reports its pages, and the checkbox and page-change handlers return
     * early while it is 0.
     */
    private int pageCount = 0;
    private int pageGap = 30;
    /**
     * One-based page numbers, used as the first picker column.
     */
    private List<Integer> pageNumbers = new ArrayList<>();
    /**
     * For each start index, the end pages offered in the second picker column; entries are subList
     * views of pageNumbers, so pageNumbers must not be structurally changed while these are in
     * use.
     */
    private List<List<Integer>> pageRanges = new ArrayList<>();
    /**
     * Picker wheel positions, kept so a newly built picker reopens at the last choice.
     */
    private int selectedGroup = 0;//页码选择弹框--选中项
    private int selectedOption = 0;
    private OptionsPickerView pickerView;
    private VsonDocument vsonDocument;
    private List<String> selectedPages;//选择的打印的页码信息
    /**
     * Rotation passed to BitmapUtils.toPrintBitmap when the print bitmap is finished.
     */
    private int rotation = 180;
    private boolean rendering = false;
    private String pptPath;//文件长路径
    private String fileName;//文件名
    /**
     * Opened in loadPdfDocument and shared with PdfPageRenderer for preloading and print
     * rendering; closed in releasePdfResources.
     */
    private PdfiumCore pdfiumCore;
    private PdfDocument pdfDocument;

    @Override
    public int getTitleBarId() {
        return R.id.titleBar;
    }

    @Override
    public void initView() {
        // Placeholder counts until onPdfLoaded writes the real ones.
        binding.tvPrintTotal.setText(String.format(getString(R.string.scan_file_detail_print_total_txt), 0, 9));
        binding.cbPrintCurrent.setText(String.format(getString(R.string.scan_file_detail_print_current_txt), 0, 0));

        // Created before setListeners so listener callbacks always find a list.
        selectedPages = new ArrayList<>();
        setListeners();
    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        clicksOfId(R.id.iv_scan_file_detail_left_ppt_detail).subscribe(this::goToPreviousPage);
        clicksOfId(R.id.iv_scan_file_detail_right_ppt_detail).subscribe(this::goToNextPage);
        // The range-picker button opens the two-column start/end picker.
        clicksOfId(R.id.rb_scan_file_detail_setting3_ppt_detail).subscribe(this::showPageSelectDialog);
    }

    /**
     * 初始化相关事件
     */
    private void setListeners() {
        binding.cbPrintCurrent.setOnCheckedChangeListener((buttonView, isChecked) -> onPageCheckChanged(buttonView, isChecked));
        binding.rgPrintMenu.setOnCheckedChangeListener((group, checkedId) -> onRangeModeChanged(group, checkedId));
        binding.rgPrintSetting.setOnCheckedChangeListener((group, checkedId) -> onSettingModeChanged(group, checkedId));
    }

    @Override
    public ScanPptDetailBinding inflateBinding() {
        return ScanPptDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // On recreation the document comes from the key written in onSaveInstanceState instead of
        // the intent.
        if (firstCreate) {
            vsonDocument = getIntent().getParcelableExtra(EXTRA_FILE_BEAN);
        } else {
            vsonDocument = savedInstanceState.getParcelable("vsonDocument");
        }

        // Without a document there is nothing to show, so the screen closes.
        if (vsonDocument == null) {
            finish();
            return;
        }

        pptPath = vsonDocument.getPath();

        // An empty path returns here, before the loading dialog is shown and before any conversion
        // starts.
        if (TextUtils.isEmpty(pptPath)) {
            return;
        }
        // Takes the text between the last slash and the last dot, so "/sdcard/docs/deck.pptx"
        // gives "deck".
        fileName = pptPath.substring(pptPath.lastIndexOf("/") + 1, pptPath.lastIndexOf("."));
        // These are the standard StAX factory lookup keys; they are set process-wide before the
        // conversion thread starts.
        System.setProperty("javax.xml.stream.XMLInputFactory", "com.sun.xml.stream.ZephyrParserFactory");
        System.setProperty("javax.xml.stream.XMLOutputFactory", "com.sun.xml.stream.ZephyrWriterFactory");
        System.setProperty("javax.xml.stream.XMLEventFactory", "com.sun.xml.stream.events.ZephyrEventFactory");


        // Dismissed by onPdfLoaded on success or by the failure paths of loadPdfDocument.
        getPrintHelper().showProgressDialog(getString(R.string.scan_file_detail_loading_txt));
        //需要异步处理

        ThreadUtils.execute(this::convertPptToPdf);
    }

    /**
     * PPT转PDF和解析
     */
    private void convertPptToPdf() {
        // Runs on a worker thread; the PDF is written as <external files dir>/<fileName>.pdf.
        pdfPath = getExternalFilesDir(null).getAbsolutePath()
                .concat("/")
                .concat(fileName)
                .concat(".pdf");

        PptConverter pptConverter = new PptConverter();
        pptConverter.convert(pptPath, pdfPath);
        // Viewer and dialog work needs the UI thread, so loading is posted back to it.
        runOnUiThread(this::loadPdfDocument);
    }

    /**
     * 加载PDF文档
     */
    private void loadPdfDocument() {
        if (TextUtils.isEmpty(pdfPath)) {
            getPrintHelper().dismissLoading();
            String hint = getString(R.string.scan_file_read_fail_hint);
            getPrintHelper().showToastDialog(hint, ToastDialog.Type.ERROR);
            return;
        }

        try {
            // The viewer loads the file on its own, and the Pdfium document opened next is a
            // second handle used only for bitmap rendering; any exception dismisses the loading
            // dialog and shows the read-failure toast.
            configurePdfView(pdfPath);
            ParcelFileDescriptor descriptor = getContentResolver().openFileDescriptor(Uri.fromFile(new File(pdfPath)), "r"
            );
            pdfiumCore = new PdfiumCore(activityContext);
            pdfDocument = pdfiumCore.newDocument(descriptor);
        } catch (Exception ee) {
            getPrintHelper().dismissLoading();
            String hint = getString(R.string.scan_file_read_fail_hint);
            getPrintHelper().showToastDialog(hint, ToastDialog.Type.ERROR);
        }
    }

    /**
     * 配置PDF视图
     *
     * @param pdfPath PDF路径
     */
    private void configurePdfView(String pdfPath) {
        // onPageChange drives the checkbox state and text; onRender supplies the page count and
        // page size that finish setup in onPdfLoaded.
        binding.pdfView.fromFile(new File(pdfPath))
                .enableSwipe(true)
                .swipeHorizontal(true)
                .enableDoubletap(true)
                .defaultPage(0)
                .onPageChange(this::onPageChanged)
                .onRender((page, pageWidth, pageHeight) -> onPdfLoaded(pdfPath, page, pageWidth, pageHeight))
                .spacing(20)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0)
                .load();
        binding.pdfView.setPdfViewTouchCallBack(this::onPdfViewTouched);
    }

    /**
     * PDF视图触控
     */
    private void onPdfViewTouched() {
        // Also called by the previous/next buttons, so navigating closes any open panel and clears
        // the menu choice.
        binding.rb1Panel.setVisibility(View.GONE);
        binding.rb2Panel.setVisibility(View.GONE);
        binding.rgPrintMenu.clearCheck();
    }


    /**
     * PDF加载完成
     *
     * @param pdfPath    PDF路径
     * @param pageCount  页面个数
     * @param pageWidth  页宽
     * @param pageHeight 页高
     */
    private void onPdfLoaded(String pdfPath, int pageCount, float pageWidth, float pageHeight) {
        // Lists are cleared first so a repeated render callback rebuilds them instead of appending
        // duplicates.
        getPrintHelper().dismissLoading();

        this.pageCount = pageCount;
        pageNumbers.clear();
        pageRanges.clear();
        selectedPages.clear();
        if (pageNumbers != null) {
            // With 4 pages this builds pageNumbers [1,2,3,4] and pageRanges
            // [[2,3,4],[3,4],[4],[4]]: each start offers only later pages, except the last, which
            // offers itself.
            for (int i = 0; i < pageCount; i++) {
                pageNumbers.add(i + 1);
            }
            for (int i = 0; i < pageNumbers.size(); i++) {
                if (i == pageNumbers.size() - 1) {//最后一项
                    pageRanges.add(pageNumbers.subList(i, pageNumbers.size()));
                    break;
                }
                pageRanges.add(pageNumbers.subList(i + 1, pageNumbers.size()));
            }
        }
        // The first page (index "0") is selected by default; the total text is written before the
        // add, so size+1 shows 1 and (int)(1*8.4f+1) = 9.
        String currentPage = String.valueOf(0);
        binding.tvPrintTotal.setText(String.format(getString(R.string.scan_file_detail_print_total_txt), selectedPages.size() + 1, (int) ((selectedPages.size() + 1) * 8.4f + 1)));
        binding.cbPrintCurrent.setText(String.format(getString(R.string.scan_file_detail_print_current_txt), 1, this.pageCount));
        selectedPages.add(currentPage);

        // Keeps the aspect ratio at 576 pixels wide: a 720x540 page gives 540*576/720 = 432.
        this.pageHeight = (int) (pageHeight * 576f / pageWidth);

        // Preloading runs off the UI thread because it renders every page.
        ThreadUtils.execute(() -> this.loadAllBitmapFromPdf(pdfPath, pageCount));
    }

    /**
     * 选中/取消方案一勾选框
     *
     * @param buttonView 按钮视图
     * @param isChecked  选中
     */
    private void onPageCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (pageCount == 0) {
            return;
        }

        // Checking adds the viewer's current page and unchecking removes it; the total text is
        // updated before the list changes, hence the size+1 and size-1.
        String currentPage = String.valueOf(binding.pdfView.getCurrentPage());
        if (isChecked) {
            if (!selectedPages.contains(currentPage)) {
                binding.tvPrintTotal.setText(String.format(getString(R.string.scan_file_detail_print_total_txt), selectedPages.size() + 1, (int) ((selectedPages.size() + 1) * 8.4f + 1)));
                selectedPages.add(currentPage);
            }
        } else {
            if (!selectedPages.isEmpty() && selectedPages.contains(currentPage)) {
                binding.tvPrintTotal.setText(String.format(getString(R.string.scan_file_detail_print_total_txt), selectedPages.size() - 1, (int) ((selectedPages.size() - 1) * 8.4f + 1)));
                // Removal goes by string equality, so "3" removes the entry "3" wherever it sits
                // in the list.
                selectedPages.remove(currentPage);
            }
        }
    }

    /**
     * 打印范围选择变化
     *
     * @param group     组
     * @param checkedId 选中的按钮ID
     */
    private void onRangeModeChanged(RadioGroup group, int checkedId) {
        // The first two menu buttons show their panel and hide the other one.
        if (checkedId == R.id.rb1_scan_file_detail_ppt_detail) {

            binding.rb1Panel.setVisibility(View.VISIBLE);
            binding.rb2Panel.setVisibility(View.GONE);

        } else if (checkedId == R.id.rb2_scan_file_detail_ppt_detail) {

            binding.rb1Panel.setVisibility(View.GONE);
            binding.rb2Panel.setVisibility(View.VISIBLE);

        } else if (checkedId == R.id.rb3_scan_file_detail_ppt_detail) {

            binding.rb2Panel.setVisibility(View.GONE);
            binding.rb1Panel.setVisibility(View.GONE);
            // Clearing the check lets the same button be pressed again; the -1 id this produces
            // matches no branch here.
            binding.rgPrintMenu.clearCheck();
            //判断是否选择了页面可以打印，否则弹框提示用户选择
            if (selectedPages.isEmpty()) {
                String hint = getString(R.string.scan_file_detail_print_page_0_hint);
                getPrintHelper().showToastDialog(hint, ToastDialog.Type.ERROR);
                return;
            }
            // startPrintCheck is inherited; the rendering that follows is started from
            // onEventMainThread when a check-result message arrives.
            startPrintCheck();
        }
    }

    /**
     * 打印设置方案变化
     *
     * @param group     组
     * @param checkedId 选中的按钮ID
     */
    private void onSettingModeChanged(RadioGroup group, int checkedId) {
        // "All" selects indices 0..pageCount-1 and "current" selects only the viewer's page; any
        // other id leaves the list as it is but still refreshes the text.
        if (checkedId == R.id.rb_scan_file_detail_setting1_ppt_detail) {
            // 全部
            selectedPages.clear();
            for (int i = 0; i < pageCount; i++) {
                selectedPages.add(String.valueOf(i));
            }
        } else if (checkedId == R.id.rb_scan_file_detail_setting2_ppt_detail) {
            // 当前
            selectedPages.clear();
            selectedPages.add(String.valueOf(binding.pdfView.getCurrentPage()));
        }
        // The second count is (int)(size*8.4f+1), so 5 pages give 43.
        binding.tvPrintTotal.setText(String.format(getString(R.string.scan_file_detail_print_total_txt), selectedPages.size(), (int) (selectedPages.size() * 8.4f + 1)));
        // Setting the checkbox fires onPageCheckChanged, but the state already matches
        // selectedPages, so that callback adds or removes nothing.
        binding.cbPrintCurrent.setChecked(selectedPages.contains(String.valueOf(binding.pdfView.getCurrentPage())));
    }

    /**
     * 打开打印设置描述
     *
     * @param bitmap 位图
     */
    private void openPrintSetPage(Bitmap bitmap) {
        clearPopups();
        // The bitmap is passed to the next screen through the static PrinterSettings.previewBitmap
        // field rather than the intent.
        PrinterSettings.previewBitmap = bitmap;
        startActivityOf(PrinterPrintSetActivity.class);
    }

    /**
     * 载入位图
     */
    private void renderAndOpenPrintSet() {
        // Runs on a worker thread; a null bitmap means rendering failed, so popups are cleared and
        // a message is shown on the UI thread.
        Bitmap bitmap = renderSelectedPages();
        if (bitmap == null) {
            runOnUiThread(() -> {
                clearPopups();
                showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
            });
            return;
        }
        runOnUiThread(() -> openPrintSetPage(bitmap));
    }

    /**
     * 连接打印机页面
     *
     * @param bitmap 位图
     */
    private void openConnectPrinterPage(Bitmap bitmap) {
        clearPopups();
        PrinterSettings.previewBitmap = bitmap;
        startActivityOf(ConnectPrinterActivity.class);
    }

    /**
     * 获取位图数据并打开连接打印机页面
     */
    private void renderAndConnectPrinter() {
        // Same as renderAndOpenPrintSet, but opens the printer connection page; chosen when the
        // print check reports NG.
        Bitmap bitmap = renderSelectedPages();
        if (bitmap == null) {
            runOnUiThread(() -> {
                clearPopups();
                showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
            });
            return;
        }
        runOnUiThread(() -> openConnectPrinterPage(bitmap));
    }

    private void showPageSelectDialog(Object o) throws Exception {
        //分组
        showPickerDialog();
    }

    /**
     * 加载位图
     * <p>
     * Number  文档页数
     */
    private void loadAllBitmapFromPdf(String path, int Number) {
        // A failure here is only logged; renderSelectedPages still asks PdfPageRenderer for each
        // page again when printing.
        try {
            PdfPageRenderer.getInstance().preloadPages(pdfiumCore, pdfDocument, path, Number, 576, pageHeight);
        } catch (Exception e) {
            Logger.error("loadAllBitmapFromPdf--->" + e.toString());
        }

    }



    /**
     * 渲染所选页面以获得位图
     *
     * @return {@link Bitmap}
     */
    private Bitmap renderSelectedPages() {
        try {
            // Selected pages are stacked vertically in page order, one pageHeight each, at
            // y = i * pageHeight. Three pages of height 324 give a 576x972 bitmap. If an Exception
            // is thrown while building it, a toast is shown and null is returned.
            selectedPages.sort((a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
            // The height is the per-page height times the count, so a large selection can exhaust
            // memory.
            Bitmap bitmap = Bitmap.createBitmap(576, pageHeight * selectedPages.size(), Bitmap.Config.ARGB_8888);
            bitmap.setHasAlpha(true);
            bitmap.setHasMipMap(true);

            Canvas canvas = new Canvas(bitmap);
            BitmapUtils.prepareCanvas(canvas);

            rendering = true;
            Bitmap pb = null;
            for (int i = 0; i < selectedPages.size(); i++) {
                // A page that comes back null leaves its band as the prepared canvas background
                // while later pages keep their positions.
                pb = PdfPageRenderer.getInstance().renderPage(pdfiumCore, pdfDocument, pdfPath, Integer.parseInt(selectedPages.get(i)), 576, pageHeight);
                if (pb != null)
                    canvas.drawBitmap(pb, 0, i * pageHeight, null);
            }
            rendering = false;
            return BitmapUtils.toPrintBitmap(576, bitmap, rotation, false);
        } catch (Exception | OutOfMemoryError e) {
            // OutOfMemoryError is caught along with exceptions because a tall bitmap is the usual
            // failure; the toast is posted to the UI thread since this runs on a worker.
            String hint = "请选择少一点页面打印";
            runOnUiThread(() -> getPrintHelper().showToastDialog(hint, ToastDialog.Type.ERROR));

            return null;
        }

    }

    /**
     * A new picker is built on every open and starts at the last remembered wheel positions.
     */
    private void showPickerDialog() {
        pickerView = new OptionsPickerBuilder(this, null)
                .setOptionsSelectChangeListener((options1, options2, options3) -> onOptionsSelected(options1, options2, options3))
                .setSelectOptions(selectedGroup, selectedOption)
                .isCenterLabel(true)
                .setLabels(getString(R.string.scan_file_select_page_mid_tex), "", "")
                .setItemVisibleCount(5)
                .build();

        Dialog pickerDialog = pickerView.getDialog();
        if (pickerDialog != null) {
            // Stretches the picker container across the full width at the bottom of its dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    , Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = pickerDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.3f);
            }
        }

        // The second column for each start row comes from the matching pageRanges entry.
        pickerView.setPicker(pageNumbers, pageRanges, null);
        pickerView.show();
    }

    private void onOptionsSelected(int options1, int options2, int options3) {
        if (pageNumbers.isEmpty()) {
            return;
        }
        // When the start column changes, the end wheel goes back to its first entry, the nearest
        // allowed end page.
        if (selectedGroup != options1) {
            pickerView.setSelectOptions(options1, 0);
        }

        selectedGroup = options1;
        selectedOption = options2;
        try {
            // With 4 pages, options (1,1) pick start 2 and end pageRanges[1][1] = 4, show "2~4"
            // and select indices "1","2","3"; an index outside the column is only logged.
            binding.tvPageRange.setText(pageNumbers.get(options1) + "~" + pageRanges.get(options1).get(options2));
            selectedPages.clear();
            for (int i = pageNumbers.get(options1); i < pageRanges.get(options1).get(options2) + 1; i++) {
                selectedPages.add(String.valueOf(i - 1));
            }
        } catch (Exception e) {
            logError("onOptionsSelectChanged--->" + e.toString());
        }
    }

    private void goToPreviousPage(Object o) throws Exception {
        onPdfViewTouched();
        // Moves one page relative to the viewer's current zero-based page.
        binding.pdfView.jumpTo(binding.pdfView.getCurrentPage() - 1, true);
    }

    private void goToNextPage(Object v) throws Exception {
        onPdfViewTouched();
        binding.pdfView.jumpTo(binding.pdfView.getCurrentPage() + 1, true);
    }

    //页码改变时更新当前页的勾选状态和文字显示
    private void onPageChanged(int page, int pageCount) {
        if (this.pageCount == 0) {
            return;
        }

        // The checkbox mirrors whether the newly shown page is selected, and the text is
        // one-based, so page 0 of 7 reads 1 of 7.
        binding.cbPrintCurrent.setChecked(selectedPages.contains(String.valueOf(page)));
        binding.cbPrintCurrent.setText(String.format(getString(R.string.scan_file_detail_print_current_txt), page + 1, this.pageCount));

    }

    /**
     * Runs from both onBackPressed and onDestroy; the second run does nothing because the view is
     * already recycled and pdfDocument is null.
     */
    private void releasePdfResources() {
        try {
            if (binding.pdfView != null && !binding.pdfView.isRecycled()) {
                binding.pdfView.recycle();
                // The renderer cache is cleared only together with the first recycle of the
                // viewer.
                PdfPageRenderer.getInstance().clearCache();
            }
            if (pdfiumCore != null && pdfDocument != null) {
                pdfiumCore.closeDocument(pdfDocument);
                pdfDocument = null;
            }
        } catch (Exception exception) {
            Logger.error("txt---onDestroy-->" + exception.toString());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        releasePdfResources();
    }

    @Override
    public void onDestroy() {
        /**
         * 在这释放掉渲染。退出activity的时候
         */
        releasePdfResources();
        super.onDestroy();
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] message) {
        // OK opens print settings and NG opens the printer connection page, but only when this
        // activity is the top one or the top name is empty; rendering then runs on a worker behind
        // a progress dialog.
        if ("VSON_BLE_DO_PRINT_CHECK_OK".equals(message[0])) {
            String aClass = ActivityManager.getInstance().getTopActivityName();
            if (!TextUtils.isEmpty(aClass) && !simpleName.equals(aClass))
                return;
            printChecked = true;
            showProgress(activity, "", false);
            ThreadUtils.execute(this::renderAndOpenPrintSet);
        } else if ("VSON_BLE_DO_PRINT_CHECK_NG".equals(message[0])) {
            String aClass = ActivityManager.getInstance().getTopActivityName();
            if (!TextUtils.isEmpty(aClass) && !simpleName.equals(aClass))
                return;
            printChecked = true;
            showProgress(activity, "", false);
            ThreadUtils.execute(this::renderAndConnectPrinter);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved under the key initParams reads back when the activity is recreated.
        outState.putParcelable("vsonDocument", vsonDocument);

        super.onSaveInstanceState(outState);
    }
}
