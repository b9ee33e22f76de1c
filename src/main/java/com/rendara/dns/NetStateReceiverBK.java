/*
 * DNSCtrlActivityBK's receiver: starts DNS when asked by the consent follow-up, passes state changes
 * to the activity, and restarts DNS when the network comes back while auto start is on.
 */
package com.rendara.dns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendara.utils.Utils;

public class NetStateReceiverBK extends BroadcastReceiver {
    public DNSCtrlActivityBK activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        DNSCtrlActivityBK act = activity;
        if (act == null || intent == null) return;
        String action = intent.getAction();
        if (DNSCtrlActivityBK.ACTION_START_DNS_FROM_ACT.equals(action)) {
            act.execDNS(true);
        } else if (DNSCtrlActivityBK.ACTION_DNS_STATE_CHANGE.equals(action)) {
            act.onVPNStatus(Utils.getDnsStatus(context));
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            if (DNSCtrlActivityBK.getAutoStart(act).get() && Utils.isNetAvailable(context)) {
                act.execDNS(true);
            }
        }
    }
}
