/*
 * Shows a dithered preview of the picture in PrinterSettings.previewBitmap and turns it into
 * printer row data, exchanging string events with the print side over EventBus. initData copies
 * settings into fields, prepareBitmap rebuilds sourceBitmap, and after a 200 ms delay
 * processBitmap hands ditherAndSend to a worker thread. That worker scales, pads or crops the
 * image, builds printData and posts the preview back to the main thread. printData acts as a cache
 * that a passed print check sends at once; it is set to null whenever width, classicMode or the
 * serial-number image changes. When PrinterSettings.dirty is set, serialIndex drives a loop that
 * reloads the serial-number image from Constant.SERIAL_NUMBER_PIC_PATH after each finished job.
 */
package cn.com.pritarel.myprinter.ui.printer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.binding.PrintPicBinding;

public class PrinterShowPrintPicActivity extends BaseActivity<PrintPicBinding> {

    /**标识符：修改序列号打印图片**/
    public static final String REFRESH_SERIAL_NUMBER_ACTION = "refresh_serial_number_final_bitmap";
    /**标识符：创建序列号图片**/
    public static final String CREATE_SERIAL_NUMBER_ACTION = "create_serial_number_bitmap";
    /**原始图像**/
    private Bitmap sourceBitmap;
    /**打印图像**/
    private Bitmap printBitmap;
    /**
     * Row data from the last dither, posted as-is over EventBus; null means the next processBitmap
     * call must rebuild it.
     */
    private byte[][] printData;

    /**
     * Target width in dots; every print bitmap is forced to exactly this width before toPrintData.
     */
    private int printWidth = 384;
    private boolean classicMode = false;
    /**
     * Sent as the first count in DO_FINAL_PRINT; loaded from PrinterSettings.offset, not from
     * PrinterSettings.copies.
     */
    private int copies=1;
    /**
     * Sent as the second count in DO_FINAL_PRINT; for gap labels a value above 1 also changes the
     * heat value.
     */
    private int pageCount=1;
    /**
     * Height cap in dots; labels replace it with the source height in ditherAndSend.
     */
    private int maxHeight=880;
    /**序列号图片生成次数**/
    private int serialIndex=1;

    /**
     * Created in onResume, then released and cleared in onPause, so each resume builds a fresh
     * lock.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    public void initData() {
        copies = PrinterSettings.offset;
        pageCount = PrinterSettings.copies;
        maxHeight=PrinterSettings.darkness;
        // A zero width is written back to the shared settings, so the BT_STATE_ON width comparison
        // sees the same value as this field.
        if (PrinterSettings.printWidth==0) {
            PrinterSettings.printWidth=384;
        }
        printWidth = PrinterSettings.printWidth;
        classicMode = PrinterSettings.autoConnect;


        // With no preview bitmap nothing is dithered and printData stays null.
        if (PrinterSettings.previewBitmap != null) {
            prepareBitmap(false);
        } else {
            showMessage(this,getString(R.string.albumPreview_at_picinfos_error));
        }
    }

    /**
     * 准备好图片
     */
    private void prepareBitmap(boolean isXxxx) {
        // sourceBitmap is rebuilt from the shared preview on each call, so repeated calls never
        // stack the label widening; the progress dialog is posted to the view before processing is
        // queued 200 ms later.
        sourceBitmap = BitmapUtils.convertBitmap(PrinterSettings.previewBitmap);
        if (PrinterSettings.hasLabel) {
            centerSourceBitmap();
            binding.previewLayout.setBackground(null);
        }
        //转盘
        binding.previewLayout.post(() -> showDitheringProgress());
        //异步调用
        getMessageHandler().postDelayed(()->retryProcessBitmap(isXxxx),200L);
    }
    private void showDitheringProgress(){
        getPrintHelper().showProgressDialog(getString(R.string.pt_dither_pic_ing));
    }
    /**
     * Forwards isXxxx; when true the worker also sends the data to print once it is ready.
     */
    private void retryProcessBitmap(boolean isXxxx) {
        processBitmap(isXxxx);
    }

    @Override
    public PrintPicBinding inflateBinding() {
        return PrintPicBinding.inflate(getLayoutInflater());
    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        /**
         * 打印图片
         */
        clicksOfId(R.id.print_print_bt).subscribe(aVoid->{
            onPrintButtonClicked(aVoid);
        });
    }

    /**
     * 打印按钮点击事件
     */
    private void onPrintButtonClicked(Object aVoid) throws Exception {
        // Sends nothing itself; data goes out in onEventMainThread(String[]) when a
        // VSON_BLE_DO_PRINT_CHECK_OK event arrives.
        startPrintCheckIfIdle(7000L);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Broadcasts DO_FINISH_PRINT_PIC to subscribers after the default back handling.
        EventBus.getDefault().post("DO_FINISH_PRINT_PIC");
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] args) {
        // These events reach every subscriber, so both check branches act only when this activity
        // is on top or the top name is empty.
        if ("VSON_BLE_DO_PRINT_CHECK_OK".equals(args[0])) {
            String ac = ActivityManager.getInstance().getTopActivityName();
            if (!TextUtils.isEmpty(ac) && !simpleName.equals(ac)){
                return;
            }
            printChecked = true;
            // Cached data goes out at once: a DO_FINAL_PRINT header with copies, pageCount and 1
            // for a 576-wide source (else 0), posted before the rows themselves.
            if (printData != null) {
                EventBus.getDefault().post(new String[]{"DO_FINAL_PRINT", String.valueOf(copies), String.valueOf(pageCount),
                        String.valueOf(sourceBitmap.getWidth() == 576 ? 1 : 0)});
                // Logged row count is ((first chunk length − 4) × 8 / printWidth) × chunk count;
                // with printWidth 384 and 4804-byte chunks that is 4800 × 8 / 384 = 100 rows per
                // chunk.
                logError(classicMode + "---" + printData[0].length + "--" + "图片打印浓度：" + copies + ",图片打印张数" + pageCount+",图片行数(含空行)："+(((printData[0].length-4) * 8 / printWidth) * printData.length));
                EventBus.getDefault().post(printData);
            } else {
                // Without cached rows, serial-number jobs reload the current serial image first;
                // prepareBitmap(true) then dithers and sends in one pass.
                if(PrinterSettings.dirty){
                    PrinterSettings.previewBitmap = BitmapFactory.decodeFile(Constant.SERIAL_NUMBER_PIC_PATH);
                }

                prepareBitmap(true);
            }
        }else if("VSON_BLE_DO_PRINT_CHECK_NG".equals(args[0])){
            String ac = ActivityManager.getInstance().getTopActivityName();
            if (!TextUtils.isEmpty(ac) && !simpleName.equals(ac))
                return;
            printChecked = true;
            // A failed check opens ConnectPrinterActivity with do_conn_mac_only set instead of
            // printing.
            Intent intent = new Intent(activityContext, ConnectPrinterActivity.class);
            intent.putExtra("do_conn_mac_only", true);
            startActivity(intent);
        }else if ("Constant.BT_STATE_ON".equals(args[0])) {
            if (PrinterSettings.labelPaperType == Constant.LabelPaperType.gap && !PrinterSettings.wideHead) return;
            // Re-dither only when the width or the link type really changed. Gap labels
            // without a wide head are never re-dithered here.
            if (printWidth == PrinterSettings.printWidth && classicMode == PrinterSettings.autoConnect) return;
            // Cached rows match the old width or mode, so they are dropped; false re-dithers for
            // preview only, without sending.
            printData =null;
            printWidth = PrinterSettings.printWidth;
            classicMode = PrinterSettings.autoConnect;
            processBitmap(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Screen-on flag and lock are set up only when no lock exists, which is the case after
        // every onPause.
        if (wakeLock == null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, simpleName);
        }
        // Not reference-counted, so repeated acquire calls need one release; the 600000 ms timeout
        // lets the lock lapse after ten minutes on its own.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire(600000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        clearPopups();
        try {
            // Released and nulled so onResume creates a new lock; a failing release is only
            // logged.
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception ex) {
            logError(ex.toString());
        }
    }


    private void showProcessingProgress(){
        getPrintHelper().showProgressDialog(getString(R.string.pt_dither_pic_ing));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String arg) {

        if("PRINT_DATA_FINISH".equals(arg) ){
            // Finish events matter only for serial-number jobs. serialIndex stays 1 when
            // PrinterSettings.copies is 1 or less, so the job ends at once. With copies 3, three
            // dithers move it 1→2→3→4, three prints go out, and the finish after the third sees 4
            // > 3 and resets.
            if(PrinterSettings.dirty){
                if(serialIndex==1){
                    EventBus.getDefault().post("PRINT_DATA_FINISH_SERIAL_PIC");
                }else{
                    // Cleared so the reloaded image is dithered again instead of resending the
                    // previous rows.
                    printData=null;
                    //获取下一个图片
                    if(serialIndex<=PrinterSettings.copies){
                        PrinterSettings.previewBitmap = BitmapFactory.decodeFile(Constant.SERIAL_NUMBER_PIC_PATH);
                        prepareBitmap(true);
                    }else{
                        // Resetting to 1 and posting CREATE with that index prepares the first
                        // serial image for the next job.
                        serialIndex=1;
                        //数据传送完成，为下次打印准备
                        EventBus.getDefault().post(new String[]{CREATE_SERIAL_NUMBER_ACTION,String.valueOf(serialIndex)});
                        EventBus.getDefault().post("PRINT_DATA_FINISH_SERIAL_PIC");
                    }
                }

            }

        } else if(REFRESH_SERIAL_NUMBER_ACTION.equals(arg)){
            //刷新序列号图片
            printData=null;
            // Refreshed serial image is re-dithered with false, so it is previewed but not sent.
            PrinterSettings.previewBitmap = BitmapFactory.decodeFile(Constant.SERIAL_NUMBER_PIC_PATH);
            prepareBitmap(false);
        }

    }

    /**处理图片数据**/
    private void processBitmap(boolean isXxxx) {
        try {
            // A missing source or view ends with the error message and no dither.
            if (sourceBitmap == null || binding.previewImage == null) {
                getPrintHelper().dismissLoading();
                showMessage(this, getString(R.string.albumPreview_at_picinfos_error));
                return;
            }
            // Existing rows are reused; only the loading dialog is dismissed.
            if(printData==null){
                // Dithering runs on a worker thread; results return through getMessageHandler and
                // runOnUiThread.
                ThreadUtils.execute(()->ditherAndSend(isXxxx));
            }else{
                getPrintHelper().dismissLoading();
            }
        }catch (Exception ex){
            getPrintHelper().dismissLoading();
        }
    }

    /**抖动*/
    private void ditherAndSend(boolean isXxxx) {

        int heatTime= PrinterSettings.getHeatTime();
        boolean rotate = PrinterSettings.pending;

        if (PrinterSettings.hasLabel) {
            if ((PrinterSettings.labelPaperType == Constant.LabelPaperType.gap) && pageCount > 1 &&!PrinterSettings.dirty && !"9510".equals(PrinterSettings.model)&&!PrinterSettings.skipCheck) {
                // Gap labels printed on several pages feed the gap after each page instead: the
                // same rows BtPrintManager.setSendData takes off after the last copy.
                heatTime = (int) (PrinterSettings.labelSize * PrinterSettings.getDotBytes()) + PrinterSettings.getPaperOffset();
            }
            // Labels take their own source height as the cap and are never rotated.
            maxHeight = sourceBitmap.getHeight();
            rotate = false;
        }

        //转盘
        binding.previewLayout.post(() -> showProcessingProgress());
        // Rotated pictures are scaled to printWidth and turned 180 degrees, with the height
        // checked only by the block below.
        if (rotate) {
            printBitmap = BitmapUtils.rotateAndScale(printWidth, sourceBitmap, 180);
        } else {
            // Scaled height is printWidth × height / width in integer math, e.g. 384 × 3000 / 1000
            // = 1152, above an 880 cap.
            if ((printWidth * sourceBitmap.getHeight() / sourceBitmap.getWidth()) <= maxHeight) {
                // Model 9510 labels keep their size with clarity 80; the width is corrected by the
                // later rescale.
                if("9510".equals(PrinterSettings.model) && PrinterSettings.hasLabel){
                    printBitmap = BitmapUtils.adjustClarity(sourceBitmap, 80);
                }else{
                    printBitmap = BitmapUtils.scaleToWidth(printWidth, sourceBitmap);
                }
            } else {
                // Here the scaled height exceeds the cap; either branch leaves a bitmap taller
                // than maxHeight, which the next block shrinks.
                if (sourceBitmap.getHeight() <= maxHeight) {
                    printBitmap = Bitmap.createScaledBitmap(sourceBitmap, printWidth, (sourceBitmap.getHeight() * printWidth / sourceBitmap.getWidth()), true);
                } else {
                    printBitmap = sourceBitmap;
                }
            }

        }
        // Over-tall images are shrunk to maxHeight keeping aspect and centred on a white
        // printWidth-wide canvas: 1000×3000 with cap 880 gives 293×880, drawn at x = (384 − 293) /
        // 2 = 45.5.
        if (printBitmap.getHeight() > maxHeight) {
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(printBitmap, printBitmap.getWidth() * maxHeight / printBitmap.getHeight(), maxHeight, true);
            printBitmap = Bitmap.createBitmap(printWidth, resizedBitmap.getHeight(), printBitmap.getConfig());
            Canvas canvas = new Canvas(printBitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(resizedBitmap, 0.5f * (printBitmap.getWidth() - resizedBitmap.getWidth()), 0, null);
            // The capped image gets the same rotation or width scaling as the first pass.
            if (rotate) {
                printBitmap = BitmapUtils.rotateAndScale(printWidth, printBitmap, 180);
            } else {
                printBitmap= BitmapUtils.scaleToWidth(printWidth,printBitmap);
            }
        }
        if (printBitmap != null) {
            int w = printBitmap.getWidth();
            int h = printBitmap.getHeight();
            // A zero-area bitmap reports the error on the UI thread and leaves printData null.
            if (w * h == 0) {
                runOnUiThread(() -> {
                    getPrintHelper().dismissLoading();
                    showMessage(activity, getString(R.string.albumPreview_at_picinfos_error));
                });
                return;
            }
            // Forces exact printWidth, keeping aspect with integer height h × printWidth / w.
            if (w != printWidth) {
                printBitmap = Bitmap.createScaledBitmap(printBitmap, printWidth, h * printWidth / w, true);
            }
            // Label output must be exactly getDotBytes() * marginDots rows tall. Extra rows are
            // cut off and missing rows stay unpainted.
            if (PrinterSettings.hasLabel && printBitmap.getHeight() != PrinterSettings.getDotBytes() * PrinterSettings.marginDots) {
                Bitmap finalBitmap = Bitmap.createBitmap(printBitmap.getWidth(), PrinterSettings.getDotBytes() * PrinterSettings.marginDots, printBitmap.getConfig());
                new Canvas(finalBitmap).drawBitmap(printBitmap, 0, 0, null);
                printBitmap = finalBitmap;
            }
            // Rows are built from the bitmap in its final print shape; the steps after this only
            // change the preview copy.
            printData = BitmapUtils.toPrintData(classicMode, printBitmap, heatTime, rotate);
            if (binding.previewImage != null) {
                // Label previews are cropped or stretched to the label aspect, then scaled to the
                // source height; other previews fill previewLayout's width.
                if (PrinterSettings.hasLabel) {
                    cropBitmapToWidth();
                    printBitmap = Bitmap.createScaledBitmap(printBitmap, sourceBitmap.getHeight() * printBitmap.getWidth() / printBitmap.getHeight(), sourceBitmap.getHeight(), true);
                } else {
                    printBitmap = Bitmap.createScaledBitmap(printBitmap, binding.previewLayout.getWidth(), printBitmap.getHeight() * binding.previewLayout.getWidth() / printBitmap.getWidth(), true);
                }

                //生成流水号图标
                if(PrinterSettings.dirty && PrinterSettings.copies>1 && serialIndex<=PrinterSettings.copies){
                    // Each dither of a multi-copy serial job advances serialIndex and requests the
                    // next serial image; it can reach copies + 1, which the finish handler reads
                    // as the end of the job.
                    serialIndex++;
                    EventBus.getDefault().post(new String[]{CREATE_SERIAL_NUMBER_ACTION,String.valueOf(serialIndex)});
                }
                // With isXxxx the same header-then-rows pair as a passed print check is sent
                // straight away.
                if (isXxxx) {
                    EventBus.getDefault().post(new String[]{"DO_FINAL_PRINT", String.valueOf(copies), String.valueOf(pageCount), String.valueOf(sourceBitmap.getWidth() == 576 ? 1 : 0)});
                    EventBus.getDefault().post(printData);
                }
                printBitmap = BitmapUtils.toPreviewBitmap(printBitmap);
                // View and dialog updates go through the main-thread handler, since this method
                // runs on a worker thread.
                getMessageHandler().post(() -> {
                    binding.previewImage.setImageBitmap(printBitmap);
                    getPrintHelper().dismissLoading();
                });
            }
        }
    }



    /** 标签过窄时加宽源图，并按对齐方式放置原图**/
    private void centerSourceBitmap() {
        int minWidth;
        // Model 9510 uses 12 as the minimum width, other models 48.
        if ("9510".equals(PrinterSettings.model)) {
            minWidth = 12;
        } else {
            minWidth = 48;
        }
        // Usable width is labelWidth × (marginDots − lineSpacing) / marginDots, truncated; below
        // the minimum the source widens by minWidth / labelWidth. E.g. labelWidth 40, marginDots
        // 30, lineSpacing 6 gives 32 < 48, ratio 1.2, so a 400-wide source becomes 480.
        float ratio = (int) (PrinterSettings.labelWidth * ((PrinterSettings.marginDots - PrinterSettings.lineSpacing) * 1.0f / PrinterSettings.marginDots)) < minWidth ? minWidth * 1.0f / PrinterSettings.labelWidth : 1.0f;
        Bitmap finalBitmap = Bitmap.createBitmap(Math.round(sourceBitmap.getWidth() * ratio), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawColor(Color.WHITE);
        // Left alignment keeps the picture at x 0; otherwise top holds the horizontal offset, 40
        // in the example above, centring it on the white area.
        if(PrinterSettings.isAlignLeft()){
            canvas.drawBitmap(sourceBitmap, 0, 0, null);
        } else{
            float top = (finalBitmap.getWidth() - sourceBitmap.getWidth()) / 2f;
            canvas.drawBitmap(sourceBitmap, top, 0, null);
        }
        sourceBitmap = finalBitmap;
    }

    /***
     * <br>方法说明：按标签宽高比拉伸或截取打印图像
     * <br>返回类型：处理后的打印图像
     */
    private Bitmap cropBitmapToWidth() {
        // 截取部分Bitmap
        int finalHeight = printBitmap.getHeight() * PrinterSettings.labelWidth / PrinterSettings.marginDots;
        // finalHeight serves as a width: height × labelWidth / marginDots, e.g. 240 × 40 / 30 =
        // 320. Narrower bitmaps are stretched to it, wider ones cropped from the left or the
        // centre.
        if (printBitmap.getWidth() < finalHeight) {
            printBitmap = Bitmap.createScaledBitmap(printBitmap, finalHeight, printBitmap.getHeight(), true);
        } else {
            if(PrinterSettings.isAlignLeft()){
                printBitmap =  Bitmap.createBitmap(printBitmap, 0, 0, finalHeight, printBitmap.getHeight());
            }else{
                // A centre crop starts at (width − target) / 2, e.g. (384 − 320) / 2 = 32.
                printBitmap =  Bitmap.createBitmap(printBitmap, (printBitmap.getWidth() - finalHeight) / 2,0, finalHeight, printBitmap.getHeight());
            }
        }
        // The result is also stored in printBitmap, which is what ditherAndSend reads next.
        return printBitmap;
    }

}
