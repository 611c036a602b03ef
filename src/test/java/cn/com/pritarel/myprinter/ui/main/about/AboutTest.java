/*
 * Robolectric tests drive the about tab of the main screen. Each test opens MainActivity with the
 * printer-type extra set to 1, clicks the tab, clicks an item and then reads the intent that
 * Robolectric recorded as started next. Items that open web pages must produce a WebViewActivity
 * intent with a title and a URL, and the URL depends on the stored "language" preference. Other
 * tests start the recorded intent's screen by hand to check the bound printers, the language
 * change and the manual. Settings written through AppSettings and SpUtils are read back from the
 * same application context.
 */
package cn.com.pritarel.myprinter.ui.main.about;

import static cn.com.pritarel.myprinter.Host.idle;
import static cn.com.pritarel.myprinter.Host.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.Host;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.main.MainActivity;
import cn.com.pritarel.myprinter.ui.main.WebViewActivity;
import cn.com.pritarel.myprinter.util.SpUtils;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * The application context behind the preferences, AppSettings and the clipboard service; every
     * test writes and reads its state through this one context.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /** The main screen of a normal printer with the about tab chosen. */
    private MainActivity openAboutTab() {
        // The extra value 1 is what the javadoc calls a normal printer. Clicking main_right
        // afterwards switches to the about tab, so its views can then be found on the activity.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra(Constant.USER_PT_TYPE_KEY, 1));
        main.findViewById(R.id.main_right).performClick();
        return main;
    }

    /**
     * Clicks a view and pops the intent Robolectric recorded as the next started activity, or null
     * if nothing started. Because the intent is consumed, each click should be followed by one
     * read at most.
     */
    private Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The intent must name a component, so this only fits explicit intents; the title and URL are
     * read from the "title" and "url" string extras.
     */
    private static void assertPage(Intent intent, String title, String url) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void aboutItemsOpenTheirPagesAndStoreTheCameraMode() {
        MainActivity main = openAboutTab();
        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.setting_app_ver)).getText().toString());

        assertEquals(ManualActivity.class.getName(), click(main, R.id.setting_instruction_layout).getComponent().getClassName());
        // With no language stored, all three pages are expected to use the English URLs.
        assertPage(click(main, R.id.setting_common_problem_layout), main.getString(R.string.setting_common_problem), Constant.COMMON_PROBLEM_EN_URL);
        assertPage(click(main, R.id.setting_agreement_layout), main.getString(R.string.setting_agreement_title), Constant.SERVICE_AGREEMENT_EN_URL);
        assertPage(click(main, R.id.setting_privacy_policy_layout), main.getString(R.string.setting_policy_title), Constant.PRIVACY_POLICY_EN_URL);

        // One-camera mode starts out on. The rb2 button turns it off and rb1 turns it on again,
        // and the setting is read back after each click, so each click must store it at once.
        assertTrue(AppSettings.isOneCameraMode(app));
        main.findViewById(R.id.rb2_funcs_one_camera_mode).performClick();
        assertFalse(AppSettings.isOneCameraMode(app));
        main.findViewById(R.id.rb1_funcs_one_camera_mode).performClick();
        assertTrue(AppSettings.isOneCameraMode(app));
    }

    @Test
    public void chineseUsersGetTheChinesePages() {
        // The preference is written before the activity starts, so the tab sees "zh-CN" when it
        // builds the links and the Chinese URLs replace the English ones.
        SpUtils.getInstance(app).put("language", "zh-CN");
        MainActivity main = openAboutTab();

        assertEquals(Constant.COMMON_PROBLEM_CN_URL, click(main, R.id.setting_common_problem_layout).getStringExtra("url"));
        assertEquals(Constant.PRIVACY_POLICY_CN_URL, click(main, R.id.setting_privacy_policy_layout).getStringExtra("url"));
    }

    @Test
    public void reportFailureWritesToSupportAndCopiesTheAddress() {
        MainActivity main = openAboutTab();
        // One click does two things: it starts a mail intent and copies the support address to the
        // clipboard.
        Intent mail = click(main, R.id.setting_report_failure_layout);

        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // A mailto data URI with ACTION_SENDTO; the recipient is passed as a one-element
        // EXTRA_EMAIL array.
        assertEquals("mailto", mail.getData().getScheme());
        assertArrayEquals(new String[]{AboutFragment.SUPPORT_EMAIL}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AboutFragment.SUPPORT_EMAIL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void forgettingABoundPrinterRemovesItAndDisconnectsIt() {
        // Two bound printers are saved as a JSON list. The list screen shows the part after the at
        // sign with "MAC:" in front, as row 0 shows for the first entry.
        AppSettings.savePrinterList(app, JSON.toJSONString(Arrays.asList("VSON#P9512@DC:0D:30:00:12:34", "P9510@DC:0D:30:00:56:78")), true);
        // The event recorder is created before the clicks so that the disconnect event posted
        // later can be read with last().
        Host.Events events = Host.events();
        Intent intent = click(openAboutTab(), R.id.setting_unbound_printer_layout);
        // Robolectric only records the start, so the bound-device screen is started by hand with
        // the intent the about item produced.
        BoundedDeviceActivity bound = start(BoundedDeviceActivity.class, intent);
        RecyclerView list = bound.findViewById(R.id.recycler_view);
        assertEquals(2, list.getChildCount());
        assertEquals("MAC:DC:0D:30:00:12:34", ((TextView) list.getChildAt(0).findViewById(R.id.tv_scan_into_address)).getText().toString());

        // Clicking row 0 removes that entry from the saved list and posts a string array holding
        // the disconnect action and the entry's address. idle() lets the queued work run before
        // the checks.
        list.getChildAt(0).performClick();
        idle();

        assertEquals(Arrays.asList("P9510@DC:0D:30:00:56:78"), AppSettings.getPrinterList(app, true));
        assertArrayEquals(new String[]{BoundedDeviceActivity.BT_DIS_CONN_ACTION, "DC:0D:30:00:12:34"}, events.last(String[].class));
        // The adapter drops from 2 items to 1, so the remaining printer is now row 0, which is
        // clicked next.
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        // Removing the last entry leaves the saved list empty and makes the empty view visible.
        assertTrue(AppSettings.getPrinterList(app, true).isEmpty());
        assertEquals(View.VISIBLE, bound.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void chosenLanguageIsStoredAndShownAfterTheRestart() {
        Intent intent = click(openAboutTab(), R.id.setting_change_language_layout);
        ChangeLanguageActivity languages = start(ChangeLanguageActivity.class, intent);

        // The French button stores "fr-FR", finishes the language screen and starts MainActivity
        // anew.
        languages.findViewById(R.id.btn_fr_rfr).performClick();

        assertEquals("fr-FR", SpUtils.getInstance(app).getString("language"));
        assertTrue(languages.isFinishing());
        Intent restart = shadowOf(languages).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, which clear the back stack so that
        // the restarted main screen stands alone.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        MainActivity main = start(MainActivity.class, restart);
        // The restarted screen applies the stored language: its first configured locale is
        // Locale.FRANCE, and the bottom label shows the French string.
        assertEquals(Locale.FRANCE, main.getResources().getConfiguration().getLocales().get(0));
        assertEquals("Appareil", ((TextView) main.findViewById(R.id.bottom_text)).getText().toString());
    }

    @Test
    public void manualShowsTheBundledPdfAndCloses() {
        ManualActivity manual = start(ManualActivity.class, click(openAboutTab(), R.id.setting_instruction_layout));
        RecyclerView pages = manual.findViewById(R.id.pdf_view_manual);

        // The manual is a RecyclerView with one item, and its first child is an ImageView that
        // must hold a drawable for the bundled PDF.
        assertEquals(1, pages.getAdapter().getItemCount());
        assertTrue(((ImageView) pages.getChildAt(0)).getDrawable() != null);
        manual.findViewById(R.id.iv_manual_back).performClick();
        assertTrue(manual.isFinishing());
    }
}
