/*
 * Hosts a drawing screen around a draw pad: it switches between pen and eraser stroke types, and
 * it saves, replays and recovers the strokes held in the pad's undo list. Toolbar clicks arrive
 * through clicksOfId subscriptions, and pen-group changes arrive through onCheckedChanged. Pen
 * color, alpha and size changes come back as int[] events over EventBus. About a second after
 * start the screen offers to recover a cached drawing, and the auto-save task starts only once
 * that choice is made or no cache exists. Saving writes a snapshot image, stores a PrintElement
 * record and resets the cache on a worker thread, then either opens the works screen or starts a
 * fresh canvas.
 */
package cn.com.pritarel.myprinter.ui.draw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.ConfirmDialog;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.bean.PrintElement;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.main.device.activity.MyDrawWorksActivity;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.widget.drawpadview.DrawPerPen;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.binding.DrawActivityBinding;

public class NewCanvasDrawActivity extends BaseActivity<DrawActivityBinding>
        implements RadioGroup.OnCheckedChangeListener, View.OnLongClickListener{

    {
        suppressPenSet = false;
        savedImagePath = null;
    }


    /**
     * Set by onCheckedChanged when a tap moved the pen-group selection, so the following fun1/fun2
     * click handler skips opening the pen settings screen once and clears the flag.
     */
    private boolean suppressPenSet;

    /**
     * Image file path shared by saving, auto-save and recovery; it stays fixed for one drawing and
     * is replaced with a new path after a save that keeps the user on this screen.
     */
    private String savedImagePath;

    /**
     * Holds the executor returned by ThreadUtils.schedule so stopAutoSave can shut it down; it is
     * null whenever no auto-save task is scheduled.
     */
    private ScheduledThreadPoolExecutor autoSaveExecutor;

    /**
     * Runs 500 ms after an undo tap; the null check covers a binding whose undo view is absent.
     */
    private void enableUndoButton() {
        if (binding.undoImage != null) {
            binding.undoImage.setEnabled(true);
        }
    }

    @Override
    public void initView() {
        // 0xFF000000 is opaque black in Android's ARGB int format, so each session starts with a
        // black pen.
        setPenColor(0xFF000000);
        binding.drawPad.setLocked(false);
        // Posted rather than called directly because the pad's getWidth/getHeight can still be 0
        // before its first layout pass.
        binding.drawPad.post(this::syncCanvasSize);
        binding.eraserImage.setOnLongClickListener(this);
        binding.penGroup.setOnCheckedChangeListener(this);
        // Each new session gets a fresh image path; restoreDrawing may later swap in the path of a
        // recovered drawing.
        savedImagePath = BitmapUtils.newImagePath();
        // Delayed by one second; auto-save is started from inside offerRecovery, so no cache is
        // written before the user has chosen whether to recover the old one.
        binding.drawPad.postDelayed(this::offerRecovery, 1000);
    }

    /**
     * Undo the last stroke; the button is disabled briefly to avoid repeated taps.
     * 撤销上一笔，并短暂禁用按钮以防止连续点击。
     */
    private void onUndoClick(Object ignored) throws Exception {
        // While disabled, further taps are ignored, so rapid taps within 500 ms remove only one
        // stroke.
        binding.undoImage.setEnabled(false);
        binding.undoImage.postDelayed(this::enableUndoButton, 500);
        binding.drawPad.undo();
    }

    @Override
    @SuppressLint("CheckResult")
    public void initListeners() {
        // Save and dismiss share the inherited lastPrintCheckTime guard, so a tap on either blocks
        // both for one second.
        clicksOfId(R.id.c_draw_dismiss_image).subscribe(this::onDismissClick);
        clicksOfId(R.id.c_draw_save_image).subscribe(this::onSaveClick);
        clicksOfId(R.id.c_draw_undo_image).subscribe(this::onUndoClick);
        clicksOfId(R.id.c_draw_add_color_image).subscribe(this::openColorPicker);
        clicksOfId(R.id.c_draw_play_image).subscribe(this::onPlayClick);
        clicksOfId(R.id.c_draw_fun1).subscribe(this::onMarkerPenClick);
        clicksOfId(R.id.c_draw_fun2).subscribe(this::onPenClick);
        clicksOfId(R.id.c_draw_eraser_img).subscribe(this::onEraserClick);
    }

    /**
     * Open the HSV color picker for pen color selection.
     * 打开 HSV 颜色选择器设置画笔颜色。
     */
    private void openColorPicker(Object ignored) throws Exception {
        Intent intent = new Intent(activityContext, DrawAddColorHSVActivity.class);
        // Passes the pad's current stroke color so the picker can start from it.
        intent.putExtra("currentDrawColor", binding.drawPad.getmStrokeColor());
        activityContext.startActivity(intent);
    }

    /**
     * Restore the recovered strokes onto the canvas and clear the stored cache.
     * 将恢复的笔迹还原到画布上，并清空已保存的缓存。
     */
    private void restoreDrawing(String savedPath, PrintElement recovered, java.util.List<DrawPerPen> strokeList) {
        if (binding.drawPad == null) {
            return;
        }
        // Both tests check the same thing; with no strokes, only the popups are cleared and
        // nothing is restored.
        if (!strokeList.isEmpty() && strokeList.size() > 0) {
            int penCount = recovered.getType();
            int pressureRange = recovered.getWidth();
            savedImagePath = savedPath;
            // Passes the stored fontSize, type and width fields of the recovered record to the
            // undo stack, together with the current canvas size, to rebuild the strokes.
            binding.drawPad.setDrawMode(1001);
            binding.drawPad.getmUndoRedoStack().restore(recovered.getFontSize(), penCount, pressureRange,
                    binding.drawPad.getCanvasWith(), binding.drawPad.getCanvasHeight(), strokeList);
            clearPopups();
            // Writes the cache entry with an empty UUID and empty stroke data, so the recovered
            // strokes are not offered for recovery again; the canvas now holds them instead.
            AppSettings.saveDrawCache(
                    activityContext,
                    "ilabel_DRAW_CACHE_NEW_CANVAS_FILE",
                    "",
                    binding.drawPad.getCanvasWith(),
                    binding.drawPad.getCanvasHeight(),
                    "",
                    savedPath,
                    Constant.DEFAULT_FLAGS
            );
        } else {
            clearPopups();
        }
        // This may run on a loader thread, so the finishing dialog and the auto-save restart are
        // moved to the UI thread.
        runOnUiThread(this::onRecoverFinished);
    }

    /**
     * Recover the cached drawing in the background.
     * 在后台恢复缓存的绘图。
     */
    private void onRecoverConfirm(ConfirmDialog dialog, String savedPath, android.view.View unused) {
        dialog.dismissDialog();
        // The progress hint is shown before the background load; restoreDrawing clears it through
        // clearPopups on both the empty and the non-empty path.
        showProgress(activity, getString(R.string.draw_recovering_hint), false);
        ThreadUtils.execute(() -> loadCache(savedPath));
    }

    /**
     * Restart the periodic cache task (every 30 seconds).
     * 重新开启定时缓存任务（每 30 秒）。
     */
    public void startAutoSaveLoop() {
        // Stopping first guarantees that at most one executor is held, even when this is called
        // repeatedly.
        stopAutoSave();
        autoSaveExecutor = ThreadUtils.schedule(this::autoSaveIfReady, 30L, TimeUnit.SECONDS);
    }

    /**
     * Clear the canvas after confirmation.
     * 用户确认后清空画布。
     */
    private void onClearConfirm(ConfirmDialog dialog, android.view.View unused) {
        if (binding.drawPad != null) {
            binding.drawPad.clear();
        }
        dialog.dismissDialog();
    }

    /**
     * The color applies to whichever stroke type is active; it is also the target of event code
     * 2001.
     */
    private void setPenColor(int color) {
        binding.drawPad.setStrokeColor(color);
    }

    /**
     * Synchronizes the logical size of the canvas with the current size of the UI view.
     * 同步画布的逻辑尺寸到当前 UI 视图的尺寸。
     */
    private void syncCanvasSize() {
        binding.drawPad.setBtDrawCanvasWh(binding.drawPad.getWidth(), binding.drawPad.getHeight());
    }

    /**
     * Discard the cached drawing and restart the cache task.
     * 放弃缓存的绘图并重新开启缓存任务。
     */
    private void onRecoverCancel(ConfirmDialog dialog, String savedPath, android.view.View unused) {
        dialog.dismissDialog();
        // Keeps the saved path but blanks the UUID and stroke data, which discards the old
        // drawing's cached strokes before auto-save starts writing new ones.
        AppSettings.saveDrawCache(activityContext, "ilabel_DRAW_CACHE_NEW_CANVAS_FILE", "",
                binding.drawPad.getCanvasWith(), binding.drawPad.getCanvasHeight(), "", savedPath,
                Constant.DEFAULT_FLAGS);
        startAutoSaveLoop();
    }

    /**
     * Leave the screen without saving.
     * 不保存直接退出页面。
     */
    private void onExitConfirm(ConfirmDialog dialog, android.view.View unused) {
        dialog.dismissDialog();
        // Auto-save was already stopped in onBackPressed, so nothing is cached for the abandoned
        // strokes.
        finish();
    }

    /**
     * Save the drawing and open the works screen.
     * 保存绘图并打开作品页。
     */
    private void onSaveConfirm(ConfirmDialog dialog, android.view.View unused) {
        dialog.dismissDialog();
        // Stopped before saving so a scheduled auto-save cannot rewrite the cache while saveCache
        // resets it.
        stopAutoSave();
        saveDrawing(true);
    }

    private void resumeCanvas() {
        binding.drawPad.refresh(true);
    }


    /**
     * Release the snapshot, then open the works screen or start a new drawing.
     * 释放截图，然后打开作品页或开始新的绘图。
     */
    private void onImageSaved(Bitmap image, boolean isOpenToWorks) {
        if (image != null) {
            // The snapshot bitmap belongs to this save flow and is recycled only here, one second
            // after success; nothing may use it afterwards.
            image.recycle();
        }
        if (isOpenToWorks) {
            startActivityAndFinish(MyDrawWorksActivity.class);
        } else {
            // Staying on the screen means the next drawing must not overwrite the image just
            // saved, so a new path is taken before the canvas is cleared and auto-save restarts.
            savedImagePath = BitmapUtils.newImagePath();
            binding.drawPad.clear();
            startAutoSaveLoop();
        }
    }

    /**
     * Show the save success message and continue after a short delay.
     * 提示保存成功，并稍后继续后续操作。
     */
    private void onSaveSuccess(Bitmap image, boolean isOpenToWorks) {
        showMessage(activity, getString(R.string.save_success));
        // The one-second delay lets the success message show before the screen closes or the
        // canvas clears.
        binding.drawPad.postDelayed(() -> onImageSaved(image, isOpenToWorks), 1000);
    }

    /**
     * Store the drawing record; more than 100 strokes are written separately.
     * 保存绘图记录；超过 100 笔时笔迹单独保存。
     */
    private void saveCache(String savedPath, Bitmap image, boolean isOpenToWorks) {
        java.util.List<DrawPerPen> strokeList = binding.drawPad.getmUndoRedoStack().getUndoList();
        long strokeBytes = 0;
        // Sums getS() over every stroke into a long, which avoids int overflow on long drawings.
        for (int i = 0; i < strokeList.size(); i++) {
            strokeBytes += strokeList.get(i).getS();
        }
        PrintElement recovered;
        // Above 100 strokes the JSON goes to saveDrawRecord under the record's UUID, and the
        // PrintElement stores savedPath in that slot. For example, 150 strokes take this branch,
        // while exactly 100 embed the JSON in the record.
        if (strokeList.size() > 100) {
            recovered = new PrintElement(binding.drawPad.getCanvasWith(), binding.drawPad.getCanvasHeight(), strokeBytes,
                    savedPath, savedPath, Constant.DEFAULT_FLAGS);
            AppSettings.saveDrawRecord(activityContext, recovered.getUuid(), binding.drawPad.getCanvasWith(),
                    binding.drawPad.getCanvasHeight(), JSON.toJSONString(strokeList, SerializerFeature.DisableCircularReferenceDetect),
                    savedPath, Constant.DEFAULT_FLAGS);
        } else {
            recovered = new PrintElement(binding.drawPad.getCanvasWith(), binding.drawPad.getCanvasHeight(), strokeBytes,
                    JSON.toJSONString(strokeList, SerializerFeature.DisableCircularReferenceDetect),
                    savedPath, Constant.DEFAULT_FLAGS);
        }
        // Unlike autoSaveCache, a manual save persists the record to the database as well as to
        // the cache.
        DbOperations.saveObject(recovered);
        // After a save the cache keeps the record UUID but empty stroke data.
        AppSettings.saveDrawCache(activityContext, "ilabel_DRAW_CACHE_NEW_CANVAS_FILE", recovered.getUuid(),
                binding.drawPad.getCanvasWith(), binding.drawPad.getCanvasHeight(), "", savedPath,
                Constant.DEFAULT_FLAGS);
        // saveCache runs on a ThreadUtils worker, so the UI follow-up is posted back to the main
        // thread.
        runOnUiThread(() -> onSaveSuccess(image, isOpenToWorks));
    }

    /**
     * Toggle eraser mode for the current pen type and update the eraser icon.
     * 根据当前画笔类型切换橡皮擦模式并更新橡皮图标。
     */
    private void onEraserClick(Object ignored) throws Exception {
        // Types are toggled in pairs, 1 with 5 and 4 with 6. Switching to 5 or 6 shows the
        // eraser-on icon, and switching back shows it off; any other type leaves both the type and
        // the icon unchanged.
        switch (binding.drawPad.getmStrokeType()) {
            default:
                break;
            case 1:
                binding.eraserImage.setImageResource(R.mipmap.btn_eraser_on);
                binding.drawPad.setStrokeType(5, false);
                break;
            case 4:
                binding.eraserImage.setImageResource(R.mipmap.btn_eraser_on);
                binding.drawPad.setStrokeType(6, false);
                break;
            case 5:
                binding.eraserImage.setImageResource(R.mipmap.btn_eraser_off);
                binding.drawPad.setStrokeType(1, false);
                break;
            case 6:
                binding.eraserImage.setImageResource(R.mipmap.btn_eraser_off);
                binding.drawPad.setStrokeType(4, false);
                break;
        }
    }

    @Override
    public DrawActivityBinding inflateBinding() {
        return DrawActivityBinding.inflate(getLayoutInflater());
    }

    private void buildPlaybackList() {
        java.util.List<cn.com.pritarel.myprinter.widget.drawpadview.DrawPerPen> strokeList = binding.drawPad.getmUndoRedoStack().getUndoList();
        java.util.List<DrawPerPen> playbackList = new java.util.ArrayList<>();
        // pressureMax is read once from the pad and given to every copied stroke.
        int i = 0, pressureMax = binding.drawPad.getPressureMax();
        // The size is re-read on each pass; when i reaches it, the copied list is handed to the UI
        // thread and the loop ends.
        while (true) {
            int count = strokeList.size();
            if (i < count) {
                // Builds new DrawPerPen objects instead of reusing the undo list's entries, so the
                // playback screen gets its own copies.
                playbackList.add(new DrawPerPen(strokeList.get(i).getT(), strokeList.get(i).getW(), strokeList.get(i).getS(),
                        strokeList.get(i).getC(), strokeList.get(i).getI(), pressureMax));
                i++;
            } else {
                runOnUiThread(() -> startPlayDraw(playbackList));
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no strokes the back key behaves normally; otherwise auto-save stops and the user
        // chooses between saving and exiting.
        if (binding.drawPad.getmUndoRedoStack().getUndoList().size() > 0) {
            stopAutoSave();
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.showDialog(
                    "",
                    getString(R.string.upload_imgs_save_hint),
                    getString(R.string.string_ok),
                    v -> onSaveConfirm(dialog, v),
                    getString(R.string.string_cancel),
                    v -> onExitConfirm(dialog, v),
                    false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(android.widget.RadioGroup group, int checkedId) {
        // Switching pen group keeps the eraser state: fun1 becomes 6 if the current type is 5,
        // else 4; fun2 becomes 5 if the current type is 6, else 1.
        switch (checkedId) {
            case R.id.c_draw_fun1:
                // A RadioButton changes its checked state before its click listeners run, so a tap
                // that changes the selection only switches the type, while a tap on the already
                // checked button leaves the flag false and opens pen settings.
                suppressPenSet = true;
                if (5 == binding.drawPad.getmStrokeType()) {
                    binding.drawPad.setStrokeType(6, false);
                    return;
                } else {
                    binding.drawPad.setStrokeType(4, false);
                    return;
                }
            case R.id.c_draw_fun2:
                suppressPenSet = true;
                if (6 == binding.drawPad.getmStrokeType()) {
                    binding.drawPad.setStrokeType(5, false);
                    return;
                } else {
                    binding.drawPad.setStrokeType(1, false);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        // The pad is released before auto-save stops; stopAutoSave itself tolerates an executor
        // that was never started.
        if (binding.drawPad != null) {
            binding.drawPad.release();
        }
        stopAutoSave();
        System.gc();
        super.onDestroy();
    }

    public int getLayoutId() {
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(int[] event) {
        int type = event[0];
        if (type == 2001) {
            setPenColor(event[1]);
            return;
        }
        if (type == 2002) {
            binding.drawPad.setMarkePenAlpha(event[1]);
            return;
        }
        if (type == 2003) {
            // The size is applied to the currently active stroke type.
            binding.drawPad.setStrokeSize(event[1], binding.drawPad.getmStrokeType());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Only the eraser registers this listener; a long press offers to clear the canvas.
        if (view.getId() == R.id.c_draw_eraser_img) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.showDialog(
                    "",
                    getString(R.string.bt_draw_clear_tv),
                    getString(R.string.string_ok),
                    v -> onClearConfirm(dialog, v),
                    getString(R.string.string_cancel),
                    v -> dialog.dismissDialog(),
                    false);
        }
        // Returning true consumes the long press, so the eraser's normal click does not also
        // toggle eraser mode.
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Posted to the pad so the refresh runs on its queue after the screen comes back from
        // another activity.
        binding.drawPad.post(this::resumeCanvas);
    }


    /**
     * Open the pen-set activity with current color and size for marker pen.
     * 打开画笔设置页面，传递当前颜色与尺寸用于记号笔。
     */
    private void onMarkerPenClick(Object ignored) throws Exception {
        if (!suppressPenSet) {
            android.content.Intent intent = new android.content.Intent(activityContext, DrawPenSetActivity.class);
            // The "penType" extra and the alpha mark this request as the marker-pen variant;
            // onPenClick sends neither.
            intent.putExtra("penType", true);
            intent.putExtra("penColor", binding.drawPad.getmStrokeColor());
            intent.putExtra("penSize", binding.drawPad.getmMarkeDrawPenSize());
            intent.putExtra("penAlpha", binding.drawPad.getMarkePenAlpha());
            activityContext.startActivity(intent);
        }
        // Cleared on every call, so one suppression skips exactly one click.
        suppressPenSet = false;
    }

    /**
     * Open the pen-set activity with current color and size for normal pen.
     * 打开画笔设置页面，传递当前颜色与尺寸用于普通画笔。
     */
    private void onPenClick(Object ignored) throws Exception {
        if (!suppressPenSet) {
            Intent intent = new Intent(activityContext, DrawPenSetActivity.class);
            intent.putExtra("penColor", binding.drawPad.getmStrokeColor());
            intent.putExtra("penSize", binding.drawPad.getmDrawPenSize());
            activityContext.startActivity(intent);
        }
        suppressPenSet = false;
    }

    private void clearSaveGuard() {
        // Reopens the save/dismiss guard one second after a save tap.
        lastPrintCheckTime = 0L;
    }

    /**
     * Notify recovery complete and restart the auto-save loop.
     * 通知恢复完成并重新开启自动保存。
     */
    private void onRecoverFinished() {
        ConfirmDialog.show(activity, getString(R.string.draw_recover_finished_hint));
        startAutoSaveLoop();
    }

    /**
     * Save the current drawing on save button click with cooldown.
     * 点击保存按钮时保存当前绘图，并有冷却保护。
     */
    private void onSaveClick(Object ignored) throws Exception {
        // Zero means no save or dismiss happened within the last second; any other value blocks
        // the tap.
        if (lastPrintCheckTime == 0L) {
            lastPrintCheckTime = System.currentTimeMillis();
            // Called with false, so after saving the screen stays open with a new path and a
            // cleared canvas.
            saveDrawing(false);
            getMessageHandler().postDelayed(
                    () -> clearSaveGuard(),
                    1000L);
        }
    }

    /**
     * Handle the dismiss button like the back key, with cooldown.
     * 点击关闭按钮时按返回键处理，并有冷却保护。
     */
    private void onDismissClick(Object ignored) throws Exception {
        if (lastPrintCheckTime == 0L) {
            lastPrintCheckTime = System.currentTimeMillis();
            // The guard stops a double tap from opening two confirmation dialogs.
            onBackPressed();
            getMessageHandler().postDelayed(
                    () -> clearExitGuard(),
                    1000L);
        }
    }

    /**
     * Offer to recover the last auto-saved cache and prompt the user.
     * 提供恢复上次自动保存缓存的选项并提示用户。
     */
    private void offerRecovery() {
        String savedPath = AppSettings.getDrawCacheName(activityContext, "ilabel_DRAW_CACHE_NEW_CANVAS_FILE");
        // An empty cache name means nothing to recover, so auto-save starts at once.
        if (!TextUtils.isEmpty(savedPath)) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.showDialog(
                    "",
                    getString(R.string.draw_recover_pens_hint),
                    getString(R.string.string_ok),
                    v -> onRecoverConfirm(dialog, savedPath, v),
                    getString(R.string.string_cancel),
                    v -> onRecoverCancel(dialog, savedPath, v),
                    false);
        } else {
            startAutoSaveLoop();
        }
    }

    /**
     * Launch playback and post the drawing data after a short delay.
     * 启动回放页面，并稍后发布绘图数据。
     */
    private void startPlayDraw(java.util.List<DrawPerPen> playbackList) {
        android.content.Intent intent = new android.content.Intent(activityContext, PlayDrawActivity.class);
        // The canvas size and pressure max travel as intent extras, while the strokes and snapshot
        // follow over EventBus.
        intent.putExtra("cn.com.pritarel.myprinter.activity.btDraw.PlayDrawActivity.w", binding.drawPad.getCanvasWith());
        intent.putExtra("cn.com.pritarel.myprinter.activity.btDraw.PlayDrawActivity.pm", binding.drawPad.getPressureMax());
        intent.putExtra("cn.com.pritarel.myprinter.activity.btDraw.PlayDrawActivity.h", binding.drawPad.getCanvasHeight());
        activityContext.startActivity(intent);
        // EventBus.post is not sticky, so the playback screen must already be subscribed; the 500
        // ms delay gives it time to start.
        getMessageHandler().postDelayed(() -> postPlaybackData(playbackList), 500L);
    }

    private void clearExitGuard() {
        lastPrintCheckTime = 0L;
    }

    private void onPlayClick(Object ignored) throws Exception {
        // The play button does nothing but show a hint when no strokes exist.
        if (binding.drawPad.getmUndoRedoStack().getUndoList().isEmpty()) {
            showMessageDelayed(activity, getString(R.string.play_draw_no_record_play), 1500);
            return;
        }
        ThreadUtils.execute(this::buildPlaybackList);
    }

    /**
     * Load the cached strokes and restore them onto the canvas.
     * 加载缓存的笔迹并还原到画布上。
     */
    private void loadCache(String savedPath) {
        // Reads the cached data for this key and path, and hands the decoded record and stroke
        // list to restoreDrawing through the callback.
        DbOperations.loadDrawPerPens(AppSettings.getDrawCacheData(activityContext, "ilabel_DRAW_CACHE_NEW_CANVAS_FILE", savedPath),
                (obj, data) ->  restoreDrawing(savedPath, obj, data));
    }

    /**
     * Save the current drawing as an image and store its record.
     * 将当前绘图保存为图片并保存其记录。
     *
     * @param isOpenToWorks Whether open the works screen after save. 保存后是否打开作品页。
     */
    private void saveDrawing(boolean isOpenToWorks) {
        try {
            // The snapshot is taken before any path work, so the image matches the canvas at the
            // moment of the tap.
            Bitmap image = binding.drawPad.getFinalCanvasSnapshot();
            if (TextUtils.isEmpty(savedImagePath)) {
                savedImagePath = BitmapUtils.newImagePath();
            }
            String savedPath = BitmapUtils.saveBitmap(this, savedImagePath, image);
            // Posts a two-element String array, a refresh key and the saved file path, for any
            // subscriber.
            EventBus.getDefault().post(new String[]{"PIC_main.refresh", savedPath});
            ThreadUtils.execute(() -> saveCache(savedPath, image, isOpenToWorks));
        } catch (Exception e) {
            // Any failure while taking, saving or posting the image ends the save and shows only a
            // toast; no record is stored and no screen change follows.
            showToast(e.toString());
        }
    }

    /**
     * Stop the auto-save task safely.
     * 安全停止自动保存任务。
     */
    private void stopAutoSave() {
        // shutdown stops the executor from taking new work, and nulling the field makes the next
        // startAutoSaveLoop create a new one. A second call finds null and does nothing.
        if (autoSaveExecutor != null && !autoSaveExecutor.isShutdown()) {
            autoSaveExecutor.shutdown();
        }
        autoSaveExecutor = null;
    }

    /**
     * Cache the current strokes so they can be recovered later.
     * 缓存当前笔迹，以便之后恢复。
     */
    private void autoSaveCache() {
        // An empty canvas leaves the previous cache entry untouched.
        if (binding.drawPad.getmUndoRedoStack().getUndoList().size() > 0) {
            java.util.List<DrawPerPen> strokeList = binding.drawPad.getmUndoRedoStack().getUndoList();
            long strokeBytes = 0;
            for (int i = 0; i < strokeList.size(); i++) {
                strokeBytes += strokeList.get(i).getS();
            }
            // Only the record's UUID is used; the record is not stored in the database here.
            PrintElement element = new PrintElement(binding.drawPad.getCanvasWith(), binding.drawPad.getCanvasHeight(), strokeBytes, savedImagePath, savedImagePath,
                    Constant.DEFAULT_FLAGS);
            AppSettings.saveDrawCache(
                    activityContext,
                    "ilabel_DRAW_CACHE_NEW_CANVAS_FILE",
                    element.getUuid(),
                    binding.drawPad.getCanvasWith(),
                    binding.drawPad.getCanvasHeight(),
                    JSON.toJSONString(strokeList, SerializerFeature.DisableCircularReferenceDetect),
                    savedImagePath,
                    Constant.DEFAULT_FLAGS
            );
        }
    }

    /**
     * Run the cache task in the background while the canvas exists.
     * 画布存在时在后台执行缓存任务。
     */
    private void autoSaveIfReady() {
        // Returns early once the binding's pad is gone; otherwise the JSON encoding moves to a
        // worker thread instead of the scheduler thread.
        if (binding.drawPad == null) {
            return;
        }
        ThreadUtils.execute(this::autoSaveCache);
    }

    /**
     * Send playback data to the playback screen via EventBus.
     * 通过 EventBus 将回放数据发送给回放页面。
     */
    private void postPlaybackData(java.util.List<DrawPerPen> playbackList) {
        // The snapshot is posted before the stroke list, so the receiver gets them in that order.
        EventBus.getDefault().post(binding.drawPad.getFinalCanvasSnapshot());
        EventBus.getDefault().post(playbackList);
    }
}
