/*
 * Base activity that turns a VPN-backed DNS service on and off and tracks whether it should start
 * automatically. execDNS checks for a network, then asks the system for VPN consent if needed. A
 * successful consent result, or consent that was already granted, reaches onActivityResult, which
 * starts DNSService; disabling sends the service its stop action. A NetStateReceiver holds a
 * reference to this activity. It is registered in onStart and unregistered in onStop, and only the
 * two DNS actions and connectivity changes reach it. onCreate saves the real running state, so the
 * status reported in onStart matches the service after a relaunch.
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

public class DNSCtrlActivity extends FragmentActivity {
    public static final String STATE = "STATE";
    public static final String CONNECT = "CONNECT";
    private static final int DNS_REQUEST_CONNECT = 21;
    public static final String ACTION_START_DNS_FROM_ACT = "action.dns.start_from_act";
    /**
     * True only while the system VPN consent activity launched by execDNS is pending. onPause
     * clears it, so that pause starts a TaskThread once.
     */
    protected boolean startVPNDialog;
    private NetStateReceiver netReceiver;
    public static final String ACTION_DNS_STATE_CHANGE = "action.dns.state_change";

    private static final String TAG = "DNSCtrlActivity";
    /**
     * Created as true in onCreate and null before that, which is why isAutoStart and
     * enableAutoStart check for null.
     */
    private AtomicBoolean autoStart;

    /**
     * Returns the activity's own AtomicBoolean, so the caller sees later enableAutoStart changes.
     * It returns null if onCreate has not run.
     */
    public static AtomicBoolean getAutoStart(DNSCtrlActivity activity) {
        return activity.autoStart;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netReceiver = new NetStateReceiver();
        netReceiver.activity = this;
        autoStart = new AtomicBoolean(true);

        // Counts as running only if the VPN is up and the DNS service reports working. Storing
        // this through changeDnsStatus lets the status read in onStart reflect the actual service.
        boolean isRunning = Utils.vpnIsRunning() && Utils.isDnsServiceWorking(this);
        Utils.changeDnsStatus(this, isRunning);
    }

    public void disconnectDns() {
        execDNS(false);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // VPN授权对话框弹出时会进入onPause
        if (startVPNDialog) {
            // Cleared before starting the thread, so further pauses without a new dialog start no
            // extra TaskThread.
            startVPNDialog = false;
            new TaskThread(2).start();
        }
    }

    public boolean isAutoStart() {
        return autoStart != null && autoStart.get();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (netReceiver != null) {
            // Drops the receiver's back-reference so the receiver object no longer points at the
            // destroyed activity.
            netReceiver.activity = null;
            netReceiver = null;
        }
    }

    /**
     * 设置是否自动启动dns
     */
    public synchronized void enableAutoStart(boolean auto) {
        if (autoStart != null) {
            autoStart.set(auto);
            // Also persists the choice through Utils using the application context. Before
            // onCreate the call does nothing at all.
            Utils.enableDnsAuto(getApplicationContext(), auto);
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 21 with RESULT_OK starts the service; a cancelled consent dialog leaves it
        // stopped. execDNS also calls this directly when consent already exists.
        if (requestCode == DNS_REQUEST_CONNECT && resultCode == RESULT_OK) {
            DNSService.setServiceRunning(this, true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty hook for subclasses; onStart passes it the stored DNS status each time the activity
     * becomes visible.
     */
    public void onVPNStatus(final boolean run) {
    }

    @Override
    public final void onStart() {
        super.onStart();
        onVPNStatus(Utils.getDnsStatus(getApplicationContext()));
        // Registered here and removed in onStop, so broadcasts are handled only while the activity
        // is started.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_START_DNS_FROM_ACT);
        intentFilter.addAction(ACTION_DNS_STATE_CHANGE);
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, intentFilter);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // unregisterReceiver throws if the receiver is not registered; that exception is ignored
        // here.
        try {
            unregisterReceiver(netReceiver);
        } catch (Exception ignored) {
        }
    }

    public void execDNS(boolean enabled) {
        // With no network, enabling returns early and leaves startVPNDialog untouched; disabling
        // always goes ahead.
        if (enabled && !Utils.isNetAvailable(getApplicationContext())) {
            MLog.e(TAG, "non net, execDNS exit...");
            return;
        }
        startVPNDialog = false;
        final Context ctx = getApplicationContext();
        if (enabled) {
            // prepare returns null when this app already holds VPN consent, which skips the dialog
            // and starts the service at once; otherwise it returns the consent intent.
            Intent connectIntent = VpnService.prepare(ctx);
            if (connectIntent != null) {
                startVPNDialog = true;
                startActivityForResult(connectIntent, DNS_REQUEST_CONNECT);
            } else {
                onActivityResult(DNS_REQUEST_CONNECT, RESULT_OK, null);
            }
        } else {
            DNSService.setServiceRunning(this, false);
        }
    }
}
