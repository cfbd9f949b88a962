package wang.haloo.vpngo.studio;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences (the file "<package>_preferences"), which holds the plain
 * user settings such as "allow_translation".
 */
public final class SharedPrefsHelper {
    private SharedPrefsHelper() {
    }

    @SuppressWarnings("deprecation")
    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
