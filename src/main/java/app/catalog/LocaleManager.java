package app.catalog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.alrezo.back3d.AppConfig;

import java.util.Locale;

/**
 * The app's language, set by the build: Persian for the VATAN region, English elsewhere. The
 * application and each activity wrap their base context with applyLocale.
 */
public class LocaleManager {
    public static final String ALTERNATE_LANGUAGE = "fa";
    public Locale locale;

    public LocaleManager(Context context) {
        // The language comes from the build's region, not from the device setting; only VATAN gets
        // Persian.
        locale = new Locale(AppConfig.regionOrdinal == AppConfig.Region.VATAN.ordinal() ? ALTERNATE_LANGUAGE : "en");
    }

    /**
     * Makes the app's locale the default and puts it in the given context's resources, for callers
     * that keep the context; returns a context configured with it, for attachBaseContext.
     */
    public Context applyLocale(Context context) {
        // Set first, since isRtl and localize read the JVM default rather than this instance's
        // locale.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // The layout direction follows the locale, so Persian lays views out right to left.
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // The returned context is a separate one; callers that keep the old context rely on the
        // update just above.
        return context.createConfigurationContext(configuration);
    }

    // The editor's names for applyLocale (in attachBaseContext) and isRtl.
    public Context wrap(Context context) { return applyLocale(context); }
    public boolean isRightToLeft() { return isRtl(); }

    public boolean isAlternateLocale() {
        return ALTERNATE_LANGUAGE.equals(locale.getLanguage());
    }

    /**
     * Whether the current locale is written right to left.
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Writes the text's digits in the current language: Persian digits in the alternate language,
     * unchanged otherwise.
     */
    public static String localize(String text) {
        if (!ALTERNATE_LANGUAGE.equals(Locale.getDefault().getLanguage())) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            // Digits map by their offset from U+06F0, so '7' becomes U+06F7, and all other
            // characters pass unchanged.
            builder.append(c >= '0' && c <= '9' ? (char) ('\u06F0' + (c - '0')) : c);
        }
        return builder.toString();
    }
}
