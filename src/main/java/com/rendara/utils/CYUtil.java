/*
 * The vendor device types' credential helpers (17177172..17177180) and the signed time of the VOD
 * API. These vendors' own storage is not part of this app, so this is the plainest form: in and
 * out keep the slots in the same config file as the generic branch of UsrInfo, and the MAC and SN
 * come from the device, as UsrInfo's other branches take them.
 */
package com.rendara.utils;

import android.content.Context;
import android.text.TextUtils;

import com.rendara.data.Dev;
import com.rendara.data.UsrInfo;

import java.io.File;

public class CYUtil {

    private static File confFile(Context ctx) {
        return new File(Utils.getRootPath(ctx), Dev.Ins().getConfFileName());
    }

    /** Reads the five slots, one per line, from the config file into UsrInfo. */
    public static void in(Context ctx) {
        String text = Utils.getFileContentForPath(confFile(ctx).getAbsolutePath());
        if (TextUtils.isEmpty(text)) return;
        String[] lines = text.split("\n");
        UsrInfo info = UsrInfo.Ins();
        String[] slots = new String[UsrInfo.USR_INFO_NUM];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = i < lines.length ? lines[i] : "";
        }
        info.setUsrID(slots[0]);
        info.setUsrPS(slots[1]);
        info.setUsrMAC(slots[2]);
        info.setUsrSN(slots[3]);
        info.setUsrTOKEN(slots[4]);
    }

    /** Writes UsrInfo's slots, one per line, to the config file. */
    public static boolean out(Context ctx) {
        UsrInfo info = UsrInfo.Ins();
        String text = info.getUsrID() + "\n" + info.getUsrPS() + "\n" + info.getUsrMAC() + "\n"
                + info.getUsrSN() + "\n" + info.getUsrTOKEN() + "\n";
        return Utils.saveFileContentForPath(confFile(ctx).getAbsolutePath(), text);
    }

    /** The SN of these devices is their device id, which UsrInfo has just put in the MAC slot. */
    public static void nsG() {
        UsrInfo.Ins().setUsrSN(UsrInfo.Ins().getUsrMAC());
    }

    /** MAC and SN from the wired address, else the device id. */
    public static void makeXH(Context ctx) {
        UsrInfo.Ins().setUsrMAC(Utils.getDevID(ctx));
        UsrInfo.Ins().setUsrSN(UsrInfo.Ins().getUsrMAC());
    }

    /** MAC and SN from the wired address, else the wireless one. */
    public static void makeXZCY(Context ctx) {
        UsrInfo.Ins().setUsrMAC(Utils.getDevIDForLanWifiModel(ctx));
        UsrInfo.Ins().setUsrSN(UsrInfo.Ins().getUsrMAC());
    }

    /** {sign, time}: the time in seconds and the MD5 of the method followed by that time. */
    public static String[] genVS(String method) {
        String time = String.valueOf(java.lang.System.currentTimeMillis() / 1000);
        return new String[]{Utils.MD5(method + time), time};
    }
}
