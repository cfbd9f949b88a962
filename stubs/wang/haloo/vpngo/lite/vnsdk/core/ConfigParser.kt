// Stand-in for the OpenVPN client library's config parser (wang.haloo.vpngo.lite.vnsdk.core): it
// really reads OpenVPN config text (directives, quoted arguments, comments, inline <tag>…</tag>
// blocks, `remote host [port] [proto]`) and turns it into a VpnProfile.
package wang.haloo.vpngo.lite.vnsdk.core

import java.io.BufferedReader
import java.io.IOException
import java.io.Reader
import wang.haloo.vpngo.lite.vnsdk.VpnProfile

class ConfigParser {

    class ConfigParseError(message: String) : Exception(message)

    /** Directive name → the argument lists of each occurrence (arguments include the name). */
    private val options = LinkedHashMap<String, MutableList<List<String>>>()

    @Throws(IOException::class, ConfigParseError::class)
    fun parse(reader: Reader) {
        val lines = BufferedReader(reader)
        var lineNo = 0
        while (true) {
            val line = lines.readLine() ?: break
            lineNo++
            val args = splitLine(line, lineNo)
            if (args.isEmpty()) continue
            val first = args[0]
            if (first.startsWith("<")) {
                if (args.size > 1 || !first.endsWith(">") || first.startsWith("</") || first.length < 3) {
                    throw ConfigParseError("Line $lineNo: malformed tag $line")
                }
                val tag = first.substring(1, first.length - 1)
                val body = StringBuilder()
                while (true) {
                    val inner = lines.readLine() ?: throw ConfigParseError("No closing tag </$tag> found")
                    lineNo++
                    if (inner.trim() == "</$tag>") break
                    body.append(inner).append('\n')
                }
                // The block's bare text is stored here, while the library puts a marker prefix on
                // inline content so that it can tell embedded PEM from a file path.
                add(listOf(tag, body.toString()))
            } else {
                add(args)
            }
        }
    }

    private fun add(args: List<String>) {
        val name = args[0].removePrefix("--")
        options.getOrPut(name) { ArrayList() }.add(listOf(name) + args.drop(1))
    }

    /** Splits one line into words; `#`/`;` start a comment, double quotes group, `\` escapes inside quotes. */
    private fun splitLine(line: String, lineNo: Int): List<String> {
        val words = ArrayList<String>()
        val word = StringBuilder()
        var inWord = false
        var quoted = false
        var i = 0
        while (i < line.length) {
            val c = line[i]
            when {
                quoted && c == '\\' && i + 1 < line.length -> { i++; word.append(line[i]) }
                quoted && c == '"' -> quoted = false
                quoted -> word.append(c)
                c == '"' -> { quoted = true; inWord = true }
                c.isWhitespace() -> if (inWord) { words.add(word.toString()); word.setLength(0); inWord = false }
                !inWord && (c == '#' || c == ';') -> break
                else -> { word.append(c); inWord = true }
            }
            i++
        }
        if (quoted) throw ConfigParseError("Line $lineNo: unbalanced quote")
        if (inWord) words.add(word.toString())
        return words
    }

    private fun last(name: String): List<String>? = options[name]?.lastOrNull()

    private fun value(name: String): String? = last(name)?.getOrNull(1)

    private fun parsePort(text: String): Int =
        text.toIntOrNull()?.takeIf { it in 1..65535 } ?: throw ConfigParseError("Invalid port: $text")

    private fun isUdp(proto: String): Boolean = when (proto) {
        "udp", "udp4", "udp6" -> true
        "tcp", "tcp4", "tcp6", "tcp-client", "tcp4-client", "tcp6-client" -> false
        else -> throw ConfigParseError("Unsupported protocol: $proto")
    }

    @Throws(ConfigParseError::class, IOException::class)
    fun convertProfile(): VpnProfile {
        val dev = value("dev")
        if (dev != null && !dev.startsWith("tun")) throw ConfigParseError("Only tun mode is supported, not dev $dev")
        val defaultUdp = isUdp(value("proto") ?: "udp")
        val defaultPort = value("port")?.let { parsePort(it) } ?: 1194

        // Only dev, proto, port, remote and a few key and cipher options become settings here,
        // while the library's convertProfile maps many more directives, including <connection>
        // blocks, and keeps unknown ones as custom options.
        val profile = VpnProfile("converted profile")
        options["remote"]?.forEach { args ->
            if (args.size < 2) throw ConfigParseError("remote needs a server address")
            if (args.size > 4) throw ConfigParseError("Too many arguments to remote: ${args.joinToString(" ")}")
            val port = args.getOrNull(2)?.let { parsePort(it) } ?: defaultPort
            val udp = args.getOrNull(3)?.let { isUdp(it) } ?: defaultUdp
            profile.connections.add(VpnProfile.Connection(args[1], port, udp))
        }
        profile.caCert = value("ca")
        profile.clientCert = value("cert")
        profile.clientKey = value("key")
        profile.tlsAuth = value("tls-crypt") ?: value("tls-auth")
        profile.useUserPass = options.containsKey("auth-user-pass")
        profile.cipher = value("cipher")
        profile.auth = value("auth")
        for (name in listOf("ca", "cert", "key", "tls-auth", "tls-crypt")) {
            if (options.containsKey(name) && value(name).isNullOrBlank()) throw ConfigParseError("$name needs an argument or an inline block")
        }
        return profile
    }
}
