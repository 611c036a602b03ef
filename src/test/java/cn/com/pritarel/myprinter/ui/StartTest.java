/*
 * Follows the app's first start from the AppContext application through SplashActivity's terms
 * dialog to the printer type choice and the main screen. Each step's next activity is read from
 * Robolectric's record of started intents. The application must not open its database until the
 * terms are agreed, and AppSettings carries the agreement and the chosen printer type between
 * screens. assertWebPage starts the WebView screen from a given intent to check the title, URL and
 * page it loads.
 */
package cn.com.pritarel.myprinter.ui;

import static cn.com.pritarel.myprinter.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.ui.main.MainActivity;
import cn.com.pritarel.myprinter.ui.main.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();

    /** Splash as the launcher starts it, past its fade; the terms dialog shows when not yet agreed. */
    private SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1500);
        return splash;
    }

    /** The WebView screen started by a legal-page link loads that page under its title. */
    static void assertWebPage(Intent started, String title, String url) {
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(title, started.getStringExtra("title"));
        assertEquals(url, started.getStringExtra("url"));
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        // Looks up WebViews inside llcontainer and checks that the first one last loaded the URL
        // from the intent.
        assertEquals(url, shadowOf(Host.all(web.get().findViewById(R.id.llcontainer), WebView.class).get(0)).getLastLoadedUrl());
        // Ends the WebView screen's lifecycle so it does not stay alive past this check.
        web.pause().stop().destroy();
    }

    @Test
    public void appOpensTheDatabaseOnlyAfterAgreementAndTracksActivities() throws Exception {
        // Robolectric has already run onCreate before the test, without agreement; waiting first
        // gives any background database opening time to appear before asserting that it did not.
        waitForWorker();
        assertFalse(app.getDatabasePath(AppContext.DB_NAME).exists());

        AppSettings.setTermsAgreed(app, true);
        // onCreate is called a second time by hand, now with agreement stored, to take the agreed
        // path.
        app.onCreate();
        waitForWorker();
        assertTrue(app.getDatabasePath(AppContext.DB_NAME).exists());

        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity that belongs to no app screen still becomes current, so the tracking
        // follows any activity's lifecycle.
        assertEquals(plain, ActivityManager.getInstance().getCurrentActivity());
    }

    private void waitForWorker() throws InterruptedException {
        // At most 50 checks 20 ms apart, about one second, stopping early once the database file
        // exists; when the file never appears the whole second is spent.
        for (int i = 0; i < 50 && !app.getDatabasePath(AppContext.DB_NAME).exists(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void confirmingTheTermsStoresAgreementAndGoesToTheTypeChoice() {
        SplashActivity splash = startSplash();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        // Nothing may start while the terms are unanswered.
        assertNull(shadowOf(splash).getNextStartedActivity());

        terms.findViewById(R.id.tv_confirm_use_app_terms).performClick();

        assertTrue(AppSettings.isTermsAgreed(app));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SetPrinterTypeActivity.class.getName(), next.getComponent().getClassName());
        // A type of -1 and the jump flag set to true are the extras the type choice screen gets on
        // first start; firstTypeChoiceStoresItAndOpensTheMainScreen builds the same intent.
        assertEquals(-1, next.getIntExtra(Constant.USER_PT_TYPE_KEY, 0));
        assertTrue(next.getBooleanExtra(Constant.USER_PT_JUMP_MAIN_KEY, false));
        // The splash is expected to finish within 600 ms of the click, not at once.
        idle(600);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cancellingTheTermsClosesWithoutAgreement() {
        SplashActivity splash = startSplash();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel_use_app_terms).performClick();

        // Cancelling finishes the splash right away, with no delay and no next screen.
        assertTrue(splash.isFinishing());
        assertFalse(AppSettings.isTermsAgreed(app));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void agreedStartWithAStoredTypeGoesStraightToTheMainScreen() {
        AppSettings.setTermsAgreed(app, true);
        // Type 9510 is stored with false as the second argument, and the splash is expected to
        // pass 9510 on to MainActivity.
        AppSettings.setPrinterType(app, false, 9510);
        SplashActivity splash = startSplash();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9510, next.getIntExtra(Constant.USER_PT_TYPE_KEY, 0));
    }

    @Test
    public void termsLinksOpenTheLegalPages() {
        SplashActivity splash = startSplash();
        Dialog terms = ShadowDialog.getLatestDialog();

        terms.findViewById(R.id.tv_use_app_terms_agreement_service).performClick();
        // Each link opens the WebView screen with its matching title string and the English URL
        // constant.
        assertWebPage(shadowOf(splash).getNextStartedActivity(), splash.getString(R.string.setting_agreement_title), Constant.SERVICE_AGREEMENT_EN_URL);
        terms.findViewById(R.id.tv_use_app_terms_agreement_privacy).performClick();
        assertWebPage(shadowOf(splash).getNextStartedActivity(), splash.getString(R.string.setting_policy_title), Constant.PRIVACY_POLICY_EN_URL);
    }

    @Test
    public void firstTypeChoiceStoresItAndOpensTheMainScreen() {
        // These are the same extras the splash sends on first start, as checked in the terms test.
        Intent fromSplash = new Intent(app, SetPrinterTypeActivity.class)
                .putExtra(Constant.USER_PT_TYPE_KEY, -1).putExtra(Constant.USER_PT_JUMP_MAIN_KEY, true);
        SetPrinterTypeActivity choice = Robolectric.buildActivity(SetPrinterTypeActivity.class, fromSplash).setup().get();

        // The test expects the label row to map to type 9510; the stored pair holds 1 at index 0
        // and the type at index 1.
        choice.findViewById(R.id.rl_set_printer_type_label).performClick();

        assertEquals(9510, AppSettings.getUserPrinterType(app)[1]);
        assertEquals(1, AppSettings.getUserPrinterType(app)[0]);
        Intent main = shadowOf(choice).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(9510, main.getIntExtra(Constant.USER_PT_TYPE_KEY, 0));
        assertTrue(choice.isFinishing());
    }
}
