/*
 * App-wide helpers: file access under the app's root path (handed on to TransUtils), digests,
 * device identifiers, the DNS service status and its notification channel.
 */
package com.rendara.utils;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.garnonix.db.utils.TransUtils;
import com.rendara.dns.DNSService;

import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

public class Utils {
    private static final String PREFS = "dns_prefs";
    private static final String KEY_DNS_STATUS = "dns_status";
    private static final String KEY_DNS_AUTO = "dns_auto";
    private static final String DNS_CHANNEL_ID = "dns_service";

    public static String getRootPath(Context ctx) {
        return TransUtils.getRootPath(ctx);
    }

    public static String getFileContentForPath(String path) {
        return TransUtils.getFileContentForPath(path);
    }

    public static boolean saveFileContentForPath(String path, String text) {
        return TransUtils.saveFileContentForPath(path, text);
    }

    /** Hex of the MD5 digest of the text's UTF-8 bytes; "" for null. */
    public static String MD5(String text) {
        if (text == null) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The marker name of a config path: a stable digest of the path. */
    public static String enF(String path) {
        return TextUtils.isEmpty(path) ? "" : MD5(path);
    }

    /** The wired MAC, or the Android id when the device has no wired address. */
    public static String getDevID(Context ctx) {
        String mac = NetType.ETH.getMac(ctx);
        return NetType.getDefaultMac().equals(mac) ? getOemID(ctx) : mac;
    }

    /** The id the system gives this device (Settings.Secure.ANDROID_ID). */
    public static String getOemID(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The model and serial the build reports. */
    public static String getDevIDForModel() {
        return Build.MODEL + "-" + Build.SERIAL;
    }

    public static String getDevIDForLanModel(Context ctx) {
        return NetType.ETH.getMac(ctx);
    }

    /** The wired MAC, else the wireless one. */
    public static String getDevIDForLanWifiModel(Context ctx) {
        String mac = NetType.ETH.getMac(ctx);
        return NetType.getDefaultMac().equals(mac) ? NetType.WIFI.getMac(ctx) : mac;
    }

    /** True when a tunnel interface (tun or ppp) is up. */
    public static boolean vpnIsRunning() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                String name = ni.getName();
                if (ni.isUp() && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /** True when this app's DNSService is among the running services. */
    @SuppressWarnings("deprecation")
    public static boolean isDnsServiceWorking(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo info : services) {
            if (DNSService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void changeDnsStatus(Context ctx, boolean running) {
        prefs(ctx).edit().putBoolean(KEY_DNS_STATUS, running).apply();
    }

    public static boolean getDnsStatus(Context ctx) {
        return prefs(ctx).getBoolean(KEY_DNS_STATUS, false);
    }

    public static void enableDnsAuto(Context ctx, boolean auto) {
        prefs(ctx).edit().putBoolean(KEY_DNS_AUTO, auto).apply();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Creates the DNS service's channel (Android O and later) and returns its id; a quiet channel
     * has low importance, so the ongoing notification makes no sound.
     */
    public static String createNotificationChannel(Context ctx, boolean quiet) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(DNS_CHANNEL_ID, "DNS",
                    quiet ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(channel);
        }
        return DNS_CHANNEL_ID;
    }
}
