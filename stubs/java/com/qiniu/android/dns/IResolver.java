/*
 * Stand-in for the DNS library behind MHttpDns (not served here): one way to resolve a host name.
 * Only what MHttpDns calls is written; see the README's stand-ins.
 */
package com.qiniu.android.dns;

import java.io.IOException;

public interface IResolver {
    /** The addresses of host as text, or an empty array when it has none. */
    String[] resolve(String host) throws IOException;
}
