/*
 * Checks the engine config chain. ConfigParser reads a config text, convertProfile turns it into a
 * VpnProfile, and checkProfile returns a string resource that names a problem or no_error_found.
 * The app's encrypted template, filled with a host and a port, must pass. Hand-written configs
 * check directives, quoting, comments, defaults and each parse error, and they reuse the
 * template's own CA block.
 */
package wang.haloo.vpngo.lite.connect

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wang.haloo.vpngo.lite.R
import wang.haloo.vpngo.lite.connect.Flow.app
import wang.haloo.vpngo.lite.connect.Flow.configs
import wang.haloo.vpngo.lite.vnsdk.VpnProfile
import wang.haloo.vpngo.lite.vnsdk.core.ConfigParser
import wang.haloo.vpngo.studio.openFile
import java.io.File
import java.io.StringReader

/** The rules a connection rests on: the app's config template, ConfigParser on good and malformed configs, checkProfile. */
@RunWith(RobolectricTestRunner::class)
class EngineConfigTest {
    /** The app's template, as the view model reads it: the asset decrypted with the app's key. */
    private val template by lazy { app.openFile("inlineConfig.conf", configs.encryptKey) }
    /**
     * The template's first <ca> block, tags and trailing newline included; the non-greedy match
     * stops at the first closing tag.
     */
    private val caBlock by lazy { Regex("<ca>\\n.*?</ca>\\n", RegexOption.DOT_MATCHES_ALL).find(template)!!.value }

    /**
     * parse must run before convertProfile, which builds the profile from what was read.
     */
    private fun parse(text: String): VpnProfile = ConfigParser().run {
        parse(StringReader(text))
        convertProfile()
    }

    @Test
    fun theTemplateFilledWithAServerGivesAProfileThatPassesTheCheck() {
        // The template's two placeholders take the host and then the port.
        val profile = parse(String.format(template, "198.51.100.20", 443))
        val remote = profile.connections.single()
        assertEquals("198.51.100.20", remote.host)
        assertEquals(443, remote.port)
        assertEquals(R.string.no_error_found, profile.checkProfile(app))
    }

    @Test
    fun directivesQuotesCommentsAndRemoteDefaultsAreRead() {
        // Lines starting with # or ; are comments, a leading -- on a directive is allowed, and a #
        // after the arguments ends the line.
        val profile = parse(
            "# comment\n; comment\nproto tcp\nport 8443\n--remote 192.0.2.1   # the first\n" +
                "remote \"192.0.2.2\" 1194 udp\n" + caBlock
        )
        val (first, second) = profile.connections
        // The first remote has no port or protocol of its own, so it takes 8443 from port and TCP
        // from proto. The second's quotes are dropped, and its udp argument decides its protocol.
        assertEquals(listOf("192.0.2.1", "8443", "false"), listOf(first.host, first.port.toString(), first.useUdp.toString()))
        assertEquals(listOf("192.0.2.2", "1194", "true"), listOf(second.host, second.port.toString(), second.useUdp.toString()))
        assertTrue(profile.caCert!!.startsWith("-----BEGIN CERTIFICATE-----"))
    }

    @Test
    fun malformedConfigsAreRejectedWithWhatIsWrong() {
        mapOf(
            "remote 192.0.2.1\n<ca>\n-----BEGIN CERTIFICATE-----\n" to "No closing tag </ca>",
            "<ca> x\n</ca>" to "malformed tag",
            "remote \"192.0.2.1 1194" to "unbalanced quote",
            "remote 192.0.2.1 65536" to "Invalid port: 65536",
            "port none\nremote 192.0.2.1" to "Invalid port: none",
            "remote 192.0.2.1 1194 sctp" to "Unsupported protocol: sctp",
            "dev tap\nremote 192.0.2.1" to "Only tun mode",
            "remote" to "remote needs a server address",
            "remote 192.0.2.1 1194 udp extra" to "Too many arguments",
            "remote 192.0.2.1\nca" to "ca needs an argument",
        ).forEach { (config, error) ->
            val e = assertThrows(config, ConfigParser.ConfigParseError::class.java) { parse(config) }
            // Each config must throw ConfigParseError with a message holding the expected text.
            // The config itself is the assertion message, so a failure names the case.
            assertTrue("$config: ${e.message}", e.message!!.contains(error))
        }
    }

    @Test
    fun checkProfileNamesWhatIsWrongAndReadsTheCaFromAFile() {
        mapOf(
            "" to R.string.no_remote_defined,
            "remote \"\" 1194\n$caBlock" to R.string.invalid_remote,
            "remote 192.0.2.1" to R.string.no_ca_cert_selected,
            "remote 192.0.2.1\n<ca>\nnot a certificate\n</ca>\n" to R.string.invalid_ca_cert,
            "remote 192.0.2.1\nca /no/such/ca.crt" to R.string.invalid_ca_cert,
            "remote 192.0.2.1\ncert client.crt\n$caBlock" to R.string.client_cert_key_mismatch,
        ).forEach { (config, result) ->
            assertEquals(config, app.getString(result), app.getString(parse(config).checkProfile(app)))
        }
        val caFile = File.createTempFile("ca-file", ".crt").apply {
            deleteOnExit()
            // Stripping the tags leaves the bare PEM; ca with a path reads it from the file, so
            // the same certificate passes there too.
            writeText(caBlock.removePrefix("<ca>\n").removeSuffix("</ca>\n"))
        }
        assertEquals(R.string.no_error_found, parse("remote 192.0.2.1\nca ${caFile.path}").checkProfile(app))
    }
}
