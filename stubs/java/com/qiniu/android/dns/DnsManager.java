/*
 * Stand-in for the DNS library behind MHttpDns (not served here): asks its resolvers in order and
 * answers with the first non-empty result. Only what MHttpDns calls is written; see the README.
 */
package com.qiniu.android.dns;

import java.io.IOException;

public class DnsManager {
    private final IResolver[] resolvers;

    public DnsManager(IResolver[] resolvers) {
        this.resolvers = resolvers.clone();
    }

    /** The host's addresses; IOException when no resolver answers. */
    public String[] query(String host) throws IOException {
        IOException last = null;
        for (IResolver resolver : resolvers) {
            try {
                String[] answer = resolver.resolve(host);
                if (answer != null && answer.length > 0) {
                    return answer;
                }
            } catch (IOException e) {
                last = e;
            }
        }
        throw last != null ? last : new IOException("no answer for " + host);
    }
}
