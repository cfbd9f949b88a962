/*
 * Reads a whole asset as text, and logs and falls back to a default when opening or reading it
 * fails.
 */
package wang.haloo.vpngo.studio

import android.content.Context
import java.io.IOException

object FileUtils {
    /** The text of an asset, or defaultText when it cannot be read. */
    @JvmStatic
    fun readText(context: Context, assetName: String, defaultText: String): String = try {
        context.assets.open(assetName).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        Logger.error("asset $assetName: $e")
        defaultText
    }
}
