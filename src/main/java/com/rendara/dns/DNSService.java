/*
 * VPN service whose start and stop are driven by intent actions. A start posts an ongoing
 * notification, moves the service to the foreground and submits one DNSWorker to a thread pool.
 * The stop action, a revoked VPN or destruction all run stopDns. stopDns cancels the worker,
 * closes the channel and tun descriptor, and removes the notification. It then marks the DNS
 * status off and broadcasts the state-change action that the control activities listen for.
 */
package com.rendara.dns;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.os.Process;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;

import com.rendara.R;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;

import java.nio.channels.DatagramChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DNSService extends VpnService {
    public static final int DEFAULT_STATE = 0;
    public VpnService.Builder builder;
    public ParcelFileDescriptor tunInterface;
    public DatagramChannel channel;

    public ExecutorService executor;

    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Handle of the single submitted DNSWorker. While it is non-null, repeated start commands
     * submit no further worker.
     */
    public Future future;

    /**
     * Both actions arrive at onStartCommand; the stop action is checked before any notification or
     * worker setup.
     */
    public static void setServiceRunning(final FragmentActivity activity, final boolean running) {
        activity.startService(new Intent(activity, DNSService.class)
                .setAction(running ? "action.dns.service.start" : "action.dns.service.stop"));
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY after a stop keeps the system from recreating the service. A null
        // intent from a sticky restart falls through to the start path.
        if (intent != null && "action.dns.service.stop".equals(intent.getAction())) {
            stopDns();
            return START_NOT_STICKY;
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Null on the first start and after stopDns, so the notification is built and
        // startForeground is called once per run. ID 112 matches the cancel in stopDns.
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(this, Utils.createNotificationChannel(this, true));
            notificationBuilder.setSmallIcon(android.R.drawable.star_on);
            notificationBuilder.setContentTitle("DNS");
            // 常驻通知：不自动取消
            notificationBuilder.setAutoCancel(false).setOngoing(true);
            notificationBuilder.setLocalOnly(true);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            notificationBuilder.addAction(new NotificationCompat.Action(R.drawable.ic_stat_pause,
                    getString(R.string.action_pause), null));
            // The stop button sends the stop action back to this service through an immutable
            // PendingIntent with request code 0.
            notificationBuilder.addAction(new NotificationCompat.Action(R.drawable.ic_stat_stop,
                    getString(R.string.action_stop), PendingIntent.getService(this, 0, new Intent(this, DNSService.class)
                    .setAction("action.dns.service.stop"), PendingIntent.FLAG_IMMUTABLE)));
            notificationBuilder.setSilent(true);
            startForeground(112, notificationBuilder.build());
            MLog.d("DNSService", "initNotification Notification created (Not yet posted)");
        }
        if (future == null) {
            // running and the back-reference are set before submit, so the worker sees them when
            // it begins.
            DNSWorker task = new DNSWorker(1);
            task.running = true;
            task.service = this;
            // executor comes from onCreate, which runs before any onStartCommand.
            future = executor.submit(task);
        }
        return START_STICKY;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Ten threads are available, although onStartCommand submits at most one task while future
        // is set.
        executor = Executors.newFixedThreadPool(10);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            // shutdownNow interrupts any running worker before stopDns cancels the future and
            // releases resources.
            executor.shutdownNow();
            executor = null;
        }
        stopDns();
    }

    @Override
    public final void onRevoke() {
        super.onRevoke();
        stopDns();
    }

    public final void stopDns() {
        if (future != null) {
            // cancel(true) interrupts the worker thread; nulling the future lets the next start
            // submit a fresh worker.
            future.cancel(true);
            future = null;
        }
        closeResources();
        if (notificationManager != null) {
            notificationManager.cancel(112);
        }
        // The next start builds the notification again and returns to the foreground.
        notificationBuilder = null;
        // stopForeground(true) also removes the foreground notification.
        stopForeground(true);
        Utils.changeDnsStatus(getApplicationContext(), false);
        sendBroadcastAsUser(new Intent(DNSCtrlActivity.ACTION_DNS_STATE_CHANGE), Process.myUserHandle());
    }

    public final void closeResources() {
        // Close errors are swallowed, and each field is nulled either way, so calling this again
        // does nothing.
        builder = null;
        if (channel != null) {
            try {
                channel.close();
            } catch (Exception e) {
            }
            channel = null;
        }
        if (tunInterface != null) {
            try {
                tunInterface.close();
            } catch (Exception e) {
            }
            tunInterface = null;
        }
    }
}
