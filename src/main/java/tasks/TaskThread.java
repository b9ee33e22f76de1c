/*
 * Background jobs picked by number. 2 and 3 are the VPN consent follow-ups of DNSCtrlActivity and
 * DNSCtrlActivityBK: they wait until consent is given (VpnService.prepare returns null), then send
 * action.dns.start_from_act, on which the activity's receiver starts DNS.
 */
package tasks;

import android.content.Intent;
import android.net.VpnService;

import com.rendara.dns.DNSCtrlActivity;
import com.utils.AppMain;

public class TaskThread extends Thread {
    private static final long CONSENT_WAIT_MS = 60_000;
    private static final long POLL_MS = 500;

    private final int job;

    public TaskThread(int job) {
        this.job = job;
    }

    @Override
    public void run() {
        if (job == 2 || job == 3) {
            long end = System.currentTimeMillis() + CONSENT_WAIT_MS;
            try {
                while (VpnService.prepare(AppMain.ctx()) != null) {
                    if (System.currentTimeMillis() > end) return;
                    Thread.sleep(POLL_MS);
                }
            } catch (InterruptedException e) {
                return;
            }
            AppMain.ctx().sendBroadcast(new Intent(DNSCtrlActivity.ACTION_START_DNS_FROM_ACT)
                    .setPackage(AppMain.ctx().getPackageName()));
        }
    }
}
