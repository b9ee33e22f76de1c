/*
 * Checks the wired MAC address reported by NetType, MacGenType and, where the tools exist,
 * MacGenCmd against the one the host machine's /sys/class/net gives, so the first test needs a
 * Linux host with an eth interface. It also covers MAC validation, the empty result when there is
 * no Wi-Fi service, and how one MAC is chosen among several interfaces.
 */
package com.rendara.utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.collection.ArrayMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetTypeTest {

    /** The machine's first eth interface's address, as /sys/class/net holds it. */
    private static String machineEthMac() throws Exception {
        // listFiles returns null if the directory is missing, hence the null check before the
        // length check.
        File[] eths = new File("/sys/class/net").listFiles((d, n) -> n.startsWith("eth"));
        assertNotNull(eths);
        assertTrue("this machine has a wired interface", eths.length > 0);
        // Sorting makes the fallback the same on each run: with eth1 and eth2 and no eth0, eth1 is
        // used.
        Arrays.sort(eths);
        File best = new File("/sys/class/net/eth0");
        File eth = best.exists() ? best : eths[0];
        // The address file ends with a newline, which trim removes before comparing.
        return new String(Files.readAllBytes(new File(eth, "address").toPath()), StandardCharsets.US_ASCII).trim();
    }

    @Test
    public void wiredMacComesFromTheMachine() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String expected = machineEthMac();
        assertEquals(expected, NetType.ETH.getMac(ctx));
        // Collects every value loadEthMac emits and expects exactly the one wired MAC.
        assertEquals(Arrays.asList(expected), NetType.loadEthMac(ctx).toList().blockingGet());
        assertEquals(expected, MacGenType.LAN_API.getMac(ctx));
        // The command-based lookups are checked only when the tool is installed at one of these
        // paths.
        if (new File("/usr/sbin/ip").exists() || new File("/sbin/ip").exists() || new File("/usr/bin/ip").exists()) {
            assertEquals(expected, MacGenCmd.IP_ADDR_SHOW.getMac(NetType.ETH, ctx));
        }
        if (new File("/usr/sbin/ifconfig").exists() || new File("/sbin/ifconfig").exists()) {
            assertEquals(expected, MacGenCmd.IFCONFIG.getMac(NetType.ETH, ctx));
        }
        assertTrue(MacGenType.verifyMac(expected));
        // Five groups instead of six is rejected.
        assertFalse(MacGenType.verifyMac("00:11:22:33:44"));
        assertFalse(MacGenType.verifyMac(""));
        // Two six-group addresses joined with no separator are accepted.
        assertTrue(MacGenType.jyMacLong("00:11:22:33:44:55aa:bb:cc:dd:ee:ff"));

        // getApplicationContext returns the wrapper itself, so lookups that go through the
        // application context still hit the override below; only the Wi-Fi service comes back
        // null.
        Context noWifi = new ContextWrapper(ctx) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                return Context.WIFI_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        };
        assertEquals("", MacGenType.WIFI_API.getMac(noWifi));
    }

    @Test
    public void preferredInterfaceWinsElseLowestLastCharacter() {
        ArrayMap<String, String> macs = new ArrayMap<>();
        macs.put("wlan2", "02:00:00:00:00:02");
        macs.put("wlan1", "02:00:00:00:00:01");
        List<String> names = new ArrayList<>(Arrays.asList("wlan2", "wlan1"));
        // Neither name is preferred here, so wlan1 wins over wlan2 on its lower last character.
        assertEquals("02:00:00:00:00:01", MacGenType.handleMacResult(NetType.WIFI, names, macs));
        macs.put("wlan0", "02:00:00:00:00:00");
        names.add("wlan0");
        // Once wlan0 is present it wins, being the best hardware name for Wi-Fi.
        assertEquals("02:00:00:00:00:00", MacGenType.handleMacResult(NetType.WIFI, names, macs));
        // Case and a trailing space are tolerated in the name.
        assertTrue(NetType.checkIsNetTypeBestHWName(NetType.WIFI, "WLAN0 "));
        assertFalse(NetType.checkIsNetTypePrefix(NetType.ETH, "wlan0"));
    }
}
