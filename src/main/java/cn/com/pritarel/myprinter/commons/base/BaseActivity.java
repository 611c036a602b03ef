/*
 * Abstract base for the app's view-binding activities. onCreate sets up a message handler, dialog
 * and loading helpers, EventBus registration and the view binding, then runs the subclass hooks
 * initView, initListeners, initParams, setupTitleBar and initData in that order.
 * attachBaseContext, applyOverrideConfiguration and getResources apply the stored language and a
 * fixed font scale to every page, and the class adds dialog, toast, keyboard, navigation and
 * throttled-click helpers. A printer-status check posts an EventBus request and arms a timeout on
 * the message handler that an OK or NG reply cancels; checkBleConnection either continues when the
 * stored printer models match or sends the user to the printer connection screen. Permission
 * requests share rationaleShown, finishOnDeny and one stored callback between the request and its
 * result, and a static start counter reports when the app's pages as a whole enter foreground or
 * background.
 */
package cn.com.pritarel.myprinter.commons.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import action.ActivityAction;
import action.MessageHandler;
import action.PageAction;
import action.ScreenAction;
import action.VisibilityListener;
import androidx.viewbinding.ViewBinding;
import log.Logger;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.bt.ConnectPrinterActivity;
import cn.com.pritarel.myprinter.ui.bt.PrinterSettings;
import cn.com.pritarel.myprinter.util.CommonUtils;
import cn.com.pritarel.myprinter.util.LanguageUtils;
import cn.com.pritarel.myprinter.util.PermissionUtils;
import cn.com.pritarel.myprinter.util.SpUtils;
import cn.com.pritarel.myprinter.util.ToastUtils;
import cn.com.pritarel.myprinter.widget.dialog.MessageDialog;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VB is the binding type the subclass returns from inflateBinding; its root becomes the content
 * view in onCreate, and binding is set to null in onDestroy.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends RxAppCompatActivity implements
        ActivityAction, ScreenAction,
        PageAction,
        OnTitleBarListener, ViewTreeObserver.OnGlobalLayoutListener {

    //This activity will be used by its sub classes.
    protected BaseActivity activity;
    /**
     * Set to this in onCreate; it is the context that launches ConnectPrinterActivity in
     * checkBleConnection.
     */
    public Context activityContext;
    /**
     * Created in onCreate and set to null in onDestroy after its callbacks are removed;
     * getMessageHandler creates it again on demand.
     */
    private MessageHandler messageHandler;
    /**
     * Created in onCreate; the showMessage, showProgress, showAlertDialog and clearPopups wrappers
     * do nothing while it is null.
     */
    private DialogHelper dialogManager;
    /**
     * Created on first use by getPrintHelper, released and set to null in onDestroy.
     */
    public LoadingDialogHelper printHelper;

    /**
     * Compared against the first element of String[] events in onEventMainThread; receiving it
     * finishes this page.
     */
    public static final String UNCAUGHT_EXCEPTION_CATCH_ACTION = "cn.com.pritarel.myprinter.commons.base.BaseActivity.UNCAUGHTEXCEPTION_CATCH";
    public static final String BT_DIS_CONN_ACTION = "cn.com.pritarel.myprinter.ui.fragment.MainActivity.BT_DIS_CONN";
    protected String simpleName = getClass().getSimpleName();
    /**
     * Reset to false at the start of each check; the timeout shows the no-response message unless
     * it is true when the timer fires.
     */
    protected boolean printChecked = false;
    /**
     * 0 means no check is pending; otherwise it holds the wall-clock millis when the current check
     * started, and startPrintCheckIfIdle ignores new checks.
     */
    protected long lastPrintCheckTime = 0;
    /**
     * Shared by every instance: the number of BaseActivity pages between onStart and onStop, used
     * to detect app-wide foreground and background transitions.
     */
    private static int startedCount = 0;

    /**
     * Called only on the page whose onStart or onStop moves startedCount between 0 and 1.
     */
    public VisibilityListener visibilityListener;

    protected ImmersionBar immersionBar;
    private InputMethodManager inputMethodManager;

    private AlertDialog alertDialog;
    /**
     * One shared instance, so removeCallbacks in showAlertDelayed finds the runnable posted
     * earlier.
     */
    private final Runnable dismissAlertRunnable = this::dismissDialog;
    /**
     * Callback of the latest request*Permission call; a newer request replaces it.
     */
    private PermissionUtils.PermissionCallback permissionCallback;
    /**
     * When true, either button of the permission-denied dialog finishes the page.
     */
    protected boolean finishOnDeny = false;
    /**
     * Set when a system permission request is issued and cleared by the denied dialog's buttons;
     * while set, checkAndRequestPermission treats a missing permission without rationale as
     * permanently denied.
     */
    private boolean rationaleShown = false;

    public VB binding;

    /**
     * True when onCreate ran without saved state, false when the page is recreated.
     */
    protected boolean firstCreate = true;

    /**
     * Models whose restored bundles get this context's class loader in fixBundleClassLoader, only
     * on API level 29.
     */
    private List<String> unsupportedModels = Arrays.asList("REDMI 8A", "V1962A", "V1986A", "PDPM00", "V1938CT");

    private boolean forceFullScreen = false;

    /**
     * Armed by startPrintCheckWithDelay and cancelled by an OK or NG reply in onEventMainThread;
     * if it fires first, it reports no response and frees the next check.
     */
    private Runnable printCheckTimeout = new Runnable() {
        @Override
        public void run() {
            // A finishing page shows nothing here and leaves lastPrintCheckTime unchanged.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (!printChecked) {
                showMessage(activity, getString(R.string.error_pt_check_fail_no_response));
            }
            lastPrintCheckTime = 0;
        }
    };

    /**
     * True by default; checkBleConnection clears it while the connect flow is pending and sets it
     * again on a prompt button, prompt dismissal or the connect screen launch. Its value picks the
     * 1000 ms or 0 ms delay on the connected path.
     */
    protected boolean receiveReady = true;


    public static <T> boolean isListEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Broadcasts a one-element String[] event, then queues the optional callback through the
     * message handler instead of running it inline.
     */
    private void postBleClosedFinish(Runnable callback) {
        EventBus.getDefault().post(new String[]{"BLE_CLOSED_FINISH"});
        if (callback != null) {
            messageHandler.post(callback);
        }
    }

    /**
     * Any dismissal of the connect prompt, including back or an outside touch, sets receiveReady
     * again.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        receiveReady = true;
    }

    /**
     * The field is cleared after dismissing, so later calls such as the one in onDestroy do
     * nothing.
     */
    private void dismissDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Fills the denial hint with a permission name for codes 123, 124 and 125; any other accepted
     * code, such as 126, shows the hint string without formatting.
     */
    private void showPermissionDeniedDialog(int requestCode) {
        String msg = getString(R.string.permission_denied_hint);
        if (requestCode == 125) {
            msg = String.format(getString(R.string.permission_denied_hint), getString(R.string.permission_txt1_location));
        } else if (requestCode == 124) {
            msg = String.format(getString(R.string.permission_denied_hint), getString(R.string.permission_txt2_storage));
        } else if (requestCode == 123) {
            msg = String.format(getString(R.string.permission_denied_hint), getString(R.string.permission_txt4_camera));
        }
        // Either button resets rationaleShown unless the page finishes, so the next request starts
        // with a fresh system prompt; confirm also opens the app settings first.
        showConfirmDialogWithCancel(msg, new MessageDialog.MessageDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (finishOnDeny) {
                    activity.finish();
                    return;
                }
                rationaleShown = false;
            }

            @Override
            public void onConfirm(Dialog dialog) {
                PermissionUtils.openAppSettings(activity);
                if (finishOnDeny) {
                    activity.finish();
                    return;
                }
                rationaleShown = false;
            }
        });
    }

    /**
     * force is true only from onRequestPermissionsResult, where a still-missing permission goes
     * straight to the denied dialog. With force false, the first missing case asks the system and
     * sets rationaleShown; a repeat request while rationaleShown is set shows the denied dialog if
     * any permission has no rationale. Codes outside 123 to 126 are ignored, so results of other
     * requests do nothing.
     */
    private void checkAndRequestPermission(boolean force, int requestCode) {
        // 125 location, 124 storage, 123 camera
        if (requestCode == 125 || requestCode == 124 || requestCode == 126 || requestCode == 123) {
            final String[] permissions = PermissionUtils.getPermissions(requestCode);

            if (!PermissionUtils.hasPermissions(permissions)) {
                if (force) {
                    showPermissionDeniedDialog(requestCode);
                    return;
                }
                if (rationaleShown) {
                    // a permission without rationale was denied permanently
                    for (String permission : permissions) {
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            showPermissionDeniedDialog(requestCode);
                            return;
                        }
                    }
                }
                rationaleShown = true;
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
            // Reached when every permission is held, on the first call or in the result pass; a
            // null callback skips it.
            if (permissionCallback != null) {
                permissionCallback.onGranted(requestCode);
            }
        }
    }

    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * True only on API level 29 when Build.MODEL exactly equals a listed entry; the match is
     * case-sensitive.
     */
    private Boolean isBlacklistedDevice() {
        String model = Build.MODEL;
        return Build.VERSION.SDK_INT == 29 && unsupportedModels.contains(model);
    }

    /**
     * Builds a new ImmersionBar config on each call: with darkStatusBar the content fits system
     * windows, otherwise the keyboard mode is set through keyboardEnable. The dark status-bar font
     * follows isImmersionEnabled. Each call also registers this page as a global layout listener,
     * whose callback is empty here.
     */
    private ImmersionBar initImmersionBar() {
        if (this.darkStatusBar) {
            this.immersionBar = ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(isImmersionEnabled());
        } else {
            this.immersionBar = ImmersionBar.with(this)
                    .statusBarDarkFont(isImmersionEnabled())
                    .keyboardEnable(false, 34);
        }
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        return this.immersionBar;
    }

    @Override
    public void onGlobalLayout() {
    }


    // Start printer status check: clear previous flag, send request to printer and start timeout timer
    protected void startPrintCheckWithDelay(long delay) {
        printChecked = false;
        EventBus.getDefault().post("VSON_BLE_DO_PRINT_CHECK");
        // The timeout runs through the message handler, so removeAllCallbacks in onDestroy cancels
        // it with the page.
        getMessageHandler().postDelayed(printCheckTimeout, delay);
    }

    /**
     * Does nothing for a null activity or window; the alpha applies to the whole window, e.g. 0.5f
     * shows it at half opacity.
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        if (activity != null && activity.getWindow() != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 沉浸式状态栏开关
     */
    protected boolean isImmersionEnabled() {
        return true;
    }
    /**
     * Read by initImmersionBar during setupTitleBar in onCreate, so it must be set before then.
     */
    protected boolean darkStatusBar = false;

    /**
     * With proceedIfConnected and both stored models non-empty, the page proceeds when model
     * equals modelAlt or model is "9512": it posts BLE_CLOSED_FINISH and finishRunnable after 1000
     * ms if receiveReady is set, else at once. Example: model and modelAlt both "A" with
     * receiveReady true take the 1000 ms path. Every other case, including proceedIfConnected
     * false, clears receiveReady, posts the no-receive event, then shows the prompt when modelAlt
     * is "9509" or runs altRunnable and opens ConnectPrinterActivity.
     */
    protected void checkBleConnection(boolean proceedIfConnected, final Runnable finishRunnable, final Runnable altRunnable) {
        if (proceedIfConnected &&
                !TextUtils.isEmpty(PrinterSettings.modelAlt) &&
                !TextUtils.isEmpty(PrinterSettings.model) &&
                (PrinterSettings.model.equals(PrinterSettings.modelAlt) || PrinterSettings.model.equals("9512"))) {
            // connected, close the BLE page and continue
            getMessageHandler().postDelayed(() -> postBleClosedFinish(finishRunnable), receiveReady ? 1000L : 0L);
            return;
        }
        receiveReady = false;
        EventBus.getDefault().post("VSON_BLE_NO_RECEIVE");
        // show connect prompt for the 9509 model
        if (!TextUtils.isEmpty(PrinterSettings.modelAlt) && "9509".equals(PrinterSettings.modelAlt)) {
            new MessageDialog.MessageDialogBuilder(this)
                    .setTitle("")
                    .setMessage(getString(R.string.label_create_settings_type9509_connect_hint))
                    .setConfirmText(getString(R.string.label_create_settings_type_connect_ok))
                    .setCancelText(getString(R.string.label_create_settings_type_connect_cancel))
                    .setDismissOnClick(true)
                    .setListener(new MessageDialog.MessageDialogListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            // Cancel sends the same close event as the connected path but runs
                            // neither runnable.
                            EventBus.getDefault().post(new String[]{"BLE_CLOSED_FINISH"});
                            receiveReady = true;
                        }

                        @Override
                        public void onConfirm(Dialog dialog) {
                            if (altRunnable != null) {
                                messageHandler.post(altRunnable);
                            }

                            Intent intent = new Intent(activityContext, ConnectPrinterActivity.class);
                            receiveReady = true;
                            activityContext.startActivity(intent);
                        }
                    }).setOnDismissListener(dialog -> onDialogDismissed(dialog)).show();
            return;
        }

        // altRunnable is queued before the connect screen starts, so it runs on a later pass after
        // startActivity returns.
        if (altRunnable != null) {
            messageHandler.post(altRunnable);
        }
        // start connect flow
        Intent intent = new Intent(activityContext, ConnectPrinterActivity.class);
        receiveReady = true;
        activityContext.startActivity(intent);
    }

    /**
     * Read by setTheme; returning true adds translucent bars and fullscreen flags.
     */
    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Blank means null, whitespace only, or only "mm" after trimming, e.g. " mm " gives true.
     */
    public boolean isEmptyText(EditText editText) {
        if (editText == null) {
            return true;
        }
        String trim = getTrimmedText(editText);
        return trim.equals("");
    }

    @Override
    public void onTitleClick(TitleBar titleBar) {

    }

    /**
     * The view type is inferred from the assignment, so a wrong target type fails with
     * ClassCastException at the call site.
     */
    public <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
    }

    public void finishWithResultCode(int resultCode) {
        finishWithResult(resultCode, null);
    }

    public void finishWithResult(int resultCode, Intent data) {
        setResult(resultCode,data);
        finish();
    }

    // Trimmed text of the field with any "mm" unit removed
    public String getTrimmedText(EditText editText) {
        String text;
        if (editText == null) {
            text = "";
        } else {
            text = editText.getText().toString().trim();
        }
        // Every "mm" is removed after trimming, so " 12mm " gives "12" and "5mm x 3mm" gives "5 x
        // 3"; spaces left by the removal stay, e.g. "12 mm" gives "12 ".
        return !TextUtils.isEmpty(text) && text.contains("mm") ? text.replace("mm", "") : text;
    }

    /**
     * Creates the handler again when missing, for example after onDestroy; a construction failure
     * goes to logError, which is empty here, and null is returned.
     */
    public MessageHandler getMessageHandler() {
        try {
            if (messageHandler == null) {
                messageHandler = new ActivityMessageHandler(this);
            }
        } catch (Exception e) {
            logError("getMessageHandler--->" + e.toString());
        }
        return messageHandler;
    }

    /**
     * Returns null when getTitleBarId is not positive or the view with that id is missing or is
     * not a TitleBar.
     */
    @Nullable
    public TitleBar getTitleBar() {
        TitleBar bar;
        if (getTitleBarId() > 0 && findViewById(getTitleBarId()) instanceof TitleBar) {
            bar = findViewById(getTitleBarId());
        } else {
            bar = null;
        }
        return bar;
    }

    /**
     * onCreate calls this before the subclass hooks, so printHelper is already set when they run.
     */
    public LoadingDialogHelper getPrintHelper() {
        if (printHelper == null) {
            printHelper = LoadingDialogHelper.create(this);
        }
        return printHelper;
    }

    /**
     * Example: a call at time T with no check pending posts the request and arms a 3000 ms
     * timeout; calls before an OK or NG reply or the timeout are ignored because
     * lastPrintCheckTime is non-zero.
     */
    public void startPrintCheck() {
        startPrintCheckIfIdle(3000);
    }

    /**
     * Start print check if last check time is idle; delay param can be configured.
     */
    protected void startPrintCheckIfIdle(long delay) {
        if (lastPrintCheckTime == 0) {
            lastPrintCheckTime = System.currentTimeMillis();
            startPrintCheckWithDelay(delay);
        }
    }

    /**
     * Builds the DialogHelper from activity if onCreate has not already, and returns its confirm
     * dialog rather than the helper.
     */
    public ConfirmDialog getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new DialogHelper(activity);
        }
        return dialogManager.getConfirmDialog();
    }

    public void onInitData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    /**
     * Replaces all of the decor view's system UI flags with an immersive fullscreen set that hides
     * navigation, and makes the navigation bar translucent; a later setLightStatusBar call below
     * API 30 overwrites these flags.
     */
    protected void setFullScreenFlags() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * Affects navigation bars only; onCreate calls it with true as its last step.
     */
    private void setSystemBarsVisible(boolean visible) {
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (visible) {
            windowInsetsController.show(WindowInsetsCompat.Type.navigationBars());
        } else {
            windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars());
        }
    }

    /**
     * Hides the keyboard for the focused view only; with nothing focused it does nothing. The
     * input manager is fetched again when onDestroy has cleared it.
     */
    public void hideSoftKeyboard() {
        View focusView = getCurrentFocus();
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (focusView != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Applies the ImmersionBar config, then, when a title bar id is set, pads that view for the
     * status bar and, if it is a TitleBar, sends its clicks to onLeftClick, onTitleClick and
     * onRightClick.
     */
    protected void setupTitleBar() {
        this.initImmersionBar().init();
        if (getTitleBarId() > 0) {
            ImmersionBar.setTitleBar(this, findView(getTitleBarId()));
            if (findViewById(getTitleBarId()) instanceof TitleBar) {
                ((TitleBar) findViewById(getTitleBarId())).setOnTitleBarListener(this);
            }
        }
    }

    /**
     * Called before super.onCreate so saved state on the listed devices is read with this
     * context's class loader; other devices keep the default.
     */
    void fixBundleClassLoader(Context context, Bundle bundle) {
        // only for the listed device models on Android 10
        if (bundle != null &&
                isBlacklistedDevice()) {
            bundle.setClassLoader(context.getClassLoader());
        }
    }

    @Override
    public void toast(String message) {
        ToastUtils.show(activity.getApplicationContext(), message);
    }

    protected void launchActivityForResult(Class<?> target, int requestCode) {
        Intent intent = new Intent(this, target);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void toastLong(String message) {
        ToastUtils.showLong(activity.getApplicationContext(), message);
    }

    /**
     * Null extras start the target with no extras.
     */
    protected void launchActivityForResultWithBundle(Class<?> target, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Clicks within 300 ms after an accepted click are dropped, e.g. taps at 0, 100 and 350 ms
     * emit at 0 and 350; the stream ends when the page reaches DESTROY.
     */
    public Observable<Object> clicksOfId(@IdRes int id) {
        return RxView.clicks(findView(id)).throttleFirst(300L, TimeUnit.MILLISECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY));
    }

    /**
     * Same throttling and lifecycle binding for a view passed in directly.
     */
    public Observable<Object> clicksOfView(View view) {
        return RxView.clicks(view).throttleFirst(300L, TimeUnit.MILLISECONDS).compose(bindUntilEvent(ActivityEvent.DESTROY));
    }

    /**
     * Copies the application's current configuration, such as its locale, into the override but
     * keeps the incoming uiMode, so day or night mode still comes from the override. A null
     * override is passed on unchanged.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(AppContext.getInstance().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }

        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * The language comes from the stored "language" preference, or the system language when that
     * is empty. The base context is wrapped so AUDIO_SERVICE lookups go to the application
     * context, and the language is applied to that wrapper before attaching.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String language = SpUtils.getInstance(AppContext.getInstance()).getString("language");
        if (TextUtils.isEmpty(language)) {
            language = CommonUtils.getSystemLanguage(AppContext.getInstance());
        }
        Context fixed = new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (android.content.Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };
        fixed = LanguageUtils.applyLanguage(fixed, language);
        super.attachBaseContext(fixed);
    }

    /**
     * The title bar's left button acts as the back key, so it also dismisses popups and releases
     * the print helper.
     */
    @Override
    public void onLeftClick(TitleBar titleBar) {
        onBackPressed();
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
    }

    protected void setForceFullScreen(boolean forceFullScreen) {
        this.forceFullScreen = forceFullScreen;
    }

    /**
     * From API 30 only the light-status-bar appearance bit is set or cleared through the mask;
     * older levels replace the whole system UI flag set, keeping LAYOUT_FULLSCREEN and adding the
     * light flag only when enabled.
     */
    protected void setLightStatusBar(boolean enabled) {
        if (enabled) {
            if (Build.VERSION.SDK_INT >= 30) {
                getWindow().getInsetsController().setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                );
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 30) {
                getWindow().getInsetsController().setSystemBarsAppearance(
                        0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                );
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * Sets activity to this only when it is unset; onCreate sets it before this hook runs.
     */
    @Override
    public void initParams(Bundle savedInstanceState) {
        if (activity == null) {
            activity = this;
        }
    }

    /**
     * Called once in onCreate after the helpers exist; the result must not be null, since its root
     * becomes the content view.
     */
    public abstract VB inflateBinding();

    /**
     * Empty here, so getMessageHandler failures are dropped unless a subclass overrides it.
     */
    public void logError(String message) {
    }

    /**
     * Closes any alert this page holds before building a new one, so at most one is referenced; a
     * touch outside closes it.
     */
    protected void showAlert(final String message) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setIcon(R.mipmap.icon)
                .setMessage(message).create();

        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Unregistering here stops EventBus delivery as soon as the page finishes; onDestroy checks
     * isRegistered, so it does not unregister twice.
     */
    @Override
    public void finish() {
        super.finish();
        hideSoftKeyboard();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void showAlertDelayed(String message, long delayMs) {
        // Removing the pending dismiss first keeps an earlier alert's timer from closing this one:
        // showAlertDelayed("a", 5000) then, 1 s later, showAlertDelayed("b", 2000) closes "b" 2 s
        // after it appears, not at the 5 s mark.
        getMessageHandler().removeCallbacks(dismissAlertRunnable);
        dismissDialog();
        alertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setIcon(R.mipmap.icon)
                .setMessage(message).create();

        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);

        // The dismiss is posted on this page's message handler, whose callbacks are removed at
        // destroy. After delayMs it dismisses whatever alertDialog holds at
        // that moment.
        getMessageHandler().postDelayed(dismissAlertRunnable, delayMs);
    }


    /**
     * 固定字体缩放比例，app内字体大小不随系统设置改变
     */
    @Override
    public Resources getResources() {
        // Runs on every call but updates only when the scale differs, e.g. 1.3 becomes 1; the same
        // Resources object is returned.
        Resources res = super.getResources();
        if (res != null) {
            if (res.getConfiguration().fontScale != 1) {
                Configuration configuration = res.getConfiguration();
                configuration.fontScale = (float) 1;
                res.updateConfiguration(configuration, res.getDisplayMetrics());
            }
        }
        return res;
    }

    /**
     * 弹出提示窗口
     */
    public void showMessage(Activity pActivity, CharSequence message) {
        // Skipped without notice until onCreate creates dialogManager; the same guard applies to
        // the other DialogHelper wrappers below.
        if (dialogManager == null) {
            return;
        }

        dialogManager.showMessage(pActivity, message);
    }

    public void showMessageDelayed(Activity pActivity, CharSequence message, long delayMs) {
        if (dialogManager == null) {
            return;
        }

        dialogManager.showMessageDelayed(pActivity, message, delayMs);
    }

    /**
     * 自定义Toast
     *
     * @param message
     * @param duration 显示时长
     */
    protected void showWarningDialog(String message, int duration) {
        new ToastDialog.Builder(this)
                .setDuration(duration)
                .setMessage(message)
                .setType(ToastDialog.Type.WARN)
                .show();
    }

    @Override
    public final void finishActivity() {
        // An exception from finish is printed instead of thrown to the caller.
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 弹出特定提示窗口
     */
    protected void showOkDialog(final String message) {
        // Empty cancel text; both listener paths only dismiss the dialog.
        new MessageDialog.MessageDialogBuilder(this)
                .setTitle("")
                .setMessage(message)
                .setConfirmText(getString(R.string.string_ok))
                .setCancelText("")
                .setDismissOnClick(true)
                .setListener(new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Same layout as showOkDialog, but the caller's listener handles the buttons.
     */
    public void showConfirmDialog(final String message, MessageDialog.MessageDialogListener listener) {
        new MessageDialog.MessageDialogBuilder(this)
                .setTitle("")
                .setMessage(message)
                .setConfirmText(getString(R.string.string_ok))
                .setCancelText("")
                .setDismissOnClick(true)
                .setListener(listener)
                .show();
    }


    public void showProgress(Activity pActivity, CharSequence message, boolean dismissible) {
        if (dialogManager == null) {
            return;
        }

        dialogManager.showProgress(pActivity, message, dismissible);
    }

    public void showProgressWithTimeout(Activity pActivity, CharSequence message, boolean dismissible, long autoCancelInMs) {
        if (dialogManager == null) {
            return;
        }

        dialogManager.showProgressWithTimeout(pActivity, message, dismissible, autoCancelInMs);
    }

    @Override
    public void onBackPressed() {
        // Popups and the print helper are cleared after the default back handling, which normally
        // finishes the page.
        super.onBackPressed();
        clearPopups();
        releasePrintHelper();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fixBundleClassLoader(this, savedInstanceState);

        firstCreate = savedInstanceState == null;
        super.onCreate(savedInstanceState);
        this.activityContext = this;

        this.activity = this;

        // Registration happens before the subclass hooks, so events can arrive during
        // initialization; finish and onDestroy undo it.
        EventBus.getDefault().register(this);

        ActivityManager.getInstance().setCurrentActivity(this);

        // The helpers are created before inflateBinding and the init hooks, so those hooks can use
        // them.
        getPrintHelper();

        dialogManager = new DialogHelper(this);
        messageHandler = new ActivityMessageHandler(this);

        binding = inflateBinding();
        setContentView(binding.getRoot());
        // 移除重建时恢复的 Fragment
        if (savedInstanceState != null) {
            if (getSupportFragmentManager().getFragments().size() > 0) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    fragmentTransaction.remove(fragment);
                }
                fragmentTransaction.commit();
            }
        }
        // Hook order: views and listeners are set before initParams sees the saved state, the
        // title bar is set up after that, and initData runs last.
        initView();
        initListeners();
        initParams(savedInstanceState);
        setupTitleBar();
        initData();
        // The light status bar follows isImmersionEnabled, the same switch that picks the dark
        // status-bar font in initImmersionBar.
        setLightStatusBar(isImmersionEnabled());

        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        setSystemBarsVisible(true);
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks, including the print-check timeout and the alert dismissal, are
        // removed first so none of them runs against a destroyed page. The try block keeps
        // super.onDestroy reachable if any cleanup step throws.
        try {
            if (messageHandler != null) {
                messageHandler.removeAllCallbacks();
            }
            getPrintHelper().release();
            clearPopups();
            dismissDialog();
            releasePrintHelper();

            // Cleared after use; getMessageHandler and getPrintHelper would create fresh instances
            // if called later.
            messageHandler = null;
            printHelper = null;
            inputMethodManager = null;
            binding = null;

            ActivityManager.getInstance().removeActivity(this);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            System.gc();
        } catch (Exception examException) {
            Logger.error(examException.toString());
        }
        super.onDestroy();
    }

    /**
     * Receives one-element String[] events on the main thread: the uncaught-exception action
     * finishes the page, and an OK or NG print-check reply cancels the timeout and marks the check
     * idle. Other strings are ignored; an empty array throws ArrayIndexOutOfBoundsException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] message) {
        String msg = message[0];
        switch (msg) {
            case UNCAUGHT_EXCEPTION_CATCH_ACTION:
                finish();
                break;
            case "VSON_BLE_DO_PRINT_CHECK_OK":
            case "VSON_BLE_DO_PRINT_CHECK_NG":
                getMessageHandler().removeCallbacks(printCheckTimeout);
                lastPrintCheckTime = 0;
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each pause closes the loading dialog and popups and releases the print helper; cleanup
        // errors are logged, so the keyboard is still hidden afterwards.
        try {
            if (printHelper != null) {
                printHelper.dismissLoading();
            }
            clearPopups();
            releasePrintHelper();
        } catch (Exception examException) {
            Logger.error(examException.toString());
        }
        hideSoftKeyboard();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every result, granted or not, goes back through checkAndRequestPermission with force
        // set, which calls the stored callback when all permissions are held and shows the denied
        // dialog otherwise.
        checkAndRequestPermission(true, requestCode);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Example: page A starts, the count goes from 0 to 1 and A's listener gets onForeground; A
        // opens B, B's onStart makes 2 and A's onStop makes 1, so nothing is reported; leaving the
        // app drops the count to 0, and the page that stops reports onBackground.
        startedCount++;
        if (1 == startedCount) {
            if (visibilityListener != null) {
                visibilityListener.onForeground();
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        startedCount--;
        if (0 == startedCount) {
            if (visibilityListener != null) {
                visibilityListener.onBackground();
            }
        }
    }


    // 点击空白处关闭输入键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // Activity.onTouchEvent only sees touches that no view consumed, and only ACTION_DOWN
        // hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 自定义按钮布局的提示窗口
     */
    public void showAlertDialog(String title,
                                String message,
                                String positiveText,
                                DialogInterface.OnClickListener positiveListener,
                                String negativeText,
                                DialogInterface.OnClickListener negativeListener,
                                Boolean cancelable) {
        if (dialogManager == null) {
            return;
        }

        dialogManager.showAlertDialog(title, message, positiveText, positiveListener, negativeText, negativeListener, cancelable);
    }

    /**
     * Only shows the print helper's progress dialog with the given string.
     */
    protected void sendPrintData(String data) {
        LoadingDialogHelper printHelper = this.getPrintHelper();
        printHelper.showProgressDialog(data);
    }

    // 请求定位权限
    public void requestLocationPermission(boolean finishOnDeny, PermissionUtils.PermissionCallback callback) {
        // The options are stored for the whole request cycle, including the later result pass.
        this.finishOnDeny = finishOnDeny;
        this.permissionCallback = callback;
        checkAndRequestPermission(false, 125);
    }

    /**
     * 弹出带取消按钮的提示窗口
     */
    protected void showConfirmDialogWithCancel(final String message, MessageDialog.MessageDialogListener listener) {
        new MessageDialog.MessageDialogBuilder(this)
                .setTitle("")
                .setMessage(message)
                .setConfirmText(getString(R.string.string_ok))
                .setCancelText(getString(R.string.string_cancel))
                .setDismissOnClick(true)
                .setListener(listener)
                .show();
    }

    /**
     * Same flow as the location request, with request code 123.
     */
    public void requestCameraPermission(boolean finishOnDeny, PermissionUtils.PermissionCallback callback) {
        this.finishOnDeny = finishOnDeny;
        this.permissionCallback = callback;
        checkAndRequestPermission(false, 123);
    }

    /**
     * Shows the keyboard only when the view takes focus; SHOW_IMPLICIT lets the system decline.
     */
    public void showKeyboard(View editText, Context context) {
        if (editText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Default id used by getTitleBar, setupTitleBar and setTitle; a value not above 0 turns the
     * title bar handling off.
     */
    @Override
    public int getTitleBarId() {
        return R.id.titleBar;
    }

    /**
     * Runs whenever a theme is set; the fullscreen and translucent flags are added only when
     * isFullScreen returns true, which is false here.
     */
    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
        if (isFullScreen()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
    }

    /**
     * Copies the title to the TitleBar when one is found.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public void requestStoragePermission(boolean finishOnDeny, PermissionUtils.PermissionCallback callback) {
        this.finishOnDeny = finishOnDeny;
        this.permissionCallback = callback;
        // API 30+ skips the storage permission request
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The callback receives 124 at once with no permission check, and a null callback
            // means nothing happens.
            if (callback != null) {
                callback.onGranted(124);
            }
            return;
        } else {
            checkAndRequestPermission(false, 124);
        }
    }

    protected void showTypedToast(CharSequence message, ToastDialog.Type type) {
        new ToastDialog.Builder(activity)
                .setDuration(1000)
                .setMessage(message)
                .setType(type)
                .show();
    }

    public void onActivityReady() {

    }

    /**
     * The listener fires when the toast closes, after its 3000 duration.
     */
    protected void showTypedToastWithListener(CharSequence message, ToastDialog.Type type, DialogInterface.OnDismissListener listener) {
        new ToastDialog.Builder(activity)
                .setDuration(3000)
                .setMessage(message)
                .setType(type)
                .setOnDismissListener(listener)
                .show();
    }

    protected void showWarningToast(String message) {
        new ToastDialog.Builder(activity)
                .setDuration(1000)
                .setMessage(message)
                .setType(ToastDialog.Type.WARN)
                .show();
    }


    protected void startActivityOf(Class<?> act) {
        Intent intent = new Intent(this, act); //启动
        startActivity(intent);
    }

    /**
     * A null bundle starts cls with no extras.
     */
    public void startActivityWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void clearPopups() {
        if (dialogManager == null) {
            return;
        }

        dialogManager.dismissAll();
    }

    public void startActivityAndFinish(Class<?> cls) {
        Intent intent = new Intent(this, cls);//启动
        startActivity(intent);
        // finish runs right after startActivity, and it also unregisters this page from EventBus.
        finish();
    }

    protected void releasePrintHelper() {
        // getPrintHelper creates a helper when none exists, so release always runs on a helper.
        if (getPrintHelper() != null) {
            getPrintHelper().release();
        }
    }

}
