// Stand-in for the OpenVPN client library's VPN profile (wang.haloo.vpngo.lite.vnsdk): the settings
// read from an OpenVPN config by ConfigParser, and their validation. No tunnel can be had here.
package wang.haloo.vpngo.lite.vnsdk

import android.content.Context
import java.io.ByteArrayInputStream
import java.io.File
import java.io.Serializable
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import wang.haloo.vpngo.lite.R

class VpnProfile(val name: String) : Serializable {

    /** One `remote host port [proto]` entry. */
    class Connection(val host: String, val port: Int, val useUdp: Boolean) : Serializable

    val connections = ArrayList<Connection>()
    var caCert: String? = null
    var clientCert: String? = null
    var clientKey: String? = null
    var tlsAuth: String? = null
    var useUserPass = false
    var cipher: String? = null
    var auth: String? = null

    /** Returns R.string.no_error_found, or the string id of what is wrong with the profile. */
    fun checkProfile(context: Context): Int {
        // Only the remotes, the CA certificate and the pairing of client cert and key are checked
        // here, while the library's checkProfile also checks other settings, such as a keystore
        // certificate for keystore authentication.
        if (connections.isEmpty()) return R.string.no_remote_defined
        if (connections.any { it.host.isBlank() || it.port !in 1..65535 }) return R.string.invalid_remote
        val ca = caCert ?: return R.string.no_ca_cert_selected
        if (!isCertificate(ca)) return R.string.invalid_ca_cert
        if ((clientCert == null) != (clientKey == null)) return R.string.client_cert_key_mismatch
        return R.string.no_error_found
    }

    /** Inline PEM text, or the path of a readable file holding it, parsed as X.509. */
    private fun isCertificate(ca: String): Boolean {
        val pem = if (ca.contains("-----BEGIN")) ca else File(ca).takeIf { it.canRead() }?.readText() ?: return false
        return try {
            CertificateFactory.getInstance("X.509")
                .generateCertificates(ByteArrayInputStream(pem.toByteArray())).isNotEmpty()
        } catch (e: CertificateException) {
            false
        }
    }
}
