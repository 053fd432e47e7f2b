package com.torvarex.project.shanshipin.utils.tiktok;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

/** IPv4 helpers for the play-url passkey. */
public final class IPUtil {
    private IPUtil() {
    }

    /**
     * Resolves host (a name or a dotted IPv4) to its first IPv4 address and returns it as a number,
     * a.b.c.d giving a*2^24 + b*2^16 + c*2^8 + d. Does a DNS lookup, so call it off the main thread.
     */
    public static long ipToNumberTest(String host) throws UnknownHostException {
        for (InetAddress address : InetAddress.getAllByName(host)) {
            if (address instanceof Inet4Address) {
                long n = 0;
                for (byte b : address.getAddress()) n = (n << 8) | (b & 0xff);
                return n;
            }
        }
        throw new UnknownHostException("no IPv4 address for " + host);
    }
}
