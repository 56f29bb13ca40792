package apps.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Remembers the phone language last pushed to the watch, so a sync pushes it again only after
 * the phone language changed.
 */
public class LanguageUtil {

    private static final LanguageUtil instance = new LanguageUtil();

    public static LanguageUtil getInstance() {
        return instance;
    }

    private String currentLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    /**
     * True when the phone language differs from the one last pushed to the watch (or none was).
     */
    public boolean isLanguageChanged(Context context) {
        String pushed = (String) ConfigHelper.getSharePref(context, "setting", "WATCH_LANGUAGE_KEY", 1);
        return !currentLanguage(context).equals(pushed);
    }

    /**
     * false: the current phone language is now on the watch; true: push it again at the next sync.
     */
    public void setLanguageChangeState(Context context, boolean changed) {
        ConfigHelper.setSharePref(context, "setting", "WATCH_LANGUAGE_KEY", changed ? "" : currentLanguage(context));
    }
}
