/*
 * Variant of the DNS control activity that checks the current service state before acting and
 * stops DNS when destroyed. execDNS starts DNSService only if it is not already working. It skips
 * the consent request when a VPN is already running, and it stops the service only if the service
 * is working. The status flag is reset to false at creation. The auto-start flag lives only in
 * memory. A NetStateReceiverBK holding a reference to this activity is registered in onResume and
 * unregistered in onStop. onPause starts a TaskThread after the VPN consent dialog has appeared.
 */
package com.rendara.dns;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.rendara.utils.MLog;
import com.rendara.utils.Utils;

import java.util.concurrent.atomic.AtomicBoolean;

import tasks.TaskThread;

public class DNSCtrlActivityBK extends FragmentActivity {
    public static final String STATE = "STATE";
    public static final String CONNECT = "CONNECT";
    private static final int DNS_REQUEST_CONNECT = 21;
    public static final String ACTION_START_DNS_FROM_ACT = "action.dns.start_from_act";
    protected boolean startVPNDialog;
    private NetStateReceiverBK netReceiver;
    public static final String ACTION_DNS_STATE_CHANGE = "action.dns.state_change";

    private static final String TAG = "DNSCtrlActivityBK";
    private AtomicBoolean autoStart;

    /**
     * Exposes the private log tag.
     */
    public static String getTag() {
        return DNSCtrlActivityBK.TAG;
    }

    public static AtomicBoolean getAutoStart(DNSCtrlActivityBK activity) {
        return activity.autoStart;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the stored status to off on every creation, whatever state the service is in.
        Utils.changeDnsStatus(this, false);
        netReceiver = new NetStateReceiverBK();
        netReceiver.activity = this;
        autoStart = new AtomicBoolean(true);
    }

    // 当前活动销毁时，dns也要关闭
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Goes through execDNS, so a stop request is sent only if the DNS service currently
        // reports working.
        execDNS(false);
        if (netReceiver != null) {
            netReceiver.activity = null;
            netReceiver = null;
        }
    }

    /**
     * 设置是否自动启动dns
     */
    public synchronized void enableAutoStart(boolean auto) {
        // Only the in-memory flag changes; unlike DNSCtrlActivity, nothing is persisted through
        // Utils.
        if (autoStart != null) {
            autoStart.set(auto);
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == DNS_REQUEST_CONNECT && resultCode == RESULT_OK) {
            DNSService.setServiceRunning(this, true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A new filter and a new registration on each resume; the only unregister is in onStop,
        // whose catch absorbs a failure when nothing is registered.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_START_DNS_FROM_ACT);
        intentFilter.addAction(ACTION_DNS_STATE_CHANGE);
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, intentFilter);
    }

    @Override
    public final void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause startVPNDialog=" + startVPNDialog);
        // VPN授权对话框弹出时会进入onPause
        if (startVPNDialog) {
            // Cleared first, so only the pause caused by the consent dialog starts the TaskThread,
            // using argument 3.
            startVPNDialog = false;
            new TaskThread(3).start();
        }
    }

    @Override
    public final void onStop() {
        MLog.d(TAG, "onStop");
        super.onStop();
        try {
            unregisterReceiver(netReceiver);
        } catch (Exception ignored) {
        }
    }

    public void execDNS(boolean enabled) {
        if (enabled && !Utils.isNetAvailable(getApplicationContext())) {
            MLog.e(TAG, "non net, execDNS exit...");
            return;
        }
        // Reset before the branches, so a later pause is treated as dialog-related only if this
        // call launches the dialog.
        startVPNDialog = false;
        final Context ctx = getApplicationContext();
        // Read once and used by both branches: enabling a working service and disabling a stopped
        // one are both no-ops.
        boolean running = Utils.isDnsServiceWorking(ctx);
        if (enabled) {
            if (!running) {
                Intent connectIntent = null;
                boolean isVPNRunning = Utils.vpnIsRunning();
                // prepare is consulted only when no VPN is running. If one is, connectIntent stays
                // null and control goes straight to onActivityResult, which starts the service.
                if (!isVPNRunning) {
                    connectIntent = VpnService.prepare(ctx);
                }
                if (connectIntent != null) {
                    startVPNDialog = true;
                    MLog.d(TAG, "execDNS startVPNDialog=" + startVPNDialog);
                    startActivityForResult(connectIntent, DNS_REQUEST_CONNECT);
                } else {
                    onActivityResult(DNS_REQUEST_CONNECT, RESULT_OK, null);
                }
            }
        } else {
            if (running) {
                // The status is marked off before the stop request; DNSService.stopDns sets it off
                // again when it handles the stop.
                Utils.changeDnsStatus(getApplicationContext(), false);
                DNSService.setServiceRunning(this, false);
            }
        }
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void onVPNStatus(final boolean run) {
    }

}
