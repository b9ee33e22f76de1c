/*
 * Stand-in for the DNS library behind MHttpDns (not served here): the system's resolver. Only what
 * MHttpDns calls is written; see the README.
 */
package com.qiniu.android.dns.local;

import android.content.Context;

import com.qiniu.android.dns.IResolver;

import java.net.InetAddress;

public class AndroidDnsServer {
    public static IResolver defaultResolver(Context context) {
        return host -> {
            InetAddress[] all = InetAddress.getAllByName(host);
            String[] answer = new String[all.length];
            for (int i = 0; i < all.length; i++) {
                answer[i] = all[i].getHostAddress();
            }
            return answer;
        };
    }
}
