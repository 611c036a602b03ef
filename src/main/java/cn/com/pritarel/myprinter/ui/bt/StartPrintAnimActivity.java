/*
 * Shows the progress of sending print data, driven by string events that EventBus delivers on the
 * main thread. In the preparing state an hourglass loops. The transferring state swaps it for a
 * frame animation, and the finished states show a close button and then end the screen, either
 * after 2 seconds or at once. The backPressed flag, set by the back button, blocks the finish
 * handlers, and the animating flag ends the hourglass loop once transfer begins. onDestroy stops
 * both animations and clears popups.
 */
package cn.com.pritarel.myprinter.ui.bt;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.PowerManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import app.binding.ActivityStartPrintAnimBinding;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;

import com.yzy.library.HourglassView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartPrintAnimActivity extends BaseActivity<ActivityStartPrintAnimBinding> {
    /**
     * Event strings posted to this screen; the handler matches the first two as literals equal to
     * these values.
     */
    public static final String PREPARE = "PRINT_DATA_PREPARE";
    public static final String TRANSFERRING = "PRINT_DATA_TRANSING";
    public static final String FINISH = "PRINT_DATA_FINISH";
    public static final String FINISH_SERIAL_PIC = "PRINT_DATA_FINISH_SERIAL_PIC";
    public static final String FINISH_NOW = "PRINT_DATA_FINISH_NOW";
    /**
     * Set by the back button; once it is true, none of the three finish events change the screen.
     */
    private boolean backPressed = false;
    /**
     * Cleared on entering the transfer state; while it is true, each end of the hourglass triggers
     * a 500 ms spin and a restart.
     */
    private boolean animating = true;
    private PowerManager.WakeLock wakeLock;


    @Override
    public ActivityStartPrintAnimBinding inflateBinding() {
        return ActivityStartPrintAnimBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.hourglassView.setStateListener(new HourglassView.StateListener() {
            // Spins the hourglass once, then restarts it while still animating.
            @Override
            public void onEnd() {
                if (StartPrintAnimActivity.this.animating && binding.hourglassView != null) {
                    // Full turn around the view's center (1 is Animation.RELATIVE_TO_SELF and 0.5
                    // the midpoint); fill-after keeps the end rotation.
                    RotateAnimation mHourglassAnim = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
                    mHourglassAnim.setFillAfter(true);
                    mHourglassAnim.setDuration(500L);
                    binding.hourglassView.startAnimation(mHourglassAnim);
                    mHourglassAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Checked again because transfer may begin during the 500 ms spin;
                            // without this check the hourglass would restart after being stopped.
                            if (StartPrintAnimActivity.this.animating && binding.hourglassView != null) {
                                binding.hourglassView.start();
                            }

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }

            }

            @Override
            public void onStart() {
            }
        });
        // Visibility ints: 0 is VISIBLE, 4 INVISIBLE, 8 GONE; here the close button and transfer
        // area are hidden but keep their layout space, while later states use GONE.
        this.binding.closeButton.setVisibility(4);
        this.binding.hourglassView.setVisibility(0);
        this.binding.transferLayout.setVisibility(4);
        this.binding.statusText.setText(this.getString(R.string.print_send_data_prepare));
        this.binding.hourglassView.start();
        // While preparing, a touch outside the window finishes the activity; the transfer state
        // turns this off.
        this.setFinishOnTouchOutside(true);
    }

    @Override
    @SuppressLint("CheckResult")
    public void initListeners() {
        clicksOfId(R.id.start_print_img_back).subscribe((clickView)->{
            this.backPressed = true;
            this.onBackPressed();
        });
    }

    /**
     * This already runs on the main thread, so the runOnUiThread calls below run their method at
     * once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if ("PRINT_DATA_PREPARE".equals(event)) {
            this.binding.closeButton.setVisibility(8);
            this.binding.hourglassView.setVisibility(0);
            this.binding.transferLayout.setVisibility(8);
            this.binding.statusText.setText(this.getString(R.string.print_send_data_prepare));
            this.binding.hourglassView.start();
        } else {
            if ("PRINT_DATA_TRANSING".equals(event)) {
                this.runOnUiThread(this::showTransferringState);
            } else if (FINISH.equals(event)) {
                // FINISH is also ignored while PrinterSettings.dirty is set; FINISH_SERIAL_PIC and
                // FINISH_NOW check only backPressed.
                if (!this.backPressed && !PrinterSettings.dirty) {
                    this.runOnUiThread(this::showFinishedState);
                }
            } else if (FINISH_SERIAL_PIC.equals(event)) {
                if (!this.backPressed) {
                    this.runOnUiThread(this::showSerialFinishedState);
                }
            } else if (FINISH_NOW.equals(event) && !this.backPressed) {
                this.runOnUiThread(this::showFinishedNowState);
            }
        }

    }

    private void showTransferringState() {
        // Touch-outside dismissal is turned off for the transfer, and animating is cleared before
        // the hourglass stops so a pending onEnd or spin does not restart it.
        this.setFinishOnTouchOutside(false);
        this.binding.closeButton.setVisibility(8);
        this.animating = false;
        this.binding.hourglassView.clearAnimation();
        this.binding.hourglassView.stop();
        this.binding.hourglassView.setVisibility(8);
        this.binding.transferLayout.setVisibility(0);
        this.binding.statusText.setText(this.getString(R.string.print_send_data_start));
        ((AnimationDrawable) this.binding.transferAnimView.getBackground()).start();
    }

    private void showFinishedState() {
        this.binding.closeButton.setVisibility(0);
        this.binding.hourglassView.setVisibility(0);
        this.binding.transferLayout.setVisibility(8);
        this.binding.statusText.setText(this.getString(R.string.print_send_data_ok));
        this.setFinishOnTouchOutside(true);
        this.binding.hourglassView.stop();
        if (this.binding.statusText != null) {
            // Finishes 2 s later through finishAfterDelay, and the done state stays on screen
            // until then.
            binding.statusText.postDelayed(this::finishAfterDelay, 2000L);
        }
    }

    private void finishAfterDelay() {
        clearPopups();
        this.finish();
    }

    /**
     * Same display as showFinishedState, reached from FINISH_SERIAL_PIC without the dirty-flag
     * check.
     */
    private void showSerialFinishedState() {
        this.binding.closeButton.setVisibility(0);
        this.binding.hourglassView.setVisibility(0);
        this.binding.transferLayout.setVisibility(8);
        this.binding.statusText.setText(this.getString(R.string.print_send_data_ok));
        this.setFinishOnTouchOutside(true);
        this.binding.hourglassView.stop();
        if (this.binding.statusText != null) {
            this.binding.statusText.postDelayed(this::finishAfterSerialDelay, 2000L);
        }
    }

    private void finishAfterSerialDelay() {
        clearPopups();
        this.finish();
    }

    /**
     * Shows the done state but finishes at once, with no delay.
     */
    private void showFinishedNowState() {
        this.binding.closeButton.setVisibility(0);
        this.binding.hourglassView.setVisibility(0);
        this.binding.transferLayout.setVisibility(8);
        this.binding.statusText.setText(this.getString(R.string.print_send_data_ok));
        this.setFinishOnTouchOutside(true);
        this.binding.hourglassView.stop();
        clearPopups();
        activity.finish();
    }


    public int getTitleResId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        clearPopups();
        // Both animations are stopped whether or not the transfer state was reached.
        if (this.binding.transferAnimView != null) {
            ((AnimationDrawable) this.binding.transferAnimView.getBackground()).stop();
        }

        if (this.binding.hourglassView != null) {
            this.binding.hourglassView.stop();
        }

        super.onDestroy();
    }
}
