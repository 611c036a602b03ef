package cn.com.pritarel.myprinter.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtils {

    /**
     * Puts the language (a LanguageType tag; empty means the system's) into the configuration. From
     * Android N on a new context carries it; before N the context's own resources are updated.
     */
    public static Context applyLanguage(Context context, String language) {
        Locale locale = TextUtils.isEmpty(language) ? Resources.getSystem().getConfiguration().locale : Locale.forLanguageTag(language);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.createConfigurationContext(config);
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context;
    }
}
