/*
 * Checks and notes app-op permissions along paths chosen by SDK level. On API 29 and above,
 * checkOpPermission makes two checkOpNoThrow calls: first for the calling Binder uid with the
 * given package, then, only if that returns MODE_ALLOWED, for the given uid with this context's op
 * package name. Below 29 it falls back to checkProxyOp, which notes a proxy op on API 23 to 28 and
 * returns MODE_IGNORED on older releases. permissionToOp maps a permission to its op name, or
 * returns null before API 23.
 */
package wang.haloo.vpngo.studio;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

public abstract class AppOpsCompat {
    public static int checkOpPermission(Context context, int uid, String appOp, String packageName) {
        if (Build.VERSION.SDK_INT >= 29) {
            AppOpsManager appOpsManager = AppOpsApi29.getAppOpsManager(context);
            int mode = AppOpsApi29.checkOpNoThrow(appOpsManager, appOp, Binder.getCallingUid(), packageName);
            // Any mode other than allowed from the caller check, such as MODE_IGNORED or
            // MODE_ERRORED, is returned at once, and the uid check is skipped.
            if (mode != AppOpsManager.MODE_ALLOWED) {
                return mode;
            }
            return AppOpsApi29.checkOpNoThrow(appOpsManager, appOp, uid, AppOpsApi29.getOpPackageName(context));
        }
        // Below API 29 the uid argument is not used.
        return checkProxyOp(context, appOp, packageName);
    }

    public static int checkProxyOp(Context context, String op, String packageName) {
        if (Build.VERSION.SDK_INT >= 23) {
            AppOpsManager service = AppOpsApi23.getSystemService(context, AppOpsManager.class);
            return AppOpsApi23.noteProxyOpNoThrow(service, op, packageName);
        }
        return AppOpsManager.MODE_IGNORED;
    }

    public static String permissionToOp(String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            return AppOpsApi23.permissionToOpString(permission);
        }
        return null;
    }

    public static abstract class AppOpsApi29 {
        public static AppOpsManager getAppOpsManager(Context context) {
            return context.getSystemService(AppOpsManager.class);
        }

        public static int checkOpNoThrow(AppOpsManager appOpsManager, String op, int uid, String packageName) {
            // A null manager yields MODE_IGNORED instead of a NullPointerException.
            return appOpsManager == null ? AppOpsManager.MODE_IGNORED : appOpsManager.checkOpNoThrow(op, uid, packageName);
        }

        public static String getOpPackageName(Context context) {
            return context.getOpPackageName();
        }
    }

    public static abstract class AppOpsApi23 {
        public static <T> T getSystemService(Context context, Class<T> clz) {
            return context.getSystemService(clz);
        }

        public static int noteProxyOpNoThrow(AppOpsManager appOpsManager, String op, String proxiedPackageName) {
            return appOpsManager.noteProxyOpNoThrow(op, proxiedPackageName);
        }

        public static int noteProxyOp(AppOpsManager appOpsManager, String op, String proxiedPackageName) {
            return appOpsManager.noteProxyOp(op, proxiedPackageName);
        }

        public static String permissionToOpString(String permission) {
            return AppOpsManager.permissionToOp(permission);
        }
    }
}
