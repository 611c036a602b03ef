/*
 * Hosts a doodle canvas where the user draws with two pen kinds, toggles an eraser, undoes, clears
 * and picks colours, then hands the finished drawing back over EventBus. Pen settings arrive as
 * int[] events, and a picture to draw on arrives as a Bitmap event. Both are applied to
 * drawCanvas. Sending posts a ready action, then 50 ms later posts the canvas snapshot and leaves
 * through onBackPressed, which always posts the cancel action too. The ignoreNextBitmap flag stops
 * that outgoing snapshot from being loaded back as a new picture, and fromRadioGroup stops a tap
 * that only switches pen kind from also opening the pen settings.
 */
package cn.com.pritarel.myprinter.ui.printer.edit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.ConfirmDialog;
import cn.com.pritarel.myprinter.ui.draw.DrawAddColorHSVActivity;
import cn.com.pritarel.myprinter.ui.draw.DrawPenSetActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import databinding.CtbgTuYaBinding;

/**
 * 涂鸦打印
 */
public class CtbgTuYaActivity extends BaseActivity<CtbgTuYaBinding> implements RadioGroup.OnCheckedChangeListener, View.OnLongClickListener {
    // 准备发送涂鸦图片
    public static final String READY_SEND_TUYA_PIC_ACTION = "cn.com.pritarel.myprinter.activity.Printer.erroredit.PrintTuYaActivity" +
            ".READY_SEND_TUYA_PIC";
    // 取消发送涂鸦图片
    public static final String CANCEL_SEND_TUYA_PIC_ACTION = "cn.com.pritarel.myprinter.activity.Printer.erroredit.PrintTuYaActivity" +
            ".CANCEL_SEND_TUYA_PIC";
    /**
     * Set by onCheckedChanged and cleared by the next pen-button click. The click handlers assume
     * the check change for the same tap arrives before the click, so a tap that changes pen kind
     * opens no settings screen, while a tap on the pen already chosen does.
     */
    private boolean fromRadioGroup = false;
    /**
     * True from the moment onSendClick prepares its own snapshot until the next Bitmap event
     * arrives; that event is then dropped instead of being loaded onto the canvas.
     */
    private boolean ignoreNextBitmap = false;

    private void initCanvasSize() {
        // Runs posted from initView so the view has been laid out first; before layout, getWidth
        // and getHeight report 0.
        binding.drawCanvas.setBtDrawCanvasWh(binding.drawCanvas.getWidth(), binding.drawCanvas.getHeight());
    }

    private void applyStrokeColor(int color) {
        binding.drawCanvas.setStrokeColor(color);
    }

    private void loadEditBitmap(Bitmap bitmap) {
        // The incoming bitmap may be immutable, so drawing happens on a mutable ARGB_8888 copy and
        // the event's own bitmap is left unchanged.
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        binding.drawCanvas.setEditBitmap(mutableBitmap);
    }

    private void clearCanvasAndClose(ConfirmDialog confirmDialog, View ignored) {
        binding.drawCanvas.clear();
        confirmDialog.dismissDialog();
    }

    private void refreshCanvas() {
        binding.drawCanvas.refresh(true);
    }

    private void resetDismissGuard() {
        lastPrintCheckTime = 0L;
    }

    /**
     * Handler for the plain pen button. It passes the current colour and pen size so the settings
     * screen starts from them, and the chosen values come back as int[] events.
     */
    private void openPenSet(Object ignored) throws Exception {
        if (!fromRadioGroup) {
            Intent intent = new Intent(activityContext, DrawPenSetActivity.class);
            //线条
            intent.putExtra("penColor", binding.drawCanvas.getmStrokeColor());
            intent.putExtra("penSize", binding.drawCanvas.getmDrawPenSize());
            activityContext.startActivity(intent);
        }
        // Always reset here, so a suppressed click suppresses only once.
        fromRadioGroup = false;
    }

    private void toggleEraser(Object ignored) throws Exception {
        // Stroke types pair up 1 with 5 and 4 with 6. Each press swaps to the partner type and
        // sets the icon, so 5 and 6 show the eraser as on. Any other type leaves the canvas and
        // the icon unchanged.
        switch (binding.drawCanvas.getmStrokeType()) {
            case 1:
                binding.eraserImage.setImageResource(R.mipmap.btn_eraser_on);
                binding.drawCanvas.setStrokeType(5, false);
                return;
            case 4:
                binding.eraserImage.setImageResource(R.mipmap.btn_eraser_on);
                binding.drawCanvas.setStrokeType(6, false);
                return;
            case 6:
                binding.eraserImage.setImageResource(R.mipmap.btn_eraser_off);
                binding.drawCanvas.setStrokeType(4, false);
                return;
            case 5:
                binding.eraserImage.setImageResource(R.mipmap.btn_eraser_off);
                binding.drawCanvas.setStrokeType(1, false);
                return;
            default:
        }
    }

    private void onDismissClick(Object ignored) throws Exception {
        // lastPrintCheckTime is inherited and shared with onSendClick. It is 0 only when neither
        // dismiss nor send ran in the last second, so double taps are ignored.
        if (lastPrintCheckTime == 0L) {
            lastPrintCheckTime = System.currentTimeMillis();
            onBackPressed();
            // Clears the guard after 1000 ms; until then, taps on both dismiss and send are
            // swallowed.
            getMessageHandler().postDelayed(this::resetDismissGuard, 1000L);
        }
    }

    private void sendCanvasResult() {
        EventBus.getDefault().post(binding.drawCanvas.getFinalCanvasSnapshot());
        onBackPressed();
    }

    private void resetSendGuard() {
        lastPrintCheckTime = 0L;
    }

    private void onSendClick(Object ignored) throws Exception {
        if (lastPrintCheckTime == 0L) {
            lastPrintCheckTime = System.currentTimeMillis();
            // Announces the picture before it is posted, so listeners see the ready action first
            // and the bitmap 50 ms later.
            EventBus.getDefault().post(new String[]{READY_SEND_TUYA_PIC_ACTION});
            // Set before the snapshot is posted, because this screen's own Bitmap subscriber would
            // otherwise load the snapshot back onto the canvas.
            ignoreNextBitmap = true;
            getMessageHandler().postDelayed(this::sendCanvasResult, 50L);
            // Example: a send tap at time t blocks further send and dismiss taps until t plus 1000
            // ms, while the snapshot itself goes out at t plus 50 ms.
            getMessageHandler().postDelayed(this::resetSendGuard, 1000L);
        }
    }

    private void enableUndoButton() {
        // The screen may have closed within the 500 ms, which drops its binding.
        if (binding != null) {
            binding.undoButton.setEnabled(true);
        }
    }

    private void onUndoClick(Object ignored) throws Exception {
        // Disabling the button for 500 ms limits undo to about two steps per second, however fast
        // the button is tapped.
        binding.undoButton.setEnabled(false);
        binding.undoButton.postDelayed(this::enableUndoButton, 500L);
        binding.drawCanvas.undo();
    }

    private void openColorPicker(Object ignored) throws Exception {
        Intent intent = new Intent(activityContext, DrawAddColorHSVActivity.class);
        intent.putExtra("currentDrawColor", binding.drawCanvas.getmStrokeColor());
        activityContext.startActivity(intent);
    }

    /**
     * Works like openPenSet but for the marker pen, which also carries an alpha. Its size and
     * alpha come from the marker getters rather than the line pen ones.
     */
    private void openPenSetWithType(Object ignored) throws Exception {
        if (!fromRadioGroup) {
            Intent intent = new Intent(activityContext, DrawPenSetActivity.class);
            //马克笔
            intent.putExtra("penType", true);//true为马克笔
            intent.putExtra("penColor", binding.drawCanvas.getmStrokeColor());
            intent.putExtra("penSize", binding.drawCanvas.getmMarkeDrawPenSize());
            intent.putExtra("penAlpha", binding.drawCanvas.getMarkePenAlpha());
            activityContext.startActivity(intent);
        }
        fromRadioGroup = false;
    }

    @Override
    public void initView() {
        // Starts in black with the canvas unlocked, so drawing works at once.
        applyStrokeColor(Color.BLACK);
        binding.drawCanvas.setLocked(false);
        binding.drawCanvas.post(this::initCanvasSize);
        binding.eraserImage.setOnLongClickListener(this);
        binding.strokeTypeGroup.setOnCheckedChangeListener(this);
    }

    @Override
    @SuppressLint("CheckResult")
    public void initListeners() {
        clicksOfId(R.id.print_tuya_dismiss_image).subscribe(this::onDismissClick);
        clicksOfId(R.id.print_tuya_ok_bt_img).subscribe(this::onSendClick);
        clicksOfId(R.id.print_tuya_undo_image).subscribe(this::onUndoClick);
        clicksOfId(R.id.print_tuya_add_color_image).subscribe(this::openColorPicker);
        clicksOfId(R.id.print_tuya_fun1).subscribe(this::openPenSetWithType);
        clicksOfId(R.id.print_tuya_fun2).subscribe(this::openPenSet);
        clicksOfId(R.id.print_tuya_eraser_img).subscribe(this::toggleEraser);
    }

    @Override
    public CtbgTuYaBinding inflateBinding() {
        return CtbgTuYaBinding.inflate(getLayoutInflater());
    }

    public int getTitleResId() {
        return 0;
    }

    /**
     * 设置透明度，画笔宽度颜色
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(int[] event) {
        // event[0] selects the setting and event[1] holds its value: 2001 sets the stroke colour,
        // 2002 the marker alpha, and 2003 the stroke size. Other codes are ignored. For a known
        // code, an array shorter than two elements throws ArrayIndexOutOfBoundsException.
        switch (event[0]) {
            case 2001:
                applyStrokeColor(event[1]);
                break;
            case 2002:
                binding.drawCanvas.setMarkePenAlpha(event[1]);
                break;
            case 2003:
                // The size is applied together with whichever stroke type is active when the event
                // arrives.
                binding.drawCanvas.setStrokeSize(event[1], binding.drawCanvas.getmStrokeType());
                break;
            default:
        }
    }

    /**
     * 接收要编辑的图片，自己发出的快照除外
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bitmap event) {
        // The flag is consumed by the first Bitmap event after a send, even a null one.
        if (ignoreNextBitmap) {
            ignoreNextBitmap = false;
            return;
        }
        if (event != null) {
            // Posting to the canvas queues the load behind the size setup posted in initView when
            // both are pending, so the bitmap is set on a measured canvas.
            binding.drawCanvas.post(() -> {
                loadEditBitmap(event);
            });
        }
    }

    /**
     * 长按橡皮擦按钮弹出清空涂鸦的确认框
     */
    @Override
    public boolean onLongClick(View v) {
        // Only the eraser image registers this listener. True is returned for every view, so the
        // long press is consumed and no click follows it.
        if (v.getId() == R.id.print_tuya_eraser_img) {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.showDialog("", getString(R.string.bt_draw_clear_tv),
                    getString(R.string.string_ok),
                    v1 -> clearCanvasAndClose(confirmDialog, v1),
                    getString(R.string.string_cancel),
                    v1 -> confirmDialog.dismissDialog(), false);
        }
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the canvas when the screen restarts after being stopped, for example after
        // another screen covered it.
        binding.drawCanvas.post(this::refreshCanvas);
    }

    /**
     * 发送取消发送图片
     */
    @Override
    public void onBackPressed() {
        // Every exit through back, dismiss or send posts the cancel action before the screen
        // finishes. After a send, it follows the snapshot.
        EventBus.getDefault().post(new String[]{CANCEL_SEND_TUYA_PIC_ACTION});
        super.onBackPressed();
        System.gc();
    }

    /**
     * 切换笔型，并置位标志使随后的点击不打开画笔设置
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching pen kind keeps the eraser state. fun1 picks 6 if the type was 5, else 4; fun2
        // picks 5 if it was 6, else 1. This keeps the icon set by toggleEraser correct.
        switch (checkedId) {
            case R.id.print_tuya_fun1:
                fromRadioGroup = true;
                if (5 == binding.drawCanvas.getmStrokeType()) {
                    binding.drawCanvas.setStrokeType(6, false);
                } else {
                    binding.drawCanvas.setStrokeType(4, false);
                }
                break;
            case R.id.print_tuya_fun2:
                fromRadioGroup = true;
                if (6 == binding.drawCanvas.getmStrokeType()) {
                    binding.drawCanvas.setStrokeType(5, false);
                } else {
                    binding.drawCanvas.setStrokeType(1, false);
                }
                break;
        }
    }
}
