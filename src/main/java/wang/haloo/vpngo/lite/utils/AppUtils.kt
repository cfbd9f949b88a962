/*
 * Adds app settings and helpers to Configs. selectedServer and protocol are persisted in MMKV
 * through delegates with fixed keys and defaults. inBlackCountry tests the first-launch country
 * against a fixed list, and themeStyle follows the current dark mode. formatBitRate turns a byte
 * rate into a rounded number and a unit. isRolledIn draws a random percentage against a ratio
 * chosen from install facts.
 */
package wang.haloo.vpngo.lite.utils

import android.content.Context
import android.text.format.DateUtils
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import wang.haloo.vpngo.lite.toolkit.config.Configs
import wang.haloo.vpngo.lite.toolkit.config.IMMKV
import wang.haloo.vpngo.lite.vo.PuppyServer
import wang.haloo.vpngo.studio.MmkvDelegates
import wang.haloo.vpngo.studio.ThemeStyles
import wang.haloo.vpngo.studio.UiUtils

/**
 * One shared delegate, so every Configs receiver sees the same cached server; the New York entry
 * is returned until a server is stored.
 */
private val selectedServerDelegate =
        MmkvParcelableDelegate(IMMKV.mmkv, "key_haloo_server_selected", PuppyServer(
                id = 0, country = "US", city = "New York", name = "New York", ip = "0.0.0.0", port = 45301))
var Configs.selectedServer: PuppyServer by selectedServerDelegate

/**
 * Reads 1 until another protocol is stored under this key.
 */
var Configs.protocol: Int by MmkvDelegates.intDelegate(IMMKV.mmkv, "key_haloo_server_protocol", 1)

val Configs.BLACK_COUNTRY: List<String> by lazy { listOf("CN", "HK", "MC", "TW") }
/**
 * The match is exact, so a lower-case country code is not found in the list.
 */
val Configs.inBlackCountry get() = BLACK_COUNTRY.contains(launchFirstCountry)

fun Configs.themeStyle(context: Context): Int =
        if (UiUtils.isDarkMode(context)) ThemeStyles.BlueDarkTheme else ThemeStyles.BlueLightTheme


/**
 * Input is taken as bytes per second. Example: 150000 becomes 1200000 bit, group 2, and returns
 * "1" and "Mbit / s".
 */
fun Configs.formatBitRate(bitRate: Long): Pair<String, String> {
    val bit = (bitRate * 8).toDouble()
    val digitGroups = (ln(bit) / ln(1000.0)).toInt()
    // Clamping covers zero traffic, where ln(0) is -Infinity, and caps at Gbit, so faster rates
    // show a number above 1000.
    val actually = max(0, min(digitGroups, 3))
    val value = (bit / 1000.0.pow(actually.toDouble())).toFloat() // 换算单位
    val unit = when (actually) {
        0 -> "bit/s" // bit
        1 -> "kbit / s" // kb
        2 -> "Mbit / s" // mb
        else -> "Gbit / s" // gb
    } // 单位
    // "%.0f" rounds to a whole number: 187500 bytes/s is 1500000 bit, group 2, value 1.5, shown as
    // "2".
    return Pair(String.format("%.0f", value), unit)
}

// Returns true with a percentage chance that depends on the install state and the given slot.
fun Configs.isRolledIn(rolledIn: Int): Boolean {
    // New installs get 100. Returning non-Google installs get 20. Google installs older than seven
    // days get 30. Otherwise the value is ratios[rolledIn], or 100 when the slot is out of range.
    val ratio = if (!isNewInstall) {
        if (!isNewInstall && !isInstalledGoogle) {
            20
        } else if (!isNewInstall && System.currentTimeMillis() - launchFirstTime > DateUtils.WEEK_IN_MILLIS) {
            30
        } else if (rolledIn < ratios.size) {
            ratios[rolledIn]
        } else {
            100
        }
    } else {
        100
    }
    // random picks one of 0..99, so a ratio of 30 passes on 30 of the 100 values and a ratio of
    // 100 always passes.
    return (0 until 100).random() < ratio
}
