/*
 * Stand-in for the DNS library behind MHttpDns (not served here): a UDP resolver asking one DNS
 * server for A records, handed on to dnsjava. Only what MHttpDns calls is written; see the README.
 */
package com.qiniu.android.dns.local;

import com.qiniu.android.dns.IResolver;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.Type;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

public class Resolver implements IResolver {
    private final InetSocketAddress server;

    public Resolver(InetAddress server) {
        this(new InetSocketAddress(server, 53));
    }

    public Resolver(InetSocketAddress server) {
        this.server = server;
    }

    @Override
    public String[] resolve(String host) throws IOException {
        SimpleResolver resolver = new SimpleResolver(server);
        resolver.setTimeout(Duration.ofSeconds(3));
        Lookup lookup = new Lookup(host, Type.A);
        lookup.setResolver(resolver);
        lookup.setCache(null);
        Record[] records = lookup.run();
        if (lookup.getResult() != Lookup.SUCCESSFUL || records == null) {
            throw new IOException("lookup of " + host + " failed: " + lookup.getErrorString());
        }
        String[] answer = new String[records.length];
        for (int i = 0; i < records.length; i++) {
            answer[i] = ((ARecord) records[i]).getAddress().getHostAddress();
        }
        return answer;
    }
}
