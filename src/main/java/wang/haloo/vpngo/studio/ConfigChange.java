/*
 * Holds an immutable record of a configuration change: whether to recreate, and optionally the new
 * Configuration, which is null with the one-argument constructor.
 */
package wang.haloo.vpngo.studio;

import android.content.res.Configuration;

public final class ConfigChange {
    public final boolean recreate;
    public final Configuration configuration;

    public ConfigChange(boolean recreate) {
        this.recreate = recreate;
        this.configuration = null;
    }

    public ConfigChange(boolean recreate, Configuration configuration) {
        this.recreate = recreate;
        this.configuration = configuration;
    }

    public boolean isRecreate() {
        return recreate;
    }
}
