/*
 * Plays back a recorded drawing on the draw view and passes the result on to printing. initParams
 * posts initDrawParams so sizes are read after layout; the target drawing size, share flag and pen
 * mode come from the launching intent on first creation and from the saved state afterwards. A
 * DrawPerPen list posted on the event bus is restored into the view's undo/redo stack, and
 * playback then starts. A Bitmap event is cached, and a print-check result event hands that cached
 * bitmap to the print settings screen or to the printer connection screen. Pause, restart and
 * resume share two flags so rendering is switched off and turned back on by one path.
 */
package cn.com.pritarel.myprinter.ui.draw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import app.binding.ActivityPlayDrawBinding;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.ConfirmDialog;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.ui.printer.PrinterPrintSetActivity;
import cn.com.pritarel.myprinter.util.DensityUtils;
import cn.com.pritarel.myprinter.util.NetUtils;
import cn.com.pritarel.myprinter.util.ScreenUtils;
import cn.com.pritarel.myprinter.widget.drawpadview.DrawPerPen;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayDrawActivity extends BaseActivity<ActivityPlayDrawBinding> implements View.OnTouchListener {
    public static final String EXTRA_DRAW_WIDTH = "cn.com.pritarel.myprinter.activity.btDraw.PlayDrawActivity.w";
    public static final String EXTRA_DRAW_HEIGHT = "cn.com.pritarel.myprinter.activity.btDraw.PlayDrawActivity.h";
    public static final String EXTRA_PLAY_PENS_NO_SHARE = "cn.com.pritarel.myprinter.activity.btDraw.PlayDrawActivity.PLAY_PENS_NO_SHARE";
    public static final String EXTRA_DRAW_PEN_MODE = "cn.com.pritarel.myprinter.activity.btDraw.PlayDrawActivity.pm";
    /**
     * Size of the recorded drawing. It defaults to the canvas size when the intent or saved state
     * lacks it, and is passed to restore for scaling.
     */
    private int drawWidth = 0;//绘制内容宽
    private int drawHeight = 0;//绘制内容高
    private boolean showShare = false;
    private int drawPenMode = Constant.DEFAULT_FLAGS;
    /**
     * Measured view width; the height is the screen height minus 120dp. Both are later overwritten
     * from the draw view when pens arrive.
     */
    private int canvasWidth = 0;
    private int canvasHeight = 0;
    /**
     * Set after the print settings screen opens, so the next Bitmap event is dropped once and does
     * not replace the cached picture.
     */
    private boolean skipNextBitmap = false;
    /**
     * Set by onPause and onRestart and read by resumeIfNeeded, which then clears both.
     */
    private boolean wasPaused = false;
    private boolean wasRestarted = false;
    private Bitmap cachedBitmap;


    private void hideHintView() {
        binding.hintView.setVisibility(View.GONE);
    }

    private void initDrawParams(Bundle savedInstanceState) {
        // Runs from a post() on the draw view, so getWidth returns the laid-out width rather than
        // 0.
        canvasWidth = binding.drawView.getWidth();
        canvasHeight = ScreenUtils.getScreenHeight(activity) - DensityUtils.dp2px(activityContext, 120);
        binding.drawView.setBtDrawCanvasWh(canvasWidth, canvasHeight);
        if (firstCreate) {
            Intent intent = getIntent();
            if (intent != null) {
                drawWidth = intent.getIntExtra(EXTRA_DRAW_WIDTH, canvasWidth);
                drawHeight = intent.getIntExtra(EXTRA_DRAW_HEIGHT, canvasHeight);
                // Despite the extra's name, true means the share and save buttons stay visible,
                // and true is also the default.
                showShare = intent.getBooleanExtra(EXTRA_PLAY_PENS_NO_SHARE, true);
                drawPenMode = intent.getIntExtra(EXTRA_DRAW_PEN_MODE, Constant.DEFAULT_FLAGS);
            }
        } else {
            drawWidth = savedInstanceState.getInt("drawW", canvasWidth);
            drawHeight = savedInstanceState.getInt("drawH", canvasHeight);
            showShare = savedInstanceState.getBoolean("showShare", true);
            drawPenMode = savedInstanceState.getInt("drawPM", Constant.DEFAULT_FLAGS);
        }
        if (!showShare) {
            binding.shareView.setVisibility(View.INVISIBLE);
            binding.saveView.setVisibility(View.INVISIBLE);
            // Posted so the hint hides after the current layout pass and its visibility in
            // initView is not still pending.
            binding.drawView.post(this::hideHintView);
        }
    }

    private void bindPlayControls() {
        binding.drawView.togglePlay(binding.controlPanel, binding.playButton, binding.playProgress);
    }

    private void closeActivity() {
        finish();
    }

    private void resumeCanvas() {
        binding.drawView.setRenderEnabled(true);
        binding.drawView.refresh(true);
    }

    private void resumeIfNeeded() {
        // onRestart runs before onResume, so after a stop the flag is already set and resumeCanvas
        // has done the refresh. This branch only covers a pause that was not followed by a stop.
        if (wasPaused && !wasRestarted) {
            binding.drawView.setRenderEnabled(true);
            binding.drawView.refresh(true);
        }
        wasPaused = false;
        wasRestarted = false;
    }

    private void onShareClicked(Object t) throws Exception {
        // With a network connection this does nothing; without one it only shows the no-network
        // dialog.
        if (!NetUtils.isNetworkConnected(activityContext)) {
            ConfirmDialog.show((Activity) activityContext, activityContext.getString(R.string.no_network));
        }
    }

    private void onBackClicked(Object t) throws Exception {
        onBackPressed();
    }

    private void resetPlayClickTime() {
        lastPrintCheckTime = 0;
    }

    // Records the first title click and clears it again after five seconds
    private void onTitleClicked(Object t) throws Exception {
        if (lastPrintCheckTime == 0) {
            lastPrintCheckTime = System.currentTimeMillis();
            // Only the first click starts the window. Further clicks within the 5000 ms keep the
            // original timestamp until the reset clears it.
            getMessageHandler().postDelayed(this::resetPlayClickTime, 5000);
        }
    }

    private void onPrintClicked(Object t) throws Exception {
        startPrintCheck();
    }

    private void onSlowPlayClicked(Object t) throws Exception {
        binding.drawView.playSlower();
    }

    private void onPlayClicked(Object t) throws Exception {
        binding.drawView.togglePlay(binding.controlPanel, binding.playButton, binding.playProgress);
    }

    private void onQuickPlayClicked(Object t) throws Exception {
        binding.drawView.playFaster();
    }

    @Override
    public void initView() {
        binding.hintView.setVisibility(View.VISIBLE);
        binding.titleText.setText(R.string.play_draw_tv_title);
        binding.backView.setVisibility(View.VISIBLE);
        binding.drawView.setOnTouchListener(this);
        // Taps on the canvas only toggle the control panel, because onTouch consumes them.
        binding.drawView.setLocked(false);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        clicksOfId(R.id.play_draw_back_img).subscribe(this::onBackClicked);
        clicksOfId(R.id.play_draw_title_txt).subscribe(this::onTitleClicked);
        // The save button is subscribed with an empty handler, so clicking it does nothing.
        clicksOfId(R.id.play_draw_title_save_img).subscribe((t) -> {
        });
        clicksOfId(R.id.play_draw_title_print_img).subscribe(this::onPrintClicked);

        clicksOfId(R.id.play_draw_play_slow).subscribe(this::onSlowPlayClicked);
        clicksOfId(R.id.play_draw_play_play).subscribe(this::onPlayClicked);
        clicksOfId(R.id.play_draw_play_quick).subscribe(this::onQuickPlayClicked);
        clicksOfId(R.id.play_draw_title_share_img).subscribe(this::onShareClicked);
    }

    @Override
    public ActivityPlayDrawBinding inflateBinding() {
        return ActivityPlayDrawBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // Deferred until the draw view has been measured, because initDrawParams needs its width.
        // The posted lambda keeps the bundle until it runs.
        binding.drawView.post(() -> initDrawParams(savedInstanceState));
    }

    @Override
    public void onBackPressed() {
        // Rendering stops and the recorded content is cleared before the activity finishes, so
        // playback cannot draw into a view that is going away.
        binding.drawView.setRenderEnabled(false);
        if (null != binding.drawView) {
            binding.drawView.clear();
        }
        System.gc();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (null != binding.drawView) {
            binding.drawView.setRenderEnabled(false);
        }
        System.gc();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bitmap pic) {
        // Consumes one skipped frame and then resets, so the event after it is cached again.
        if (skipNextBitmap) {
            skipNextBitmap = false;
            return;
        }
        cachedBitmap = pic;//打印环节会用到，保存起来
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
        binding.drawView.setRenderEnabled(false);
        // Stopping playback relies on togglePlay flipping the playing state; it is called only
        // when isPlaying is true, so it always pauses here.
        if (null != binding.drawView &&
                binding.drawView.getmUndoRedoStack().isPlaying()) {
            binding.drawView.togglePlay(binding.controlPanel, binding.playButton, binding.playProgress);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        wasRestarted = true;
        // Posted so the refresh runs after the view is ready again; it also marks the resume as
        // handled for resumeIfNeeded.
        binding.drawView.post(this::resumeCanvas);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The 60 ms delay lets onRestart's posted refresh run first and the flags settle
            // before they are checked.
            binding.drawView.postDelayed(this::resumeIfNeeded, 60l);
        } catch (Exception e) {
            logError("---onResume--->" + e.toString());
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys match the ones initDrawParams reads when firstCreate is false.
        outState.putInt("drawW", drawWidth);
        outState.putInt("drawH", drawHeight);
        outState.putBoolean("showShare", showShare);
        outState.putInt("drawPM", drawPenMode);
        super.onSaveInstanceState(outState);
    }

    // Toggles the play controls on each touch down
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            binding.controlPanel.setVisibility(binding.controlPanel.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        }
        // Returning true consumes every touch, so the draw view's own touch handling never
        // receives it.
        return true;
    }

    public int getMenuResId() {
        return 0;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message[]) {
        // The OK and NG branches differ in where they go: OK opens print settings and skips the
        // next bitmap, while NG opens the printer connection screen.
        if ("VSON_BLE_DO_PRINT_CHECK_OK".equals(message[0])) {
            String topActivity = ActivityManager.getInstance().getTopActivityName();
            // Ignored when another activity is on top. An empty top name still lets the result
            // through.
            if (!TextUtils.isEmpty(topActivity) && !simpleName.equals(topActivity)) {
                return;
            }
            printChecked = true;
            if (null == cachedBitmap) {
                showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
                return;
            }
            //检查打后可以进行打印操作
            PrinterSettings.previewBitmap = cachedBitmap;
            startActivityOf(PrinterPrintSetActivity.class);
            skipNextBitmap = true;
        } else if ("VSON_BLE_DO_PRINT_CHECK_NG".equals(message[0])) {
            String topActivity = ActivityManager.getInstance().getTopActivityName();
            if (!TextUtils.isEmpty(topActivity) && !simpleName.equals(topActivity)) {
                return;
            }
            printChecked = true;
            if (null == cachedBitmap) {
                showMessage(activity, getString(R.string.connect_printer_pic_null_hint));
                return;
            }
            //检查打后可以进行打印操作
            PrinterSettings.previewBitmap = cachedBitmap;
            startActivityOf(ConnectPrinterActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final List<DrawPerPen> pens) {
        // Event delivery matches on the raw List type, so lists of other element types also arrive
        // here. A non-empty list whose first element is not a DrawPerPen is rejected.
        if (!BaseActivity.isListEmpty(pens) && !(pens.get(0) instanceof DrawPerPen)) {
            return;
        }
        if (pens != null && pens.size() > 0) {
            // Uses the view's current size instead of the screen-based estimate, so restore scales
            // from drawWidth by drawHeight to the actual view.
            canvasWidth = binding.drawView.getmViewWith();
            canvasHeight = binding.drawView.getmViewHeight();
            binding.drawView.getmUndoRedoStack().restore(drawPenMode, drawWidth, drawHeight, canvasWidth, canvasHeight, pens);
            // Posted so the play controls start after the restore has been applied; togglePlay
            // from a stopped state begins playback.
            binding.drawView.post(this::bindPlayControls);
        } else {
            // A null or empty list means there is no recording: a hint is shown, and the activity
            // closes after the same 1500 ms.
            showMessageDelayed(activity, getString(R.string.play_draw_no_record_play), 1500);
            binding.drawView.postDelayed(this::closeActivity, 1500);
        }
    }

}
