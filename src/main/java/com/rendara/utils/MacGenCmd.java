/*
 * Reads interface hardware addresses from the output of a shell command, `ip addr show` or
 * `ifconfig`. The interfaces whose names carry the NetType's prefix are collected, and
 * MacGenType.handleMacResult picks the preferred name first, else the lowest last character. An
 * empty string comes back when the command is missing or names no matching interface.
 */
package com.rendara.utils;

import android.content.Context;

import androidx.collection.ArrayMap;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum MacGenCmd {
    IP_ADDR_SHOW("ip", "addr", "show"),
    IFCONFIG("ifconfig", "-a");

    /** The address follows "link/ether" (ip), "ether" or "HWaddr" (ifconfig). */
    private static final Pattern MAC = Pattern.compile(
            "(?:link/ether|ether|HWaddr)\\s+([0-9a-fA-F]{2}(?::[0-9a-fA-F]{2}){5})");

    private final String[] command;

    MacGenCmd(String... command) {
        this.command = command;
    }

    public String getMac(NetType netType, Context context) {
        List<String> names = new ArrayList<>();
        ArrayMap<String, String> macs = new ArrayMap<>();
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String name = null;
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.isEmpty() && !Character.isWhitespace(line.charAt(0))) {
                        name = interfaceName(line);
                    }
                    Matcher matcher = MAC.matcher(line);
                    if (name != null && matcher.find() && NetType.checkIsNetTypePrefix(netType, name)
                            && !macs.containsKey(name)) {
                        names.add(name);
                        macs.put(name, matcher.group(1).toLowerCase(Locale.ENGLISH));
                    }
                }
            }
            process.waitFor();
        } catch (Exception e) {
            return "";
        }
        String mac = MacGenType.handleMacResult(netType, names, macs);
        return mac == null ? "" : mac;
    }

    /** "2: eth0@if5: <...>" (ip) or "eth0: flags=..." / "eth0  Link encap" (ifconfig) gives eth0. */
    private static String interfaceName(String line) {
        String[] parts = line.trim().split("\\s+");
        String name = parts[0].endsWith(":") && parts[0].matches("\\d+:") && parts.length > 1 ? parts[1] : parts[0];
        int cut = name.indexOf('@');
        if (cut >= 0) name = name.substring(0, cut);
        return name.endsWith(":") ? name.substring(0, name.length() - 1) : name;
    }
}
