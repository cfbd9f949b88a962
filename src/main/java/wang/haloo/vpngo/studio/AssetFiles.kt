@file:JvmName("AssetFiles")

package wang.haloo.vpngo.studio

import android.content.Context
import wang.haloo.vpngo.lite.toolkit.extends_.decodeBase64
import wang.haloo.vpngo.lite.toolkit.extends_.decryptAes

/** The text of an asset stored Base64 + AES under key. */
fun Context.openFile(name: String, key: String): String =
    assets.open(name).use { it.readBytes() }.decodeBase64().decryptAes(key).toString(Charsets.UTF_8)
