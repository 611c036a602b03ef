/*
 * Shows a splash background that fades from full to 0.8 opacity, then sends the user to the next
 * screen once the fade has ended and the usage terms have been accepted. initView starts the fade
 * and sets animationStarted. onAnimationEnd sets animationEnded and calls tryNavigate, which goes
 * on only when both flags are set. navigateNext opens a full-screen terms dialog that cannot be
 * cancelled until AppSettings records agreement. Confirming stores the agreement and re-enters
 * tryNavigate, while cancelling closes the activity. onPause hides the dialog and onRestart shows
 * it again.
 */
package cn.com.pritarel.myprinter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.BaseDialog;
import cn.com.pritarel.myprinter.commons.base.CommonDialog;
import cn.com.pritarel.myprinter.ui.main.MainActivity;
import cn.com.pritarel.myprinter.ui.main.WebViewActivity;
import cn.com.pritarel.myprinter.util.CommonUtils;
import cn.com.pritarel.myprinter.util.ScreenUtils;

import app.binding.SplashBinding;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity<SplashBinding> implements Animation.AnimationListener {

    /**
     * Built on the first showTermsDialog call and reused after that; it stays null until then,
     * which is what onPause and onRestart test.
     */
    private CommonDialog termsDialog;

    /**
     * Agreement is saved before tryNavigate, so navigateNext's isTermsAgreed check passes and the
     * next screen starts instead of the dialog reopening.
     */
    private void onTermsConfirmClick(View v) {
        AppSettings.setTermsAgreed(activityContext, true);
        tryNavigate();
    }

    /**
     * Declining the terms closes the splash without navigating anywhere.
     */
    private void onTermsCancelClick(View v) {
        finish();
    }

    /**
     * The dialog is built only once, at full screen width and height and not cancellable, so only
     * its two buttons close it; later calls only show or dismiss it.
     */
    private void showTermsDialog(boolean show) {
        if (termsDialog == null) {
            termsDialog = new BaseDialog.BaseDialogBuilder<>(this)
                    .setContentView(R.layout.pop_use_app_declaration_terms)
                    .setWidth(ScreenUtils.getScreenWidth(this))
                    .setHeight(ScreenUtils.getScreenHeight(this))
                    .setCancelable(false)
                    .build();
            View tv_cancel_use_app_terms = termsDialog.findViewById(R.id.tv_cancel_use_app_terms);
            View tv_confirm_use_app_terms = termsDialog.findViewById(R.id.tv_confirm_use_app_terms);
            TextView tv_use_app_terms_agreement_service = (TextView) termsDialog.findViewById(R.id.tv_use_app_terms_agreement_service);
            TextView tv_use_app_terms_agreement_privacy = (TextView) termsDialog.findViewById(R.id.tv_use_app_terms_agreement_privacy);
            tv_use_app_terms_agreement_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.setting_agreement_title));
                    // The page follows the locale: Chinese is checked first, then Portuguese, and
                    // English covers every other language.
                    String url = CommonUtils.isChinese(activity) ?
                            Constant.SERVICE_AGREEMENT_CN_URL
                            :
                            CommonUtils.isPortuguese(activity) ?
                                    Constant.SERVICE_AGREEMENT_PT_URL
                                    :
                                    Constant.SERVICE_AGREEMENT_EN_URL;
                    bundle.putString("url", url);
                    startActivityWithBundle(WebViewActivity.class, bundle);
                }
            });
            tv_use_app_terms_agreement_privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.setting_policy_title));
                    String url =
                            CommonUtils.isChinese(activity) ?
                                    Constant.PRIVACY_POLICY_CN_URL
                                    :
                                    CommonUtils.isPortuguese(activity) ?
                                            Constant.PRIVACY_POLICY_PT_URL
                                            :
                                            Constant.PRIVACY_POLICY_EN_URL;

                    bundle.putString("url", url);
                    startActivityWithBundle(WebViewActivity.class, bundle);
                }
            });
            SplashActivity splashActivity = this;
            tv_cancel_use_app_terms.setOnClickListener(view -> splashActivity.onTermsCancelClick(view));
            tv_confirm_use_app_terms.setOnClickListener(view -> splashActivity.onTermsConfirmClick(view));
        }
        // If show or dismiss throws, the dialog is dismissed so it is not left on screen.
        try {
            if (show) {
                this.termsDialog.show();
            } else {
                this.termsDialog.dismiss();
            }
        } catch (Exception e) {
            CommonDialog commonDialog = this.termsDialog;
            if (commonDialog != null) {
                commonDialog.dismiss();
            }
        }

    }

    /**
     * Without agreement the terms dialog opens and nothing else happens; the confirm button later
     * comes back here through tryNavigate.
     */
    private void navigateNext() {
        if (!AppSettings.isTermsAgreed(activityContext)) {
            showTermsDialog(true);
            return;
        }
        int[] ints = AppSettings.getUserPrinterType(activityContext);
        // The first element picks the target and the second is passed on as user_pt_type. For
        // example, {0, 2} opens SetPrinterTypeActivity with type 2, and {1, 2} opens MainActivity
        // with type 2.
        Intent intent = new Intent(activityContext, ints[0] == 0 ? SetPrinterTypeActivity.class : MainActivity.class);
        intent.putExtra("user_pt_type", ints[1]);
        intent.putExtra("user_pt_jump_main", true);
        startActivity(intent);
        // The splash finishes 500 ms after the next activity is started, not at once.
        getMessageHandler().postDelayed(this::finish, 500L);
    }

    private AlphaAnimation splashAnimation;

    /**
     * Set only in onAnimationEnd.
     */
    private boolean animationEnded = false;
    /**
     * Set in initView just before the fade starts.
     */
    private boolean animationStarted = false;

    /**
     * Both flags must be true. The non-short-circuit & reads both flags. The method is reached
     * from onAnimationEnd and from the terms confirm button.
     */
    private synchronized void tryNavigate() {
        if (animationEnded & animationStarted) {
            navigateNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The started theme is set before super.onCreate, so the window is created with it.
        setTheme(R.style.SplashTheme_started);
        super.onCreate(savedInstanceState);
        setFullScreenFlags();
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // A splash launched into a task that already has activities closes itself instead of
        // routing again.
        if (!isTaskRoot()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The background drawable is released before destruction, and then a garbage collection is
        // requested.
        if (binding.splashView != null) {
            binding.splashView.setBackground(null);
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is hidden while paused. onRestart shows it again only if it was ever built.
        if (null != termsDialog)
            termsDialog.dismiss();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (null != termsDialog)
            termsDialog.show();
    }

    @Override
    public void initView() {
        // Fades from opacity 1 to 0.8 over Constant.DEFAULT_TIMEOUT_SHORT with no repeat;
        // fillAfter keeps the view at 0.8 afterwards.
        splashAnimation = new AlphaAnimation(1, 0.8f);
        splashAnimation.setDuration(Constant.DEFAULT_TIMEOUT_SHORT);
        splashAnimation.setRepeatCount(0);
        splashAnimation.setFillAfter(true);
        splashAnimation.setAnimationListener(this);
        // The flag is set before startAnimation, so it is already true when onAnimationEnd reaches
        // tryNavigate.
        animationStarted = true;
        binding.splashView.startAnimation(splashAnimation);
        binding.splashView.setBackgroundResource(R.mipmap.splash_background);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animationEnded = true;
        // No navigation happens once the activity is finishing, for example after initParams
        // finished a non-root instance.
        if (!activity.isFinishing()) {
            tryNavigate();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }


    public int getTitleResId() {
        return 0;
    }

    @Override
    public SplashBinding inflateBinding() {
        return SplashBinding.inflate(getLayoutInflater());
    }
}
