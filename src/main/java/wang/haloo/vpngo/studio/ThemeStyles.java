package wang.haloo.vpngo.studio;

import wang.haloo.vpngo.lite.R;

/**
 * Static copies of R.style ids, the way AdmitResourceIds copies attributes.
 */
public final class ThemeStyles {
    private ThemeStyles() {
    }

    // fields
    public static int BlueDarkTheme = R.style.BlueDarkTheme;
    public static int BlueLightTheme = R.style.BlueLightTheme;
}
