/*
 * Reads an installed package's version code across Android releases and groups thin wrappers over
 * the signing APIs added in API 28. getVersionCode uses the 64-bit getLongVersionCode on API 28
 * and above, and the int versionCode field below it. The nested SigningApi methods only forward to
 * PackageManager and SigningInfo.
 */
package wang.haloo.vpngo.studio;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

public abstract class PackageVersionCompat {
    public static long getVersionCode(PackageInfo packageInfo) {
        if (Build.VERSION.SDK_INT >= 28) {
            // From API 28 the long value carries versionCodeMajor in its upper 32 bits, so it can
            // differ from versionCode.
            return SigningApi.getLongVersionCode(packageInfo);
        }
        // The int is widened to long; for example, versionCode 42 returns 42L.
        return packageInfo.versionCode;
    }

    public abstract static class SigningApi {
        public static long getLongVersionCode(PackageInfo packageInfo) {
            return packageInfo.getLongVersionCode();
        }

        public static boolean hasSigningCertificate(
                PackageManager packageManager,
                String packageName,
                byte[] certificate,
                int type) {
            return packageManager.hasSigningCertificate(packageName, certificate, type);
        }

        public static Signature[] getApkContentsSigners(SigningInfo signingInfo) {
            return signingInfo.getApkContentsSigners();
        }

        public static Signature[] getSigningCertificateHistory(SigningInfo signingInfo) {
            return signingInfo.getSigningCertificateHistory();
        }

        public static boolean hasMultipleSigners(SigningInfo signingInfo) {
            return signingInfo.hasMultipleSigners();
        }
    }
}
