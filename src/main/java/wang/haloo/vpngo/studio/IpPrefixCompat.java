/*
 * Static factory that calls the IpPrefix(InetAddress, int) constructor, passing address and prefix
 * length unchanged.
 */
package wang.haloo.vpngo.studio;

import android.net.IpPrefix;

import java.net.InetAddress;

public abstract class IpPrefixCompat {

    public static IpPrefix newIpPrefix(InetAddress address, int prefixLength) {
        return new IpPrefix(address, prefixLength);
    }
}
