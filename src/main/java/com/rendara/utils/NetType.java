/*
 * Describes the two interface families by name prefix and preferred interface name. Each resolves
 * its MAC by trying the MacGenType routes in a fixed order: sysfs file, interface API, shell
 * commands, then a fixed all-zero fallback. The static name checks are shared with MacGenType to
 * filter and rank interfaces, and loadEthMac wraps the Ethernet lookup in a source that runs when
 * subscribed.
 */
package com.rendara.utils;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * <pre>
 *     des  : LAN-有线网卡,WLAN-无线网卡
 * </pre>
 */
public enum NetType {
    WIFI("wlan", "wlan0") {
        @Override
        public String getMac(Context context) {
            // Because the last step is the fixed fallback, this constant's getMac never returns an
            // empty string.
            String mac = MacGenType.WIFI_FILE.getMac(context);
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
            mac = MacGenType.WIFI_API.getMac(context);
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
            mac = MacGenType.WIFI_CMD.getMac(context);
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
            mac = NetType.getDefaultMac();
            return mac;
        }

        @Override
        public void testFunc(Context context) {
        }
    },
    ETH("eth", "eth0") {
        @Override
        public String getMac(Context context) {
            String mac = MacGenType.LAN_FILE.getMac(context);
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
            mac = MacGenType.LAN_API.getMac(context);
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
            mac = MacGenType.LAN_CMD.getMac(context);
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
            mac = NetType.getDefaultMac();
            return mac;
        }

        @Override
        public void testFunc(Context context) {
        }
    };

    private String prefix;
    private String bestHWName;

    NetType(String prefix, String bestHWName) {
        this.prefix = prefix;
        this.bestHWName = bestHWName;
    }


    public String prefix() {
        return prefix;
    }

    public String bestHWName() {
        return bestHWName;
    }

    /**
     * Both constants override this, so the empty default is reached only through a new constant
     * that does not.
     */
    public String getMac(Context context) {
        return "";
    }

    public void testFunc(Context context) {
    }

    public static String getDefaultMac() {
        return "00:00:00:00:00:00";
    }

    public static boolean checkIsNetTypeBestHWName(NetType netType, String hwName) {
        // Lowercases and trims before an exact match, so "WLAN0 " matches wlan0; null or empty
        // names are rejected.
        if (TextUtils.isEmpty(hwName)) {
            return false;
        }
        hwName = hwName.toLowerCase().trim();
        return hwName.equals(netType.bestHWName());
    }

    public static boolean checkIsNetTypePrefix(NetType netType, String hwName) {
        // Same normalization but a prefix test, so both wlan0 and wlan1 pass for WIFI.
        if (TextUtils.isEmpty(hwName)) {
            return false;
        }
        hwName = hwName.toLowerCase().trim();
        return hwName.startsWith(netType.prefix());
    }

    public static Observable<String> loadEthMac(Context context) {
        // Runs ETH.getMac on subscribe, passes the address to onNext only when non-empty, and
        // always calls onComplete afterwards.
        ObservableOnSubscribe<String> source = new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                String mac = NetType.ETH.getMac(context);
                if (!TextUtils.isEmpty(mac)) {
                    emitter.onNext(mac);
                }
                emitter.onComplete();
            }
        };
        return Observable.create(source).subscribeOn(Schedulers.io());
    }

}
