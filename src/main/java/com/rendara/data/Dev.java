/*
 * The device profile: the config file name of the credentials, the device type code that selects
 * UsrInfo's vendor branch, the hardware name, the app id and the VOD API path, read from the
 * app's resources (res/values/dev.xml).
 */
package com.rendara.data;

import android.content.res.Resources;

import com.rendara.R;
import com.utils.AppMain;

public class Dev {
    private static Dev ins;

    private final String confFileName;
    private final int devType;
    private final String hardware;
    private final String appID;
    private final String vodApiPath;

    private Dev() {
        Resources res = AppMain.ctx().getResources();
        confFileName = res.getString(R.string.dev_conf_file_name);
        devType = res.getInteger(R.integer.dev_type);
        hardware = res.getString(R.string.dev_hardware);
        appID = res.getString(R.string.dev_app_id);
        vodApiPath = res.getString(R.string.dev_vod_api_path);
    }

    public static synchronized Dev Ins() {
        if (ins == null) {
            ins = new Dev();
        }
        return ins;
    }

    public String getConfFileName() {
        return confFileName;
    }

    public int getDevType() {
        return devType;
    }

    public String getHardware() {
        return hardware;
    }

    public String getAppID() {
        return appID;
    }

    public String getVodApiPath() {
        return vodApiPath;
    }
}
