/*
 * Reads the hardware address of a wired or wireless interface by three routes: the java.net
 * interface list, the address file under each /sys/class/net entry, and the MacGenCmd command
 * helpers. Each constant pairs one route with a NetType. The type's prefix picks the candidate
 * interface names, and its preferred name wins when present; otherwise the candidate whose name
 * ends in the lowest character is used. For Wi-Fi, the API and file routes may switch the radio on
 * so the interface appears, then switch it off again if it started off. Static helpers check text
 * against colon-separated MAC formats.
 */
package com.rendara.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.io.File;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 *     des  : LAN-有线网卡,WLAN-无线网卡
 * </pre>
 */
public enum MacGenType {
    LAN_API(NetType.ETH) {
        @Override
        public String getMac(Context context) {
            return super.getMacForApi(context);
        }

    },
    LAN_FILE(NetType.ETH) {
        @Override
        public String getMac(Context context) {
            return super.getMacForFile(context);
        }
    },
    LAN_CMD(NetType.ETH) {
        @Override
        public String getMac(Context context) {
            // Tries the ip addr show helper first and falls back to ifconfig only when that gives
            // null or empty, so the result can still be empty.
            String mac = "";
            mac = MacGenCmd.IP_ADDR_SHOW.getMac(getNetType(), context);
            if (TextUtils.isEmpty(mac)) {
                mac = MacGenCmd.IFCONFIG.getMac(getNetType(), context);
            }
            return mac;
        }
    },
    WIFI_API(NetType.WIFI) {
        @Override
        public String getMac(Context context) {
            return super.getMacForApi(context);
        }
    },
    WIFI_FILE(NetType.WIFI) {
        @Override
        public String getMac(Context context) {
            return super.getMacForFile(context);
        }
    },
    WIFI_CMD(NetType.WIFI) {
        @Override
        public String getMac(Context context) {
            String mac = "";
            mac = MacGenCmd.IP_ADDR_SHOW.getMac(getNetType(), context);
            if (TextUtils.isEmpty(mac)) {
                mac = MacGenCmd.IFCONFIG.getMac(getNetType(), context);
            }
            return mac;
        }
    };
    /**
     * Fixed per constant; decides which interface names count as candidates in every lookup route.
     */
    private NetType netType;

    MacGenType(NetType netType) {
        this.netType = netType;
    }


    public NetType getNetType() {
        return netType;
    }

    /**
     * Every constant overrides this, so the empty default is never reached through them.
     */
    public String getMac(Context context) {
        return "";
    }

    public String getMacForApi(Context context) {
        // Returns an empty string when an exception is caught, or for Wi-Fi when there is no
        // WifiManager, and trims only a non-empty result.
        String macSerial = "";
        WifiManager wifiManager = ((WifiManager) (context.getApplicationContext()).getSystemService(Context.WIFI_SERVICE));
        if (netType == NetType.WIFI && wifiManager == null) {
            return macSerial;
        }
        boolean enWifi = false;
        // Ethernet never touches the radio. For Wi-Fi, enWifi is also true when a wlan entry
        // already exists in /sys/class/net while the radio reports off, and then the radio is
        // neither opened nor closed here.
        if (netType == NetType.ETH || checkWifiEnabled(wifiManager)) {
            enWifi = true;
        }
        try {
            if (!enWifi) {
                waitWifiOpening(wifiManager);
            }

            List<String> ethOrWlanNames = new ArrayList<>();
            ArrayMap<String, String> ethOrWlanFileMap = new ArrayMap<>();
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface network = networkInterfaceEnumeration.nextElement();
                final String hwName = network.getName();
                if (!NetType.checkIsNetTypePrefix(netType, hwName)) {
                    continue;
                }
                byte[] bt = network.getHardwareAddress();
                if (null == bt || bt.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte mac : bt) {
                    // Formatter renders a negative byte as its unsigned value, so bytes {0x00,
                    // 0x1A, 0xAB} build "00:1A:AB:". The trailing colon is then dropped and the
                    // text lowercased to "00:1a:ab".
                    sb.append(String.format("%02X:", mac));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                ethOrWlanNames.add(hwName);
                ethOrWlanFileMap.put(hwName, sb.toString().toLowerCase(Locale.ENGLISH));
                // Stopping at the preferred name leaves later interfaces uncollected, which is
                // fine because handleMacResult looks that name up by key first.
                if (NetType.checkIsNetTypeBestHWName(netType, hwName)) {
                    break;
                }
            }
            macSerial = handleMacResult(netType, ethOrWlanNames, ethOrWlanFileMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Switches the radio off only when Wi-Fi was found off at the start, so a radio that was
        // already on stays on.
        if (!enWifi) {
            wifiManager.setWifiEnabled(false);
        }
        return !TextUtils.isEmpty(macSerial) ? macSerial.trim() : macSerial;
    }

    public String getMacForFile(Context context) {
        // Returns null when /sys/class/net is absent, or for Wi-Fi when there is no WifiManager.
        File net = new File("/sys/class/net/");
        if (!net.exists()) {
            return null;
        }
        WifiManager wifiManager = ((WifiManager) (context.getApplicationContext()).getSystemService(Context.WIFI_SERVICE));
        if (netType == NetType.WIFI && wifiManager == null) {
            return null;
        }
        String curMac = null;
        boolean enTempEth = false;
        // For Ethernet this short-circuits, and so does the loop condition below, so a null
        // wifiManager is never dereferenced on that path.
        boolean enWifi = (netType == NetType.ETH || wifiManager.isWifiEnabled());
        // The first pass always runs and count-- > 0 allows ten more, eleven passes at most.
        // Passes repeat only while no address is found and the type is Ethernet or the radio is
        // on.
        int count = 10;
        do {
            try {
                File[] files = net.listFiles((dir, name) -> NetType.checkIsNetTypePrefix(netType, name));
                String findEthOrWlanMac = null;
                if (files == null || files.length == 0) {
                    // Turns the radio on at most once, only when no matching entry exists and the
                    // radio is off. It then sleeps 500 ms so the interface can appear before the
                    // next pass.
                    if (!enWifi && !enTempEth) {
                        enWifi = wifiManager.isWifiEnabled();
                        if (!enWifi) {
                            enTempEth = true;
                            wifiManager.setWifiEnabled(true);
                            Thread.sleep(500);//等待wifi开启
                        }
                    }
                } else {
                    // Sorting on the last character makes the fallback predictable, e.g. wlan1
                    // before wlan2. Entries with equal last characters keep their listing order,
                    // since object sorting is stable.
                    Arrays.sort(files, (f1, f2) -> compareFilesByLastChar(f1, f2));
                    int i = 0;
                    for (int len = files.length; i < len; i++) {
                        File f = files[i];
                        String fName = f.getName().toLowerCase();
                        // The preferred name's address overrides the fallback. Among the other
                        // entries, only the first non-empty read in sorted order is kept.
                        if (NetType.checkIsNetTypeBestHWName(netType, fName)) {
                            curMac = rEthOrWlanAddress(f.getAbsolutePath());
                        } else {
                            if (TextUtils.isEmpty(findEthOrWlanMac)) {
                                findEthOrWlanMac = rEthOrWlanAddress(f.getAbsolutePath());
                            }
                        }
                    }
                    if (TextUtils.isEmpty(curMac)) {
                        curMac = findEthOrWlanMac;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (TextUtils.isEmpty(curMac) && (netType == NetType.ETH || wifiManager.isWifiEnabled()) && count-- > 0);
        // Leaves the radio off when it was off at the start, undoing any switch-on made in the
        // loop.
        if (!enWifi) {
            wifiManager.setWifiEnabled(false);
        }
        return !TextUtils.isEmpty(curMac) ? curMac.trim() : curMac;
    }


    public static boolean checkWifiEnabled(WifiManager wifiManager) {
        // Wi-Fi counts as available when the radio reports on or any /sys/class/net entry starts
        // with wlan. A missing directory or a failed listing gives false.
        if (wifiManager.isWifiEnabled()) {
            return true;
        }
        File net = new File("/sys/class/net");
        File[] listFiles = net.exists() ? net.listFiles((dir, name) -> isWlanInterface(dir, name)) : null;
        return listFiles != null && listFiles.length > 0;
    }

    private static boolean isWlanInterface(File dir, String name) {
        return !TextUtils.isEmpty(name) && name.startsWith("wlan");
    }

    private static int compareStringsByLastChar(String str1, String str2) {
        // Compares only the final character's code, so eth1 sorts before eth2 but eth10 ties with
        // eth0. Callers pass names that already passed the non-empty prefix check.
        char ch1 = str1.charAt(str1.length() - 1);
        char ch2 = str2.charAt(str2.length() - 1);
        return ch1 - ch2;
    }

    private static int compareFilesByLastChar(File file1, File file2) {
        String fileName1 = file1.getName();
        String fileName2 = file2.getName();

        char ch1 = fileName1.charAt(fileName1.length() - 1);
        char ch2 = fileName2.charAt(fileName2.length() - 1);

        return ch1 - ch2;
    }

    public static String handleMacResult(NetType netType, List<String> ethOrWlanNames, ArrayMap<String, String> ethOrWlanFileMap) {
        // Map lookup gives null for an absent key. Example: names [wlan2, wlan1] with no wlan0 are
        // sorted in place and wlan1's address is returned. An empty list returns the key lookup as
        // is.
        String result = ethOrWlanFileMap.get(netType.bestHWName());
        int ethOrWlanNamesSize = ethOrWlanNames.size();
        if (TextUtils.isEmpty(result) && ethOrWlanNamesSize > 0) {
            if (ethOrWlanNamesSize > 1) {
                Collections.sort(ethOrWlanNames, (s1, s2) -> compareStringsByLastChar(s1, s2));
            }
            result = ethOrWlanFileMap.get(ethOrWlanNames.get(0));
        }
        return result;
    }

    public static boolean jyMac(String mac) {
        // Requires exactly six hex pairs in either case joined by colons, e.g. 00:1a:2B:3c:4D:5e.
        // The anchors make find act as a full match.
        if (TextUtils.isEmpty(mac)) {
            return false;
        }

        Pattern pattern = Pattern.compile("^[a-fA-F0-9]{2}(:[a-fA-F0-9]{2}){5}$");//校验Mac地址
        Matcher matcher = pattern.matcher(mac);
        return matcher.find();
    }


    public static boolean jyMacLong(String mac) {
        // Accepts two six-pair groups written back to back with no separator, 34 characters in
        // all.
        if (TextUtils.isEmpty(mac)) {
            return false;
        }

        Pattern pattern = Pattern.compile("^[a-fA-F0-9]{2}(:[a-fA-F0-9]{2}){5}[a-fA-F0-9]{2}(:[a-fA-F0-9]{2}){5}$");//校验Mac地址
        Matcher matcher = pattern.matcher(mac);
        return matcher.find();
    }


    private static String rEthOrWlanAddress(String ethOrWlan) {
        // Reads the "address" file inside the given interface directory; an empty path gives an
        // empty string without touching the file system.
        if (TextUtils.isEmpty(ethOrWlan)) {
            return "";
        }
        return Utils.getFileContentForPath(new File(ethOrWlan, "address").getAbsolutePath());
    }

    public static boolean verifyMac(String mac) {
        return !TextUtils.isEmpty(mac) && (jyMac(mac) || jyMacLong(mac));
    }

    //等待wifi开启
    public static void waitWifiOpening(WifiManager wifiManager) {
        // Requests the radio on, then polls up to five times 100 ms apart, returning early once
        // checkWifiEnabled is true. It returns quietly even if Wi-Fi never comes up.
        wifiManager.setWifiEnabled(true);
        int count = 5;
        for (int i = 0; i < count && !checkWifiEnabled(wifiManager); i++) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 兼容无线设备随机mac的情况
     */
    public void checkWifiIfRandomMac(Context context) {
        // Finds the saved configuration whose networkId matches the current connection and sets
        // its macRandomizationSetting field to 0 by reflection, then re-adds, disables and
        // re-enables the configuration. Nothing happens when reflection fails, no saved network
        // matches or the list is null.
        WifiManager wifiManager = ((WifiManager) (context.getApplicationContext()).getSystemService(Context.WIFI_SERVICE));
        WifiInfo info = wifiManager.getConnectionInfo();
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        int count = configuredNetworks == null ? 0 : configuredNetworks.size();
        WifiConfiguration wifiConfig = null;
        for (int i = 0; i < count; i++) {
            WifiConfiguration conf = configuredNetworks.get(i);
            if (conf.networkId == info.getNetworkId()) {
                wifiConfig = conf;
                break;
            }
        }
        if (wifiConfig != null) {//Random Mac地址自动随机设置为Disable
            try {
                Field field = WifiConfiguration.class.getDeclaredField("macRandomizationSetting");
                field.setAccessible(true);
                field.set(wifiConfig, 0);
            } catch (Exception e) {
                return;
            }
            int networkId = wifiManager.addNetwork(wifiConfig);
            wifiManager.disableNetwork(networkId);
            wifiManager.enableNetwork(networkId, true);
        }
    }
}
