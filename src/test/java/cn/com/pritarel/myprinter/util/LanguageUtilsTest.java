/*
 * Checks that LanguageUtils.applyLanguage returns a context whose first configured locale matches
 * the chosen LanguageType's tag. Every enum value must produce its own locale, and a null choice
 * must bring back the system locale even on a context already switched to another language.
 */
package cn.com.pritarel.myprinter.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanguageUtilsTest {

    private static Locale localeOf(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void everyOfferedLanguageReachesTheConfiguration() {
        Context app = RuntimeEnvironment.getApplication();
        Set<Locale> seen = new HashSet<>();
        for (LanguageType type : LanguageType.values()) {
            Locale locale = localeOf(LanguageUtils.applyLanguage(app, type.getLanguage()));
            assertEquals(type.name(), type.getLanguage(), locale.toLanguageTag());
            seen.add(locale);
        }
        // A set of exactly twelve means the enum values yield twelve different locales, so no two
        // types share one.
        assertEquals(12, seen.size());
    }

    @Test
    public void noChoiceFollowsTheSystemLanguage() {
        Context app = RuntimeEnvironment.getApplication();
        // Starting from a Japanese context shows that null resets to the system locale rather than
        // keeping the locale the context already had.
        Context japanese = LanguageUtils.applyLanguage(app, LanguageType.JAPAN.getLanguage());

        assertEquals(Resources.getSystem().getConfiguration().locale, localeOf(LanguageUtils.applyLanguage(japanese, null)));
    }
}
