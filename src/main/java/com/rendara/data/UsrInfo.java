/*
 * Holds the five device credentials (ID, PS, MAC, SN, token) and the login or heartbeat state of
 * one process-wide singleton, and moves the credentials to and from a config file under the app's
 * root path. A read trusts the config file only when a zero-byte hidden marker file exists beside
 * it: one named "." plus Utils.enF of the config path, or "." plus a modification time.
 * writeUserInfo clears old markers, rewrites the config and recreates both markers. On Android Q
 * and later, readUserInfo also asks related apps' content providers for a record with a newer
 * token and copies their login and heartbeat caches.
 */
package com.rendara.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.rendara.R;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.CYUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.NetType;
import com.rendara.utils.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class UsrInfo {

    private static final String TAG = "UsrInfo";
    
    private boolean isNeedPS;
    private String ipStr;
    private String addStr;
    
    
    
    /**
     * Reads the expiry as zero when the value is missing or unparsable; release() nulls this
     * field, so getExpire then returns "0" and setExpire does nothing.
     */
    private AtomicInteger expire= new AtomicInteger(0);
    private long expireTimeStamp;
    private int tlen;
    /**
     * Zero means no server time has been set, and getSysTime then falls back to the device clock.
     */
    private long sysTime;//系统时间
    private boolean needPay;
    
    private String msgStr;
    private String xak;
    
    private String needCheckPackageInfoForUpdate;
    

    /**
     * The config file stores these slots one per line in this order, and every loop over the slots
     * is bounded by this count.
     */
    public static final int USR_INFO_NUM = 5;
    /**
     * 0： USR_ID
     * 1： USR_PS
     * 2： USR_MAC
     * 3： USR_SN
     * 4： USR_TOKEN
     */
    private String[] usrInfos = new String[USR_INFO_NUM];

    /**
     * Created lazily by Ins() and cleared by release(), so the next Ins() call builds a fresh
     * instance.
     */
    private static UsrInfo ins;
    /**
     * reset() fills every slot with "" rather than null and sets the "xxx" placeholders that
     * ipIsOK and addrIsOK test for.
     */
    private UsrInfo() {
        reset();
    }
    public static UsrInfo Ins() {
        if (ins == null)
            synchronized (UsrInfo.class) {
                if (ins == null) {
                    ins = new UsrInfo();
                }
            }
        return ins;
    }

    /**
     * 缓存文件名前缀
     */
    private static final String HIDDEN_PREFIX = ".";

    /**
     * 判断是否为隐藏文件
     *
     * @param file 文件
     * @param name 文件名
     * @return {@code true}: 隐藏文件<br>{@code false}: 非隐藏文件
     */
    public static boolean isHiddenFile(final File file, String name) {
        return checkHiddenName(file,name);
    }

    /**
     * Only the name decides the result: null or empty gives false, and any name starting with "."
     * gives true, e.g. ".123" but not "dev".
     */
    private static boolean checkHiddenName(final File file , String name) {
        if (TextUtils.isEmpty(name)) return false;
        return name.startsWith(HIDDEN_PREFIX );
    }

    public boolean addrIsOK() {
        // "xxx" is the placeholder that reset() assigns, so this is false until a real address has
        // been set.
        return !TextUtils.isEmpty(addStr)&& !addStr.equals("xxx");
    }

    /**
     * 删除0字节UserInfo文件
     * @param ctx
     */
    public void clearOldUsrInfo(Context ctx) {
        // The marker files are created empty, so this removes every zero-byte dot-named file in
        // the root, including the current markers; writeUserInfo calls it just before it recreates
        // them.
        File rootFile = new File(Utils.getRootPath(ctx));
        if (rootFile.exists()) {
            File[] tmpFs = rootFile.listFiles((dir, name) -> isHiddenFile(dir, name));
            if (tmpFs != null && tmpFs.length != 0) {
                for (File tmpf : tmpFs) {
                    if (tmpf.length() == 0) {
                        tmpf.delete();
                    }
                }
            }
        }
    }

    public void delUserInfo(Context ctx) {
        String confFileName = Dev.Ins().getConfFileName();
        if (TextUtils.isEmpty(confFileName)) return;
        if(ctx==null) return;

        // Only the config file is removed; its marker files stay until clearOldUsrInfo runs.
        File tmp = new File(Utils.getRootPath(ctx), confFileName);
        if (tmp.exists()) {
            tmp.delete();
        }
    }

    public String getAddStr() {
        return addStr;
    }

    public String getCacheHeartPath(Context ctx) {
        return getCacheHeartPath(ctx, Dev.Ins().getConfFileName());
    }

    public String getCacheHeartPath(Context ctx,String cf) {
        // For a config name "dev" this gives "<root>/dev_ser_req_heart.json"; readUserInfo writes
        // the heartbeat cache copied from a provider to this path.
        return Utils.getRootPath(ctx)+File.separator+cf+"_ser_req_heart.json";
    }

    public String getCacheLoginPath(Context ctx) {
        return getCacheLoginPath(ctx,Dev.Ins().getConfFileName());
    }

    public String getCacheLoginPath(Context ctx,String cf) {
        return Utils.getRootPath(ctx)+File.separator+cf+"_ser_req_login.json";
    }

    public String getExpire() {
        // Returns "0" once release() has nulled the counter.
        return String.valueOf(expire == null ? 0 : expire.get());
    }

    public long getExpireTimeStamp() {
        return expireTimeStamp;
    }

    public String[] getIpAndAddr(Context context) {
        String ip = AppAdapter.getInstance().getStr(context.getString(R.string.uip));
        String addr = AppAdapter.getInstance().getStr(context.getString(R.string.uaddr));
        // Missing stored values are replaced with placeholders, "XXX" for the IP and
        // "XXX.XXX.XXX.XXX" for the address.
        return new String[] {TextUtils.isEmpty(ip) ? "XXX" : ip , TextUtils.isEmpty(addr) ? "XXX.XXX.XXX.XXX" : addr};
    }

    public String getIpStr() {
        return ipStr;
    }

    public String getMsgStr() {
        return msgStr;
    }

    public String getNeedCheckPackageInfoForUpdate() {
        return needCheckPackageInfoForUpdate;
    }

    public long getSysTime() {
        // A sysTime of zero or less means none was received, so the device clock is used.
        return sysTime <= 0 ? java.lang.System.currentTimeMillis() : sysTime;
    }

    public int getTlen() {
        return tlen;
    }

    public long getTokenTime() {
        return getTokenTime(usrInfos);
    }
    /**
     * Returns 0 unless the token splits on "-" into exactly five parts; the second part is read as
     * seconds. For "a-100-b-c-d" the result is 100000 ms. A non-numeric second part throws
     * NumberFormatException to the caller.
     */
    public long getTokenTime(String[] usrInfos) {
        String utoken = getUsrTOKEN(usrInfos);

        if(!TextUtils.isEmpty(utoken)) {
            String[] tmpA = utoken.split("-");
            if (tmpA.length == 5) {
                long atime = Long.parseLong(tmpA[1]) * 1000;
                Date t = new Date(atime);
                return t.getTime();
            }
        }
        return 0;
    }

    public String getUsrID() {
        return usrInfos[0];
    }

    public String getUsrMAC() {
        return getUsrMAC(usrInfos);
    }

    public String getUsrMAC(String[] usrInfos) {
        return usrInfos[2];
    }

    public String getUsrPS() {
        return usrInfos[1];
    }

    public String getUsrSN() {
        return usrInfos[3];
    }

    public String getUsrTOKEN() {
        return getUsrTOKEN(usrInfos);
    }

    public String getUsrTOKEN(String[] usrInfos) {
        return usrInfos[4];
    }

    public String getXak() {
        return xak;
    }

    public boolean ipIsOK() {

        return !TextUtils.isEmpty(ipStr) && !ipStr.equals("xxx.xxx.xxx.xxx");

    }

    /**
     * Gives the same answer as usrInfosIsOKFull(): true only when all five slots are non-empty.
     */
    public boolean isInfoOK() {
        for (int i = 0; i < USR_INFO_NUM; i++) {
            if (TextUtils.isEmpty(usrInfos[i])) {
                return false;
            }
        }
        return true;
    }

    public boolean isNeedPS() {
        return isNeedPS;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    /**
     * Fills the singleton's slots in three stages. The local config file is read if a marker
     * exists. On Q and later a newer provider record can replace it. Any MAC or SN still empty is
     * then derived from device data chosen by Dev's device type. An exception in the first two
     * stages calls reset(), so the fallback runs on empty slots.
     */
    public void readUserInfo(Context context) {

        String FileName = Dev.Ins().getConfFileName();
        if(TextUtils.isEmpty(FileName)) {
            return;
        }
        if(context ==null)return;

        int devType = Dev.Ins().getDevType();

        try {
            StringBuilder sb = new StringBuilder();
            sb.append(Utils.getRootPath(context));
            sb.append(File.separator);
            // Remembers where the file name starts, so each marker candidate can replace only the
            // name part of the same builder.
            int seperatorIndex = sb.length();

            sb.append(FileName);
            String devFileName = sb.toString();

            // First marker candidate: "." followed by Utils.enF of the config path, in the same
            // directory.
            String ivStr = Utils.enF(devFileName);
            boolean cacheFileExists = false;

            if (!TextUtils.isEmpty(ivStr)) {
                sb.setLength(seperatorIndex);
                sb.append(".").append(ivStr);

                cacheFileExists = new File(sb.toString()).exists();
            }

            File tmp = new File(devFileName);
            // Second candidate: "." plus the config file's lastModified value. For a missing
            // config file lastModified() returns 0, giving ".0".
            if (!cacheFileExists) {
                sb.setLength(seperatorIndex);
                sb.append(".").append(tmp.lastModified());

                cacheFileExists = new File(sb.toString()).exists();
            }

            if (cacheFileExists) {

                // These two device types get their slots through CYUtil.in rather than by parsing
                // the file here.
                if(devType!= 17177173 && devType!= 17177172){
                    String dStr = Utils.getFileContentForPath(devFileName);
                    if (!TextUtils.isEmpty(dStr)) {
                        // Each line fills the next slot in order; a file with more than five lines
                        // throws ArrayIndexOutOfBoundsException, which the catch below turns into
                        // reset().
                        String[] tmpS = dStr.split("\n");
                        int i = 0;
                        for (String s : tmpS) {
                            usrInfos[i] = s;
                            i++;
                        }
                    }
                }else{
                    //此类设备的用户信息由 CYUtil 读取
                    CYUtil.in(context);
                }
            }

            // The provider lookup runs even when no local marker was found, so a related app can
            // supply the whole record.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String pkg = context.getPackageName();
                String[] providers = context.getResources().getStringArray(R.array.relative_apps);
                String providerSuffix = ".clib.provider";

                Cursor cursor = null;
                String providerPkg = null;

                // Each candidate is compared with the current slots, which the loop may already
                // have replaced, so after the loop the slots hold the record with the latest token
                // time. providerPkg names the last app whose record was adopted.
                for(int i = 0,len = providers.length;i<len;i++) {

                    String tag = providers[i];
                    // Skips this app's own package so it never queries its own provider.
                    if (tag.equals(pkg)) {
                        continue;
                    }
                    // Only an app signed with this app's certificate may supply the record.
                    ProviderInfo providerInfo = context.getPackageManager().resolveContentProvider(tag + providerSuffix, 0);
                    if (providerInfo == null || context.getPackageManager().checkSignatures(pkg,
                            providerInfo.packageName) != PackageManager.SIGNATURE_MATCH) {
                        continue;
                    }
                    sb.setLength(0);
                    sb.append("content://").append(tag).append(providerSuffix);
                    sb.append("?");
                    sb.append("cmd=").append("USR_INFO");
                    sb.append("&");
                    sb.append("conf=").append(FileName);
                    cursor = context.getContentResolver().query(Uri.parse(sb.toString()),
                            null, null, null, null);

                    if (cursor!=null && cursor.moveToNext()) {
                        String[] tmpUsrInfo = new String[USR_INFO_NUM];
                        for (int n = 0; n < tmpUsrInfo.length; n++) {
                            tmpUsrInfo[n] = cursor.getString(n);
                            MLog.d(TAG, "read provider "+n);
                        }
                        // A record is adopted only if all five fields are non-empty and its token
                        // time is strictly later. For example, a token time of 200000 ms replaces
                        // 100000 ms, but an equal time does not.
                        if(usrInfosIsOKFull(tmpUsrInfo) && getTokenTime(tmpUsrInfo)>getTokenTime()){
                            for (int n = 0; n < tmpUsrInfo.length; n++) {
                                usrInfos[n] = tmpUsrInfo[n];
                            }
                            providerPkg = tag;
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Runs only when a provider record was adopted; its login and heartbeat caches are
                // then copied to match the credentials just taken.
                if(!TextUtils.isEmpty(providerPkg)){
                    if(usrInfosIsOKFull()){
                        //不为空，同步cli/ser缓存
                        sb.setLength(0);
                        sb.append("content://").append(providerPkg).append(providerSuffix);
                        sb.append("?");
                        sb.append("cmd=").append("CACHE_LOGIN_HEART");
                        sb.append("&");
                        sb.append("conf=").append(FileName);

                        cursor = context.getContentResolver().query(Uri.parse(sb.toString()),
                                null, null,null,null);
                        if (cursor!=null&&cursor.moveToNext()) {
                            //更新服务器登录心跳缓存
                            String tmpA = cursor.getString(0);
                            String tmpB = cursor.getString(1);

                            // Column 0 goes to the login cache and column 1 to the heartbeat
                            // cache, both named after the current config file.
                            Utils.saveFileContentForPath(getCacheLoginPath(context),tmpA);
                            Utils.saveFileContentForPath(getCacheHeartPath(context),tmpB);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure clears all slots and placeholders, so a partly read record is never
            // kept.
            e.printStackTrace();
            reset();
        }
        // Runs when either MAC or SN is empty. Most device types set the MAC slot from a
        // device-specific source and then copy it into the SN slot, so both end up equal.
        if (TextUtils.isEmpty(getUsrMAC()) || TextUtils.isEmpty(getUsrSN())) {
            if (devType == 18188181) {
                usrInfos[2] = Utils.getOemID(context);
                // Copies the MAC slot just assigned, because getUsrMAC() reads slot 2.
                usrInfos[3] = getUsrMAC();
            } else if (devType == 17177172 || devType == 17177173) {
                usrInfos[2] = Utils.getOemID(context);
                CYUtil.nsG();
            } else if (devType == 17177174) {
                usrInfos[2] = Utils.getDevIDForLanWifiModel(context);
                usrInfos[3] = getUsrMAC();
            } else if (devType == 17177175) {
                usrInfos[2] = NetType.WIFI.getMac(context);
                usrInfos[3] = getUsrMAC();
            } else if (devType == 17177176) {
                usrInfos[2] = NetType.ETH.getMac(context);
                usrInfos[3] = getUsrMAC();
            } else if (devType == 17177177) {
                usrInfos[2] = Utils.getDevIDForModel();
                usrInfos[3] = getUsrMAC();
            } else if (devType == 17177178) {
                usrInfos[2] = Utils.getDevIDForLanModel(context);
                usrInfos[3] = getUsrMAC();
            }  else if(devType == 17177179) {
                CYUtil.makeXH(context);
            }  else if(devType == 17177180) {
                CYUtil.makeXZCY(context);
            }else {
                usrInfos[2] = Utils.getDevID(context);
                usrInfos[3] = getUsrMAC();
            }
        }
        MLog.dWithLog(TAG, "readUserInfo "+FileName+" "+getUsrID());

    }
    /**
     * Does the same marker check and line parsing as readUserInfo for a given file name, but into
     * a new array. It does no device-type handling, provider lookup or MAC/SN fallback, and does
     * not touch the singleton's slots. Returns null for a null context, an empty name or any
     * exception.
     */
    public String[] readUserInfoForCmd(Context context ,String FileName) {
        if (context == null) {
            return null;
        }

        if(TextUtils.isEmpty(FileName)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        String[] usrInfo = new String[USR_INFO_NUM];
        try {

            sb.append(Utils.getRootPath(context));
            sb.append(File.separator);
            int seperatorIndex = sb.length();

            sb.append(FileName);
            String devFileName = sb.toString();

            String ivStr = Utils.enF(devFileName);
            boolean cacheFileExists = false;

            if (!TextUtils.isEmpty(ivStr)) {
                sb.setLength(seperatorIndex);
                sb.append(".").append(ivStr);

                cacheFileExists = new File(sb.toString()).exists();
            }

            File tmp = new File(devFileName);
            if (!cacheFileExists) {
                sb.setLength(seperatorIndex);
                sb.append(".").append(tmp.lastModified());

                cacheFileExists = new File(sb.toString()).exists();
            }

            if (cacheFileExists) {
                String dStr = Utils.getFileContentForPath(devFileName);
                if (!TextUtils.isEmpty(dStr)) {
                    String[] tmpS = dStr.split("\n");
                    int i = 0;
                    for (String s : tmpS) {
                        usrInfo[i] = s;
                        i++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            usrInfo = null;
        }

        // An all-or-nothing result: if any of the five slots is empty or null, including when no
        // marker was found, null is returned instead of a partial array.
        if(usrInfo!=null&&usrInfo.length>0){
            boolean appendNullInfo = false;
            for (int i = 0, len = usrInfo.length; i < len; i++) {
                if (TextUtils.isEmpty(usrInfo[i])) {
                    appendNullInfo = true;
                    break;
                }
            }

            if (appendNullInfo) {
                usrInfo = null;
            }
        }

        return usrInfo;
    }

    /**
     * Clears the singleton reference, so callers still holding this instance keep a half-nulled
     * object while Ins() builds a new one.
     */
    public void release() {
        ins = null;
        usrInfos = null;
        expire= null;
        needCheckPackageInfoForUpdate = null;
        msgStr = null;
    }

    /**
     * Resets only the login state and the credential slots. expireTimeStamp, xak, msgStr and
     * needCheckPackageInfoForUpdate keep their values.
     */
    public void reset() {
        tlen = 0;
        expire.set(0);
        sysTime = 0;
        Arrays.fill(usrInfos, "");
        isNeedPS = false;
        needPay = false;

        ipStr = "xxx.xxx.xxx.xxx";
        addStr = "xxx";
    }

    public void setAddStr(String addStr) {
        this.addStr = addStr;
    }

    /**
     * A null or non-numeric string stores 0; nothing is stored after release().
     */
    public void setExpire(String expS) {
        if (expire == null) {
            return;
        }
        try {
            expire.set(Integer.parseInt(expS));
        } catch (Exception e) {
            expire.set(0);
        }
    }

    public void setExpireTimeStamp(long expireTimeStamp) {
        this.expireTimeStamp = expireTimeStamp;
    }

    public void setIpStr(String ipStr) {
        this.ipStr = ipStr;
    }

    public void setMsgStr(String msgStr) {
        this.msgStr = msgStr;
    }

    public void setNeedCheckPackageInfoForUpdate(String needCheckPackageInfoForUpdate) {
        this.needCheckPackageInfoForUpdate = needCheckPackageInfoForUpdate;
    }

    public void setNeedPS(boolean needPS) {
        isNeedPS = needPS;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public void setSysTime(long systime) {
        this.sysTime = systime;
    }

    public void setTlen(int tlen) {
        this.tlen = tlen;
    }

    public void setUsrID(String usrID) {
        usrInfos[0] = usrID;
    }
    /**
     * Writes only the array that is passed in, not the singleton's slots; the other two-argument
     * setters follow the same rule.
     */
    public void setUsrID(String usrID,String[] usrInfos) {
        usrInfos[0] = usrID;
    }

    public void setUsrMAC(String uMAC) {
        setUsrMAC(uMAC,usrInfos);
    }

    public void setUsrMAC(String uMAC,String[] usrInfos) {
        usrInfos[2] = uMAC;
    }

    public void setUsrPS(String usrPS) {
        MLog.dWithLog(TAG, "setUsrPS");
        usrInfos[1] = usrPS;
    }
    public void setUsrPS(String usrPS,String[] usrInfos) {
        MLog.dWithLog(TAG, "setUsrPS");
        usrInfos[1] = usrPS;
    }

    public void setUsrSN(String uSN) {
        setUsrSN(uSN,usrInfos);
    }

    public void setUsrSN(String uSN,String[] usrInfos) {
        usrInfos[3] = uSN;
    }

    public void setUsrTOKEN(String usrToken) {
        setUsrTOKEN(usrToken,usrInfos);
    }
    public void setUsrTOKEN(String usrToken,String[] usrInfos) {
        usrInfos[4] = usrToken;
    }
    public void setXak(String xak) {
        this.xak = xak;
    }

    /**
     * A missing or malformed token gives a token time of 0, so it counts as expired.
     */
    public boolean tokenExpired() {
        return tokenExpired(usrInfos);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[UsrInfo:");
        // Values are joined with no separators between fields and include the PS and token in
        // plain text.
        sb.append("UsrID=").append(getUsrID())
                .append("UsrPS=").append(getUsrPS())
                .append("UsrTOKEN=").append(getUsrTOKEN())
                .append("UsrMAC=").append(getUsrMAC())
                .append("UsrSN=").append(getUsrSN());
        return sb.toString();
    }

    public boolean tokenExpired(String[] usrInfos) {
        long stime = getTokenTime(usrInfos);
        MLog.d(TAG, "tokenExpired " + stime+" " + getSysTime());
        // Expired when the token time is at or before the current time. With a token time of
        // 100000 and a sysTime of 100000 the result is true.
        return stime-getSysTime()<=0;
    }

    public boolean usrInfosIsOKFull() { return usrInfosIsOKFull(usrInfos);}

    public boolean usrInfosIsOKFull(String[] usrInfos) {
        for (int i = 0;i < USR_INFO_NUM;i++) {
            if (TextUtils.isEmpty(usrInfos[i])){
                return false;
            }
        }
        return true;

    }

    /**
     * Writes the singleton's slots only when the config name, context, ID, PS, MAC and SN are all
     * present. It deletes old markers and the old config, writes the new content, and creates the
     * markers that readUserInfo checks before trusting the file.
     */
    public void writeUserInfo(final Context context) {
        String FileName = Dev.Ins().getConfFileName();
        MLog.dWithLog(TAG, "writeUserInfo "+FileName+" "+getUsrID());
        if(TextUtils.isEmpty(FileName)) return;
        if(context==null) return;
        if (TextUtils.isEmpty(getUsrID()))return;
        if (TextUtils.isEmpty(getUsrPS()))return;
        // Because ID through SN must be non-empty, only the token in the last slot can be skipped
        // below, so line positions still match the slot order when the file is read back.
        if(TextUtils.isEmpty(getUsrMAC())||TextUtils.isEmpty(getUsrSN()))return;

        boolean writeResult = false;
        // Removes the previous markers, so if the write below fails no marker is recreated and
        // readers ignore the config file.
        clearOldUsrInfo(context);
        StringBuilder sb = new StringBuilder();
        File tmp = new File(Utils.getRootPath(context), FileName);
        if (tmp.exists()) {
            tmp.delete();
        }

        int devType = Dev.Ins().getDevType();

        // For these device types CYUtil writes the data; its boolean result decides whether
        // markers are created.
        if((devType == 17177173 || devType==17177172)){
            writeResult = CYUtil.out(context);
        }else {
            sb.setLength(0);
            String tmpl;
            int len = usrInfos.length;
            for (int i = 0; i < len; i++) {
                tmpl = usrInfos[i];
                // Empty slots are left out, and each value ends with "\n", matching the split in
                // the readers.
                if (!TextUtils.isEmpty(tmpl)) {
                    sb.append(tmpl).append("\n");
                }
            }
            writeResult = Utils.saveFileContentForPath(tmp.getAbsolutePath(),sb.toString());
        }

        if(writeResult){
            // First marker: the same enF-based name that the readers check first.
            String ivStr = Utils.enF(tmp.getAbsolutePath());
            if (!TextUtils.isEmpty(ivStr)) {
                sb.setLength(0);
                sb.append(Utils.getRootPath(context)).append(File.separator);
                sb.append(".");
                // The separator index is taken after the ".", so the second marker name reuses the
                // prefix "<root>/." and only its tail changes.
                int seperatorIndex = sb.length();
                sb.append(ivStr);

                File track = new File(sb.toString());
                if (!track.exists()) {
                    try {
                        track.createNewFile();
                    } catch (Exception e) {
                    }
                }
                sb.setLength(seperatorIndex);
                // The second marker is named after the first marker's own modification time, not
                // the config file's.
                sb.append(track.lastModified());
                track = new File(sb.toString());
                if (!track.exists()) {
                    try {
                        track.createNewFile();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

}
