/*
 * Offers one shared instance whose clearData asks the app database singleton to seed its servers;
 * the context is only null-checked.
 */
package wang.haloo.vpngo.studio;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import wang.haloo.vpngo.lite.core.persistent.AppDatabase;

public final class AppDataCleaner {
    public static final AppDataCleaner instance = new AppDataCleaner();

    public final void clearData(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppDatabase.Companion.getInstance().seedServers();
    }
}
