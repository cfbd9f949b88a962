package wang.haloo.vpngo.studio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens this app's listing in the store app, where the user can rate or update it; without a
 * store app, the listing's web page. Throws ActivityNotFoundException when nothing can open either.
 */
fun openStoreReview(context: Context) {
    val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
    val web = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
    )
    val intent = if (market.resolveActivity(context.packageManager) != null) market else web
    if (context.findActivity() == null) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}
