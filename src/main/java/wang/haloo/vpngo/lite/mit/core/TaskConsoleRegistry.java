/*
 * Caches one TaskConsole per ad type in a static, insertion-ordered map. Each console is created
 * on first request with a fixed 15000L value and a limit taken from the ad configuration's max
 * fill for that type.
 */
package wang.haloo.vpngo.lite.mit.core;

import java.util.LinkedHashMap;
import java.util.Map;

import wang.haloo.vpngo.lite.mit.config.AdvertConfig;
import wang.haloo.vpngo.studio.AdxLogger;
import kotlin.jvm.internal.Intrinsics;

public final class TaskConsoleRegistry {
    public static final AdxLogger logger;
    public static final AdvertConfig advertConfig;
    public static final Map<String, TaskConsole> taskConsoles;
    public static final TaskConsoleRegistry INSTANCE;

    /**
     * Returns the console of the given ad type, creating and caching it on first use.
     */
    public final TaskConsole getTaskConsole(String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        // For type "banner" the map key, which is also the console's first constructor argument,
        // is "task-banner".
        String key = "task-" + type;
        TaskConsole console = taskConsoles.get(key);
        if (console == null) {
            console = new TaskConsole(key, 15000L);
            // Max fill is read only here, when the console is created, so a later change to the
            // configuration doesn't reach a console that is already cached.
            console.setTypeLimit(type, advertConfig.getMaxFill(type));
            taskConsoles.put(key, console);
        }

        return console;
    }

    static {
        INSTANCE = new TaskConsoleRegistry();
        logger = AdxLogger.Companion.create(100);
        advertConfig = AdvertConfig.Companion.getInstance();
        taskConsoles = new LinkedHashMap<>();
    }


}
