/*
 * Runs a drawing screen for freehand pen and marker strokes, with an eraser, undo, replay, and
 * saving to an image file plus stroke records. initParams reads an image URI from the launching
 * intent or from saved state. loadDrawCache then looks up stored strokes on a worker thread, and
 * its callback chain ends in onPicturesLoaded on the UI thread. That method either rebuilds the
 * undo stack or shows the image as a bitmap. saveDrawing writes the canvas, posts a String[]
 * event, and persists strokes through saveCanvasRecord, while a 30-second scheduler writes an
 * auto-save cache. Pen settings screens send int[] events back through EventBus, handled by
 * onEventMainThread.
 */
package cn.com.pritarel.myprinter.ui.draw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import app.binding.ActivityDrawBinding;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.PrintElement;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.ConfirmDialog;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.main.device.activity.MyDrawWorksActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.PathUtils;
import cn.com.pritarel.myprinter.util.ScreenUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.widget.drawpadview.DrawPerPen;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The radio group switches between marker and pen, and the long-click listener is used only on the
 * eraser icon to offer clearing the pad.
 */
public class FlipDrawActivity extends BaseActivity<ActivityDrawBinding>implements RadioGroup.OnCheckedChangeListener, View.OnLongClickListener {

    /**
     * Holds the opened URI string at first. It is emptied when stroke records load and replaced by
     * the real saved path in saveDrawing. An empty value is what lets scheduleAutoSave run.
     */
    private String filePath = null;
    /**
     * The image decoded from a shared URI or from filePath, shown on the pad only when no stroke
     * records were found.
     */
    private Bitmap sharedBitmap;
    /**
     * Set once onPicturesLoaded receives a non-empty stroke list. It chooses between overwriting
     * and a new path in saveDrawing, gates replay, and sends saving through saveCanvasRecord.
     */
    private boolean hasStrokeRecords = false;
    private boolean playing = false;
    private String action;
    private String type;
    private Uri uri;
    /**
     * The number of strokes restored at load. onBackPressed skips the save prompt while the undo
     * list still has exactly this many, so a loaded drawing of 12 strokes left untouched exits
     * silently.
     */
    private int initialStrokeCount = 0;
    /**
     * Set by onCheckedChanged and cleared by the click handlers. The tap that first selects a
     * radio button therefore only switches the pen type, and only a tap on the already selected
     * button opens its settings screen.
     */
    private boolean radioChanged = false;
    /**
     * When true, a finished save opens MyDrawWorksActivity instead of simply closing this screen.
     */
    private boolean fromMyPrinterEdit=false;
    /**
     * Holds the single pending auto-save task. It is replaced by scheduleAutoSave and shut down on
     * exit and in onDestroy.
     */
    private ScheduledThreadPoolExecutor scheduler;

    /**
     * Passes the current colour, marker size and alpha, with penType set to true so the settings
     * screen shows marker options.
     */
    private void openMarkPenSet(Object o) throws Exception{
        if(!radioChanged){
            Intent drawPenSetIntent = new Intent(activityContext,DrawPenSetActivity.class);
            drawPenSetIntent.putExtra("penType",true);
            drawPenSetIntent.putExtra("penColor",binding.drawPadView.getmStrokeColor());
            drawPenSetIntent.putExtra("penSize",binding.drawPadView.getmMarkeDrawPenSize());
            drawPenSetIntent.putExtra("penAlpha",binding.drawPadView.getMarkePenAlpha());
            activityContext.startActivity(drawPenSetIntent);
        }
        radioChanged = false;
    }

    private void openDrawPenSet(Object o) throws Exception{
        if(!radioChanged){
            Intent drawPenSetIntent = new Intent(activityContext,DrawPenSetActivity.class);
            drawPenSetIntent.putExtra("penColor",binding.drawPadView.getmStrokeColor());
            drawPenSetIntent.putExtra("penSize",binding.drawPadView.getmDrawPenSize());
            activityContext.startActivity(drawPenSetIntent);
        }
        radioChanged = false;
    }

    /**
     * Toggles between each drawing type and its eraser counterpart and swaps the icon. For
     * example, type 4 becomes 6 with the icon on, and a second tap returns it to 4. Any other type
     * is left unchanged.
     */
    private void toggleEraser(Object o) throws Exception{
        // 1: 钢笔, 4: 马克笔, 5/6: 对应的橡皮擦
        switch (binding.drawPadView.getmStrokeType()) {
            case 1:
                binding.drawEraserImg.setImageResource(R.mipmap.btn_eraser_on);
                binding.drawPadView.setStrokeType(5, false);
                break;
            case 4:
                binding.drawEraserImg.setImageResource(R.mipmap.btn_eraser_on);
                binding.drawPadView.setStrokeType(6, false);
                break;
            case 5:
                binding.drawEraserImg.setImageResource(R.mipmap.btn_eraser_off);
                binding.drawPadView.setStrokeType(1, false);
                break;
            case 6:
                binding.drawEraserImg.setImageResource(R.mipmap.btn_eraser_off);
                binding.drawPadView.setStrokeType(4, false);
                break;
        }
    }

    /**
     * Both guards reset the same inherited lastPrintCheckTime, so a dismiss tap also blocks save
     * for one second, and the other way round.
     */
    private void resetDismissGuard(){
        lastPrintCheckTime=0;
    }
    /**
     * Only the first tap is acted on. Later taps see a non-zero timestamp and are ignored until
     * the reset posted 1000 ms later.
     */
    private void onDismissClick(Object o) throws Exception{
        if(lastPrintCheckTime==0){
            lastPrintCheckTime=System.currentTimeMillis();
            onBackPressed();
            getMessageHandler().postDelayed(()->resetDismissGuard(),1000);
        }
    }

    private void resetSaveGuard(){
        lastPrintCheckTime=0;
    }
    private void onSaveClick(Object o) throws Exception{
        if(lastPrintCheckTime==0){
            lastPrintCheckTime=System.currentTimeMillis();
            saveDrawing();
            getMessageHandler().postDelayed(()->resetSaveGuard(),1000);
        }
    }

    /**
     * Runs 500 ms after onUndoClick disabled the button.
     */
    private void enableUndoButton() {
        if (binding.drawUndoImage != null) {
            binding.drawUndoImage.setEnabled(true);
        }
    }

    /**
     * The button is disabled before undoing, so rapid tapping undoes at most once per half second.
     */
    private void onUndoClick(Object o) throws Exception{
        binding.drawUndoImage.setEnabled(false);
        getMessageHandler().postDelayed(this::enableUndoButton, 500);
        binding.drawPadView.undo();
    }

    /**
     * Overwrites the opened image only when one was opened from a path without stroke records.
     * Otherwise it writes to a fresh image path. With strokes, closing is left to saveCanvasRecord
     * on a worker thread. Without strokes, it shows a message and finishes after one second,
     * recycling the bitmap.
     */
    private void saveDrawing() {
        try {
            Bitmap fullBitmap = binding.drawPadView.getFinalCanvasSnapshot();
            boolean isOverwrite = false;
            if (!TextUtils.isEmpty(filePath) && !hasStrokeRecords) {
                isOverwrite = true;
            } else {
                filePath = BitmapUtils.newImagePath();
            }
            // The path returned by saveBitmap replaces filePath, so the event, the records and
            // later auto-save checks all use the real saved location.
            filePath = BitmapUtils.saveBitmap(this, filePath, fullBitmap);

            // The event name tells listeners whether an existing picture changed or a new one was
            // added, with the path as the second element.
            EventBus.getDefault().post(new String[]{isOverwrite? "PIC_main.refresh":"PIC_main.add", filePath});
            if (hasStrokeRecords) {
                // The bitmap is not recycled here. finishAfterUpdate recycles it once the records
                // are stored.
                ThreadUtils.execute(() -> saveCanvasRecord(fullBitmap));
            } else {
                showMessage(activity,getString(R.string.save_success));
                binding.drawPadView.postDelayed(() -> finishWithRecycle(fullBitmap), 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.toString());
        }
    }

    private void setPenColor(int color) {
        binding.drawPadView.setStrokeColor(color);
    }

    /**
     * Setting the field to null lets this run repeatedly from back press, dialogs and onDestroy
     * without harm.
     */
    private void shutdownScheduler() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }
        scheduler = null;
    }

    /**
     * Does nothing for an empty undo list. The PrintElement is built only to obtain a uuid. The
     * strokes are stored as fastjson JSON under a fixed cache key, and
     * DisableCircularReferenceDetect writes shared objects in full rather than as reference
     * markers.
     */
    private void saveUndoCache() {
        if (binding.drawPadView.getmUndoRedoStack().getUndoList().size() > 0) {
            List<DrawPerPen> undoList = binding.drawPadView.getmUndoRedoStack().getUndoList();
            long totalStrokes = 0;
            for (int i = 0; i < undoList.size(); i++) {
                // Sums each stroke's getS value. For strokes of 3, 5 and 2, the total is 10.
                totalStrokes += undoList.get(i).getS();
            }
            PrintElement printElement =
                    new PrintElement(binding.drawPadView.getCanvasWith(),
                            binding.drawPadView.getCanvasHeight(),
                            totalStrokes,
                            filePath,
                            filePath,
                            Constant.DEFAULT_FLAGS);
            AppSettings.saveDrawCache(activityContext, "ilabel_DRAW_CACHE_FLIP_DRAW_FILE",
                    printElement.getUuid(),
                    binding.drawPadView.getCanvasWith(),
                    binding.drawPadView.getCanvasHeight(),
                    JSON.toJSONString(undoList, SerializerFeature.DisableCircularReferenceDetect),
                    filePath,
                    Constant.DEFAULT_FLAGS);
        }
    }

    /**
     * Called from the scheduler thread, so it only checks the pad and hands the JSON work to a
     * ThreadUtils worker.
     */
    private void autoSaveCheck() {
        if(binding.drawPadView  == null){
            return;
        }
        ThreadUtils.execute(() -> saveUndoCache());
    }

    /**
     * Runs on a worker thread and rebuilds the undo stack from the loaded data, using the stored
     * pressure type and width and the current canvas size. It then clears the progress popup that
     * initParams showed.
     */
    private void pushUndoRecords(int type, int width, List dataList) {
        binding.drawPadView.getmUndoRedoStack().restore(binding.drawPadView.getPressureMax(), type, width, binding.drawPadView.getCanvasWith(), binding.drawPadView.getCanvasHeight(), dataList);
        clearPopups();
    }

    /**
     * With strokes, filePath is cleared so a later save creates a new image and auto-save is
     * allowed. The pad size is set before the undo stack is refilled. Without strokes, the popup
     * is cleared and the shared image, or else the file at filePath, is shown if it decodes.
     */
    private void onPicturesLoaded(List dataList, PrintElement printElement) {
        if (!dataList.isEmpty() && dataList.size() > 0) {
            hasStrokeRecords = true;
            filePath="";
            int pressure = printElement.getType();
            int size = printElement.getWidth();
            initialStrokeCount = dataList.size();
            binding.drawPadView.setBtDrawCanvasWh(pressure, size);
            binding.drawPadView.setDrawMode(1001);

            ThreadUtils.execute(() -> pushUndoRecords(pressure, size, dataList));
        } else {
            clearPopups();
            hasStrokeRecords = false;
            if(sharedBitmap == null){
                sharedBitmap = BitmapFactory.decodeFile(filePath);
            }
            if(sharedBitmap != null){
                binding.drawPadView.setEditBitmap(sharedBitmap);
            }

        }
        // Auto-save is first scheduled three seconds after a stroke record loads. A plain image
        // never schedules it.
        if (hasStrokeRecords && binding.drawPadView  != null) {
            binding.drawPadView.postDelayed(this::scheduleAutoSave, 3000);
        }

    }

    private void loadSharedImage(PrintElement printElement, List dataList) {
        if(binding.drawPadView  == null){
            return;
        }
        if (Intent.ACTION_SEND.equals(action) && "image/*".equals(type)) {
            if (uri != null) {
                try (FileInputStream in = new FileInputStream(new File(uri.toString()))) {
                    // The uri string is first tried as a plain file path. If that file is missing,
                    // it is resolved through PathUtils and decoded scaled to the screen width.
                    sharedBitmap = BitmapFactory.decodeStream(in);
                } catch (FileNotFoundException e) {
                    String path = PathUtils.getPath(uri);
                    if (!TextUtils.isEmpty(path)) {
                        sharedBitmap = BitmapUtils.decodeScaled(path, ScreenUtils.getScreenWidth(activity));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Moves back to the UI thread because onPicturesLoaded touches views.
        runOnUiThread(() -> onPicturesLoaded(dataList, printElement));
    }

    /**
     * Runs on a worker thread. A database record whose non-empty content equals its font name
     * points to a fuller record kept in AppSettings under that name, and that record replaces it.
     * The record's font size value is then used as the pad's pressure maximum.
     */
    private void loadDrawCache() {
        PrintElement printElement = DbOperations.findDrawByPicName(filePath);
        if (printElement != null) {
            if (!TextUtils.isEmpty(printElement.getContent()) && printElement.getContent().equals(printElement.getFontName())) {
                printElement = AppSettings.getDrawRecord(activityContext, printElement.getFontName());
            }
            binding.drawPadView.setPressureMax(printElement.getFontSize());
        }
        PrintElement finalPrintElement = printElement;
        // printElement may still be null here and is passed to loadDrawPerPens as is.
        DbOperations.loadDrawPerPens(finalPrintElement, (element, dataList) -> loadSharedImage(element, dataList));
    }

    /**
     * saveDrawing closes the activity later by itself, so only the scheduler is stopped here.
     */
    private void onSaveAndExit(ConfirmDialog dialog, View v) {
        dialog.dismissDialog();
        saveDrawing();
        shutdownScheduler();
    }

    /**
     * Leaves without saving. Strokes drawn since loading are lost, apart from anything the
     * auto-save cache already wrote.
     */
    private void onDiscardAndExit(ConfirmDialog dialog, View v) {
        dialog.dismissDialog();
        shutdownScheduler();
        activity.finish();
    }

    /**
     * Wipes the pad only after the user confirms the long-press prompt.
     */
    private void onClearConfirm(ConfirmDialog dialog, View v) {
        if(binding.drawPadView  != null){
            binding.drawPadView.clear();
        }
        dialog.dismissDialog();
    }

    private void refreshCanvas() {
        binding.drawPadView.refresh(true);
    }

    /**
     * After a stroke save, the cache entry under the same key that saveUndoCache uses is rewritten
     * with an empty stroke string. The pressure maximum comes from the record's font size value.
     */
    private void finishAfterUpdate(Bitmap fullBitmap, PrintElement printElement) {
        if (fullBitmap != null) {
            fullBitmap.recycle();
        }
        AppSettings.saveDrawCache(activityContext, "ilabel_DRAW_CACHE_FLIP_DRAW_FILE",
                printElement.getUuid(),
                binding.drawPadView.getCanvasWith(),
                binding.drawPadView.getCanvasHeight(), "",
                filePath,
                printElement.getFontSize());
        if(fromMyPrinterEdit)
        {
            startActivityAndFinish(MyDrawWorksActivity.class);
        }
        else {
        finish();}
    }

    private void onUpdateSaved(Bitmap fullBitmap, PrintElement printElement) {
        showMessage(activity,getString(R.string.flip_draw_update_pic_success));
        binding.drawPadView.postDelayed(() -> finishAfterUpdate(fullBitmap, printElement),1000);
    }

    /**
     * Runs on a worker thread. With more than 100 strokes, the JSON goes to AppSettings and the
     * database row keeps filePath in both text slots, which is the form loadDrawCache follows.
     * With 100 or fewer, the JSON is stored in the row itself. For example, 150 strokes go to
     * AppSettings and 40 stay inline.
     */
    private void saveCanvasRecord(Bitmap fullBitmap) {
        List<DrawPerPen> undoList = binding.drawPadView.getmUndoRedoStack().getUndoList();
        long totalStrokes = 0;
        for (int i = 0; i < undoList.size(); i++) {
            totalStrokes += undoList.get(i).getS();
        }

        PrintElement printElement;
        if (undoList.size() > 100) {
            printElement = new PrintElement(binding.drawPadView.getCanvasWith(),
                    binding.drawPadView.getCanvasHeight(),
                    totalStrokes,
                    filePath, filePath, binding.drawPadView.getPressureMax());
            AppSettings.saveDrawRecord(activityContext, printElement.getUuid(),
                    binding.drawPadView.getCanvasWith(), binding
                            .drawPadView
                            .getCanvasHeight(),
                    JSON.toJSONString(undoList, SerializerFeature.DisableCircularReferenceDetect),
                    filePath, binding.drawPadView.getPressureMax());
        } else {
            printElement = new PrintElement(binding.drawPadView.getCanvasWith(), binding.drawPadView
                    .getCanvasHeight(), totalStrokes, JSON.toJSONString(undoList, SerializerFeature.DisableCircularReferenceDetect), filePath, binding.drawPadView
                    .getPressureMax());
        }
        DbOperations.saveObject(printElement);

        // The success message and the delayed close need the UI thread.
        runOnUiThread(() -> onUpdateSaved(fullBitmap, printElement));
    }

    /**
     * Recycles the saved snapshot before leaving, because nothing reads it after saveDrawing.
     */
    private void finishWithRecycle(Bitmap fullBitmap) {
        if (fullBitmap != null) {
            fullBitmap.recycle();
        }
        if (fromMyPrinterEdit) {
            startActivityAndFinish(MyDrawWorksActivity.class);
        } else {
            finish();
        }
    }

    /**
     * Starts the colour picker with the current stroke colour as its starting value.
     */
    private void openAddColor(Object o)throws Exception{
        Intent hsvIntent = new Intent(activityContext, DrawAddColorHSVActivity.class);
        hsvIntent.putExtra("currentDrawColor",binding.drawPadView.getmStrokeColor());
        activityContext.startActivity(hsvIntent);
    }

    /**
     * Posts the final snapshot first and then the stroke list as two separate EventBus events.
     */
    private void postCanvasData(List strokes) {
        EventBus.getDefault().post(binding.drawPadView.getFinalCanvasSnapshot());
        EventBus.getDefault().post(strokes);
    }

    /**
     * Sends the canvas width, height and pressure maximum as extras. The drawing data itself
     * follows by EventBus 500 ms after the screen starts.
     */
    private void openPlayDraw(List strokes) {
            playing = true;
            Intent playIntent = new Intent(activityContext, PlayDrawActivity.class);
            playIntent.putExtra("cn.com.pritarel.myprinter.activity.btDraw.PlayDrawActivity.w", binding.drawPadView.getCanvasWith());
            playIntent.putExtra("cn.com.pritarel.myprinter.activity.btDraw.PlayDrawActivity.pm", binding.drawPadView.getPressureMax());
            playIntent.putExtra("cn.com.pritarel.myprinter.activity.btDraw.PlayDrawActivity.h", binding.drawPadView.getCanvasHeight());
            activityContext.startActivity(playIntent);
            getMessageHandler().postDelayed(() -> postCanvasData(strokes), 500);


    }

    /**
     * Runs on a worker thread. It copies each undo entry into a new DrawPerPen stamped with the
     * current pressure maximum, so the replay list shares no stroke objects with the live undo
     * stack.
     */
    private void prepareReplay() {
        List<DrawPerPen> allStrokes = binding.drawPadView.getmUndoRedoStack().getUndoList();
        List<DrawPerPen> replayList = new ArrayList<>();
        for (int i = 0; i < allStrokes.size(); i++) {
            replayList.add(new DrawPerPen(allStrokes.get(i).getT(), allStrokes.get(i)
                    .getW(),allStrokes.get(i).getS(),allStrokes.get(i).getC(),allStrokes.get(i).getI(),binding.drawPadView.getPressureMax()));

        }
        runOnUiThread(() -> openPlayDraw(replayList));
    }

    /**
     * Replay needs loaded stroke records and a non-empty undo list. A drawing started from a plain
     * image shows a message for 1500 ms instead.
     */
    private void onPlayClick(Object o)throws Exception{
            if (hasStrokeRecords && !binding.drawPadView.getmUndoRedoStack().getUndoList().isEmpty()) {
                ThreadUtils.execute(this::prepareReplay);
            } else {
                showMessageDelayed(activity,getString(R.string.play_draw_no_record_play),1500);
            }
    }

    /**
     * The pen starts black. Each toolbar button is wired to a click stream whose handler may
     * throw.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        setPenColor(Color.BLACK);
        binding.drawEraserImg.setOnLongClickListener(this);
        binding.drawFunGroup.setOnCheckedChangeListener(this);
        clicksOfId(R.id.draw_dismiss_image).subscribe(o->onDismissClick(o));
        clicksOfId(R.id.draw_save_image).subscribe(o->onSaveClick(o));
        clicksOfId(R.id.draw_undo_image).subscribe(o->onUndoClick(o));
        clicksOfId(R.id.bt_draw_add_color_image).subscribe(o->openAddColor(o));
        clicksOfId(R.id.draw_play_image).subscribe(o->onPlayClick(o));
        clicksOfId(R.id.draw_fun1).subscribe(o->openMarkPenSet(o));
        clicksOfId(R.id.draw_fun2).subscribe(o->openDrawPenSet(o));
        clicksOfId(R.id.draw_eraser_img).subscribe(o->toggleEraser(o));
    }

    /**
     * On first creation, action, type and URI come from the intent. After recreation, they come
     * from the keys saved in onSaveInstanceState. Without a URI nothing is loaded and the pad
     * stays blank. An empty URI string or one containing "MyPrinteredit" marks the edit flow.
     */
    @Override
    public void initParams(Bundle savedInstanceState) {
        if(firstCreate){
            Intent intent = getIntent();
            if (intent != null) {
                action = intent.getAction();
                type = intent.getType();
                uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            }
        }
        else{
            action=savedInstanceState.getString("action");
            type=savedInstanceState.getString("type");
            uri=savedInstanceState.getParcelable("uri");
        }
        if(uri==null){
            return;
        }
        filePath=uri.toString();
        if(TextUtils.isEmpty(filePath)||filePath.contains("MyPrinteredit") )
        {
            fromMyPrinterEdit=true;
        }
        // The progress popup stays up until onPicturesLoaded or pushUndoRecords calls clearPopups.
        showProgress(activity,"",true);
        ThreadUtils.execute(() -> loadDrawCache());
    }

    public int getLayoutId() {
        return 0;
    }

    /**
     * Returns at once while filePath is non-empty, so auto-save runs only for a loaded stroke
     * record that has not yet been saved. Any earlier task is shut down before one new 30-second
     * task is scheduled.
     */
    public void scheduleAutoSave() {
        if (!TextUtils.isEmpty(filePath)) {
            return;
        }
        shutdownScheduler();
        scheduler = ThreadUtils.schedule(
                () -> autoSaveCheck(),
                30,
                TimeUnit.SECONDS
        );
    }

    @Override
    public ActivityDrawBinding inflateBinding() {
        return ActivityDrawBinding.inflate(getLayoutInflater());
    }

    /**
     * Handles back without calling super. It asks to save only when the undo list is non-empty and
     * its size differs from initialStrokeCount, and otherwise stops the scheduler and closes.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        if (binding.drawPadView.getmUndoRedoStack().getUndoList().size() > 0 && initialStrokeCount != binding
                .drawPadView.getmUndoRedoStack().getUndoList().size()) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.showDialog("", getString(R.string.upload_imgs_save_hint), getString(R.string.string_ok),
                            (view)->onSaveAndExit(dialog, view),
                    getString(R.string.string_cancel), (view)->onDiscardAndExit(dialog, view),
                    false);
            return ;
        }
        shutdownScheduler();
        activity.finish();
    }

    /**
     * Switching tools keeps the eraser state. Choosing the marker while the pen eraser (5) is
     * active gives the marker eraser (6), and otherwise gives the plain marker (4). The pen radio
     * mirrors this.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.draw_fun1:
                radioChanged = true;
                if (5 == binding
                        .drawPadView.getmStrokeType()) {
                    binding
                            .drawPadView.setStrokeType(6, false);
                } else {
                    binding.drawPadView.setStrokeType(4,
                            false);
                }
                break;
            case R.id.draw_fun2:
                radioChanged = true;
                if (6 == binding
                        .drawPadView.getmStrokeType()) {
                    binding
                            .drawPadView.setStrokeType(5, false);
                } else {
                    binding.drawPadView.setStrokeType(1, false);
                }
                break;
        }
    }

    /**
     * The pad is released and the scheduler stopped before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if(binding.drawPadView  != null){
            binding.drawPadView.release();
        }
        shutdownScheduler();
        System.gc();
        super.onDestroy();
    }

    /**
     * data[0] selects the setting and data[1] carries its value. A size change applies to the
     * current stroke type, and unknown codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(int[] data) {
        // 2001: 颜色, 2002: 透明度, 2003: 粗细
        switch (data[0]) {
            case 2001:
                setPenColor(data[1]);
                break;
            case 2002:
                binding.drawPadView.setMarkePenAlpha(data[1]);
                break;
            case 2003:
                binding.drawPadView.setStrokeSize(data[1], binding.drawPadView.getmStrokeType());
                break;
        }
    }

    /**
     * Returning true consumes the long press, so releasing the eraser after a long press does not
     * also toggle the eraser.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.draw_eraser_img) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.showDialog("", getString(R.string.bt_draw_clear_tv), getString
                            (R.string.string_ok),
                    (view) -> onClearConfirm(dialog, view), getString(R.string.string_cancel),
                    (view) -> dialog.dismissDialog(),
                    false);
        }
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The refresh is queued on the pad view, so it runs on a later UI pass after the activity
        // comes back.
        binding.drawPadView.post(()->refreshCanvas());
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys must match the ones initParams reads when the activity is recreated.
        outState.putString("action",action);
        outState.putString("type",type);
        outState.putParcelable("uri",uri);
        super.onSaveInstanceState(outState);
    }
}
