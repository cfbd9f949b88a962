// Stand-in for the OpenVPN client library's connection levels (wang.haloo.vpngo.lite.vnsdk.core).
package wang.haloo.vpngo.lite.vnsdk.core

/**
 * Only three levels here; the library's enum has more, such as LEVEL_AUTH_FAILED.
 */
enum class ConnectionStatus {
    LEVEL_START,
    LEVEL_CONNECTED,
    LEVEL_NOTCONNECTED
}
