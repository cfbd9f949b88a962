/*
 * Byte and string helpers: Base64 decoding without line wrapping, AES decryption keyed by a
 * string's bytes, uppercase hex encoding, and MD5 hashing rendered through that hex encoder.
 */
package wang.haloo.vpngo.lite.toolkit.extends_

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

fun ByteArray.decodeBase64(): ByteArray {
    return Base64.decode(this, Base64.NO_WRAP)
}

fun ByteArray.decryptAes(key: String): ByteArray {
    val cipher = Cipher.getInstance("AES")
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))
    return cipher.doFinal(this)
}

fun ByteArray.toHex(): String {
    // Each byte becomes two digits, so -1 prints as FF and a 16-byte MD5 digest gives 32
    // characters.
    return joinToString("") { "%02X".format(it) }
}

fun String.md5(): String {
    val messageDigest = MessageDigest.getInstance("MD5")
    val digest = messageDigest.digest(this.toByteArray())
    return digest.toHex()
}
