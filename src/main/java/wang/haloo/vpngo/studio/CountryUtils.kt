package wang.haloo.vpngo.studio

import java.util.Locale
import wang.haloo.vpngo.lite.R

/** English name of an ISO two-letter country code, e.g. "US" → "United States". */
fun countryName(code: String): String = Locale("", code).getDisplayCountry(Locale.ENGLISH)

/** Drawable id of the placeholder flag of a country code; other codes get the default flag. */
fun countryFlag(code: String): Int = when (code.uppercase(Locale.ROOT)) {
    "US" -> R.drawable.flag_us
    "GB" -> R.drawable.flag_gb
    "DE" -> R.drawable.flag_de
    "JP" -> R.drawable.flag_jp
    "SG" -> R.drawable.flag_sg
    "CA" -> R.drawable.flag_ca
    "FR" -> R.drawable.flag_fr
    "NL" -> R.drawable.flag_nl
    else -> R.drawable.flag_default
}
