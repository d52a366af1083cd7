// Stand-in for com.hjq.language.MultiLanguages (the MultiLanguages library), which no registry
// serves: keeps the app's chosen locale in SharedPreferences and applies it to the application's
// resources and to the contexts that activities attach.
package com.hjq.language;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import java.util.Locale;

public final class MultiLanguages {
    private static final String PREFS_NAME = "multi_languages";
    private static final String KEY_LANGUAGE = "app_language";

    private static Application sApplication;

    private MultiLanguages() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    /** Returns a context whose configuration carries the app's locale. */
    public static Context attach(Context context) {
        Locale locale = getAppLanguage(context);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        if (locale.equals(config.getLocales().get(0))) {
            return context;
        }
        config.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(config);
    }

    /** The chosen locale, or the system's when none is chosen. */
    public static Locale getAppLanguage(Context context) {
        String tag = prefs(context).getString(KEY_LANGUAGE, null);
        return tag != null ? Locale.forLanguageTag(tag) : getSystemLanguage();
    }

    /** Stores and applies the locale; true when it differs from the one in use (a restart is needed). */
    public static boolean setAppLanguage(Context context, Locale locale) {
        Locale previous = getAppLanguage(context);
        prefs(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply();
        apply(context, locale);
        return !previous.equals(locale);
    }

    /** Drops the chosen locale so the system's applies again; true when that changes the locale. */
    public static boolean clearAppLanguage(Context context) {
        Locale previous = getAppLanguage(context);
        prefs(context).edit().remove(KEY_LANGUAGE).apply();
        Locale system = getSystemLanguage();
        apply(context, system);
        return !previous.equals(system);
    }

    private static Locale getSystemLanguage() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    private static Context appContext(Context context) {
        if (sApplication != null) {
            return sApplication;
        }
        Context application = context.getApplicationContext();
        return application != null ? application : context;
    }

    private static SharedPreferences prefs(Context context) {
        return appContext(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void apply(Context context, Locale locale) {
        updateResources(appContext(context).getResources(), locale);
        if (context != null) {
            updateResources(context.getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocales(new LocaleList(locale));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
