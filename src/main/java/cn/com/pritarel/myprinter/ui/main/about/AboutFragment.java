/*
 * Builds the about/settings screen: initView fills the app icon, version label and camera-mode
 * radio group, and initListeners routes row clicks to handlers. Those handlers open the manual,
 * localized help, agreement and policy pages, the bound-printer list, an email to support, and the
 * language screen. Web pages go through WebViewActivity with a Bundle holding "title" and "url".
 * Each localized page is chosen the same way: Chinese first, then Portuguese, and English for any
 * other locale. The one-camera flag is read from AppSettings when the view is set up and written
 * back whenever the radio selection changes.
 */
package cn.com.pritarel.myprinter.ui.main.about;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.commons.base.BaseFragment;
import cn.com.pritarel.myprinter.glide.ImageLoader;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.main.WebViewActivity;
import cn.com.pritarel.myprinter.util.CommonUtils;

import app.binding.FragmentRightBinding;

public class AboutFragment extends BaseFragment<FragmentRightBinding> {

    public static final String TAG = "RightFragment";
    public static final String SUPPORT_EMAIL = "support@printer-help.example";

    /**
     * Null or empty text does nothing. The clipboard service comes from the application-wide
     * context, so this static helper works without a fragment instance.
     */
    public static void copyToClipboard(String text) {
        if (!TextUtils.isEmpty(text)) {
                ClipboardManager cmb = (ClipboardManager) AppContext.getInstance()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(text.trim());
                ClipData clip = ClipData.newPlainText(null, text);
                cmb.setPrimaryClip(clip);
        }
    }

    /**
     * Only the first button's id enables one-camera mode; any other checked id stores false.
     */
    private void onCameraModeChanged(RadioGroup group, int checkedId) {
        AppSettings.setOneCameraMode(activity, checkedId == R.id.rb1_funcs_one_camera_mode);
    }

    private void openManual(Object event) throws Exception {
        startTargetActivity(ManualActivity.class);
    }

    /**
     * Builds the same title/url Bundle that openWebPage builds, here inline, with the help page
     * picked by locale.
     */
    private void openCommonProblems(Object event) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.setting_common_problem));
        String path;
        // The order matters: a locale counted as Chinese never reaches the Portuguese check, and
        // every other language falls through to the English URL.
        if (CommonUtils.isChinese(activity)) {
            path = Constant.COMMON_PROBLEM_CN_URL;
        } else if (CommonUtils.isPortuguese(activity)) {
            path = Constant.COMMON_PROBLEM_PT_URL;
        } else {
            path = Constant.COMMON_PROBLEM_EN_URL;
        }
        bundle.putString("url", path);
        startTargetActivity(WebViewActivity.class, bundle);
    }

    private void openServiceAgreement(Object event) throws Exception {
        String path;
        if (CommonUtils.isChinese(activity)) {
            path = Constant.SERVICE_AGREEMENT_CN_URL;
        } else if (CommonUtils.isPortuguese(activity)) {
            path = Constant.SERVICE_AGREEMENT_PT_URL;
        } else {
            path = Constant.SERVICE_AGREEMENT_EN_URL;
        }
        openWebPage(getString(R.string.setting_agreement_title), path);
    }

    private void openPrivacyPolicy(Object event) throws Exception {
        String path;
        if (CommonUtils.isChinese(activity)) {
            path = Constant.PRIVACY_POLICY_CN_URL;
        } else if (CommonUtils.isPortuguese(activity)) {
            path = Constant.PRIVACY_POLICY_PT_URL;
        } else {
            path = Constant.PRIVACY_POLICY_EN_URL;
        }
        openWebPage(getString(R.string.setting_policy_title), path);
    }

    /**
     * Starts the bound-device screen from the host activity and passes a doCheckPrinter flag set
     * to true.
     */
    private void openUnboundPrinter(Object event) throws Exception {
        Intent intent = new Intent(getActivity(), BoundedDeviceActivity.class);
        intent.putExtra("doCheckPrinter", true);
        getActivity().startActivity(intent);
    }

    private void reportFailure(Object event) throws Exception {

        // The address is put on the clipboard before the mail intent, so it stays available even
        // when no mail app exists and sendEmail only shows a toast.
        copyToClipboard(SUPPORT_EMAIL);
        sendEmail(new String[]{SUPPORT_EMAIL}, "MyPrinter issue");
    }

    private void openChangeLanguage(Object event) throws Exception {
        Intent intent = new Intent(activity, ChangeLanguageActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Shared by the agreement and privacy handlers; the title and URL reach WebViewActivity under
     * the keys "title" and "url".
     */
    private void openWebPage(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        startTargetActivity(WebViewActivity.class, bundle);
    }

    @Override
    public FragmentRightBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentRightBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        ImageLoader.loadResourceThumbnail(activity, R.mipmap.icon, binding.portraitImage);

        // The version name is appended directly to the label string with no separator added here.
        String strVersion = getString(R.string.about_us_version) + CommonUtils.getVersionName(getActivity());
        binding.appVersionText.setText(strVersion);

        // Child 0 stands for one-camera mode and child 1 for the other mode, so this must match
        // the layout order. The buttons are checked before the listener is attached below, so
        // setting up the view does not write the setting back.
        if (AppSettings.isOneCameraMode(activity)) {
            ((RadioButton)(binding.cameraModeGroup.getChildAt(0))).setChecked(true);
        } else {
            ((RadioButton)(binding.cameraModeGroup.getChildAt(1))).setChecked(true);
        }
        binding.cameraModeGroup.setOnCheckedChangeListener((group, checkedId) -> onCameraModeChanged(group, checkedId));
    }

    @Override
    @SuppressLint("CheckResult")
    public void initListeners() {
        clicks(R.id.setting_instruction_layout).subscribe(this::openManual);
        clicks(R.id.setting_common_problem_layout).subscribe(this::openCommonProblems);
        clicks(R.id.setting_agreement_layout).subscribe(this::openServiceAgreement);
        clicks(R.id.setting_privacy_policy_layout).subscribe(this::openPrivacyPolicy);
        clicks(R.id.setting_unbound_printer_layout).subscribe(this::openUnboundPrinter);
        clicks(R.id.setting_report_failure_layout).subscribe(this::reportFailure);
        clicks(R.id.setting_change_language_layout).subscribe(this::openChangeLanguage);
    }

    public void sendEmail(String addressTo[], String fileName) {
        try {
            // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps; recipients
            // and subject travel as extras. The fileName argument becomes the subject line.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, addressTo);
            intent.putExtra(Intent.EXTRA_SUBJECT, fileName);

            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no email app installed, the exception's message is shown as a short toast
            // instead of crashing.
            this.getPrintHelper().showShortToast(e.getLocalizedMessage());
        }
    }
}
