/*
 * DNSCtrlActivity's receiver: starts DNS when asked by the consent follow-up, passes state changes
 * to the activity, and restarts DNS when the network comes back while auto start is on.
 */
package com.rendara.dns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendara.utils.Utils;

public class NetStateReceiver extends BroadcastReceiver {
    public DNSCtrlActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        DNSCtrlActivity act = activity;
        if (act == null || intent == null) return;
        String action = intent.getAction();
        if (DNSCtrlActivity.ACTION_START_DNS_FROM_ACT.equals(action)) {
            act.execDNS(true);
        } else if (DNSCtrlActivity.ACTION_DNS_STATE_CHANGE.equals(action)) {
            act.onVPNStatus(Utils.getDnsStatus(context));
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            if (act.isAutoStart() && Utils.isNetAvailable(context)) {
                act.execDNS(true);
            }
        }
    }
}
