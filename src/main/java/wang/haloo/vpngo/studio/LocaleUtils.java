package wang.haloo.vpngo.studio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Process-wide locale override. appLocale stays null unless initLocale turns translation off.
 */
public abstract class LocaleUtils {

    public static Locale appLocale = null;

    /**
     * Updates the shared Resources in place to appLocale, when one is set, unless the current
     * primary locale already equals it.
     */
    public static void applyLocale(final Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        if (appLocale != null && !appLocale.equals(locale)) {
            Configuration newConfiguration = new Configuration(configuration);
            newConfiguration.setLocale(appLocale);
            resources.updateConfiguration(newConfiguration, resources.getDisplayMetrics());
        }
    }

    /**
     * Translation defaults to on. A device language in the list, or a zh-Hant or zh-TW tag, turns the
     * default off. A stored allow_translation value overrides either default. When off, English
     * with the device country is used, e.g. de-AT becomes en-AT.
     */
    public static void initLocale(Context context) {
        Locale defaultLocale = Locale.getDefault();
        String[] averageLanguage = {new Locale("de").getLanguage(), new Locale("ja").getLanguage(), new Locale("tr").getLanguage()};
        String language = defaultLocale.getLanguage();
        boolean defaultValue = true;
        for (String averageLang : averageLanguage) {
            if (averageLang.equals(language)) {
                defaultValue = false;
                break;
            }
        }
        // 繁体中文 默认关闭
        if (defaultLocale.toLanguageTag().startsWith("zh-Hant") || defaultLocale.toLanguageTag().startsWith("zh-TW")) {
            defaultValue = false;
        }
        SharedPreferences prefs = SharedPrefsHelper.getPreferences(context);
        boolean allowTranslation = prefs.getBoolean("allow_translation", defaultValue);
        if (!allowTranslation) {
            appLocale = new Locale("en", defaultLocale.getCountry());
        }
    }

    /**
     * Makes the locale choice first when initLocale has not run yet (attachBaseContext comes
     * before onCreate). With no appLocale the context is returned as is. Otherwise this also
     * changes the JVM-wide default Locale.
     */
    public static Context wrapContext(Context context) {
        if (appLocale == null) initLocale(context);
        if (appLocale == null) {
            return context;
        }
        Locale.setDefault(appLocale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(appLocale);
        return context.createConfigurationContext(configuration);
    }
}
