/*
 * Drives DNS start and stop through the control activity and DNSService under Robolectric,
 * checking the intents the activity sends, the foreground notification, the stored DNS status and
 * the state broadcast. The backup activity is checked to send a stop intent on destroy when the
 * service is listed as running and there is no network. DNSWorker.relay is run on the test thread
 * with piped tunnel streams and a one-shot loopback resolver, and its reply packet is checked byte
 * by byte. The worker field is shared with the output stream's flush override, which is what ends
 * the relay loop.
 */
package com.rendara.dns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.rendara.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DNSServiceTest {

    @Test
    public void activityStartsAndStopsTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so it is in the state a
        // user would see.
        ActivityController<DNSCtrlActivity> controller = Robolectric.buildActivity(DNSCtrlActivity.class).setup();
        DNSCtrlActivity activity = controller.get();
        assertFalse(Utils.getDnsStatus(app));

        // With RESULT_OK but request code 1, the activity records no service start, so starting
        // depends on the request code and not only on the result.
        activity.onActivityResult(1, Activity.RESULT_OK, null); // another request's result
        assertNull(shadowOf(app).getNextStartedService());

        // A null prepare result makes VpnService.prepare report that no consent dialog is needed,
        // so execDNS goes straight to starting the service.
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null); // consent given
        activity.execDNS(true);
        // getNextStartedService removes the intent it returns, so the later calls at 66 and 94 see
        // only intents sent after this one.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DNSService.class.getName(), started.getComponent().getClassName());
        assertEquals("action.dns.service.start", started.getAction());

        // Robolectric records startService without running the service, so the test builds it from
        // the captured intent; startCommand takes flags 0 and start id 1.
        ServiceController<DNSService> service = Robolectric.buildService(DNSService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(2, notification.actions.length);
        assertNotNull(notification.actions[1].actionIntent);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // future is set after a start command and, per the check at 70, cleared by a stop command.
        assertNotNull(service.get().future);

        // The disconnect below runs with no active network.
        offline(app);
        activity.disconnectDns();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("action.dns.service.stop", stop.getAction());
        // Setting the status to true first means the check at 71 proves the stop command cleared
        // it.
        Utils.changeDnsStatus(app, true);
        // withIntent swaps in the stop intent, so the same service instance handles start id 2.
        service.withIntent(stop).startCommand(0, 2);
        assertNull(service.get().future);
        assertFalse(Utils.getDnsStatus(app));
        // The shadow keeps every broadcast sent so far, so any one with the state-change action
        // passes.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> DNSCtrlActivity.ACTION_DNS_STATE_CHANGE.equals(i.getAction())));
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        // A new start command on the stopped service must make it foreground again.
        service.withIntent(started).startCommand(0, 3);
        assertFalse("foreground again after a restart", shadowOf(service.get()).isForegroundStopped());
        service.withIntent(stop).startCommand(0, 4);
        controller.pause().stop().destroy();
    }

    private static void offline(Application app) {
        // A null active network makes getActiveNetworkInfo return null, which is what "offline"
        // means for these tests.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void backupActivityStopsTheRunningServiceWhenDestroyedOffline() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<DNSCtrlActivityBK> controller = Robolectric.buildActivity(DNSCtrlActivityBK.class).setup();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, DNSService.class);
        // The shadow ActivityManager reports this one entry as running, so the activity sees
        // DNSService as running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
        offline(app);
        controller.pause().stop().destroy();
        assertEquals("action.dns.service.stop", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void workerRelaysAQueryFromTheTunnelToTheResolver() throws Exception {
        DatagramSocket resolver = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // Answers exactly one query: it echoes the query with four zero bytes appended and sets
        // the high flags byte to 0x81, the response bit plus recursion desired.
        Thread responder = new Thread(() -> {
            try {
                DatagramPacket q = new DatagramPacket(new byte[512], 512);
                resolver.receive(q);
                byte[] answer = Arrays.copyOf(q.getData(), q.getLength() + 4);
                answer[2] = (byte) 0x81;
                resolver.send(new DatagramPacket(answer, answer.length, q.getSocketAddress()));
            } catch (Exception ignored) {
            }
        });
        responder.start();

        // DNS query: id 0x1234, flags 0x0100, one question for the name "a" (length 1, 'a', 0),
        // type A, class IN, 19 bytes in all.
        byte[] query = {0x12, 0x34, 0x01, 0x00, 0, 1, 0, 0, 0, 0, 0, 0, 1, 'a', 0, 0, 1, 0, 1};
        // 20 bytes of IPv4 header plus 8 of UDP header, so the packet is 28 + 19 = 47 bytes.
        ByteBuffer packet = ByteBuffer.allocate(28 + query.length);
        // IPv4 header with IHL 5, total length 47, TTL 64, protocol 17 (UDP) and zero checksum,
        // then UDP from port 40000 to 53 with length 27 and zero checksum.
        packet.put((byte) 0x45).put((byte) 0).putShort((short) (28 + query.length)).putInt(0)
                .put((byte) 64).put((byte) 17).putShort((short) 0)
                .put(new byte[]{10, 111, (byte) 222, 1}).put(new byte[]{10, 111, (byte) 222, 2})
                .putShort((short) 40000).putShort((short) 53).putShort((short) (8 + query.length)).putShort((short) 0)
                .put(query);

        PipedOutputStream toTun = new PipedOutputStream();
        PipedInputStream tunIn = new PipedInputStream(toTun, 4096);
        // The worker is expected to flush after writing a reply; this flush clears running and
        // closes the pipe's writer so a pending read sees end of stream and relay returns.
        ByteArrayOutputStream tunOut = new ByteArrayOutputStream() {
            @Override
            public void flush() {
                // Reads the field rather than a local because the worker is created after this
                // stream.
                worker.running = false;
                try {
                    toTun.close();
                } catch (Exception ignored) {
                }
            }
        };
        worker = new DNSWorker(1);
        worker.running = true;
        // Points the worker at the loopback resolver instead of any real one.
        worker.upstream = (InetSocketAddress) resolver.getLocalSocketAddress();
        // Written before relay because relay runs on this thread; the 4096-byte pipe buffer holds
        // the 47 bytes without blocking.
        toTun.write(packet.array());
        DatagramChannel channel = DatagramChannel.open();
        channel.socket().setSoTimeout(5000);
        worker.relay(tunIn, tunOut, channel);

        byte[] out = tunOut.toByteArray();
        // 47 bytes plus the responder's 4 padding bytes gives 51.
        assertEquals(28 + query.length + 4, out.length);
        // Bytes 12 to 19 hold the IPv4 source and destination, expected swapped relative to the
        // query.
        assertArrayEquals(new byte[]{10, 111, (byte) 222, 2, 10, 111, (byte) 222, 1}, Arrays.copyOfRange(out, 12, 20));
        // UDP ports are swapped too: source 53, destination 40000.
        assertEquals(53, ((out[20] & 0xff) << 8) | (out[21] & 0xff));
        assertEquals(40000, ((out[22] & 0xff) << 8) | (out[23] & 0xff));
        // Offset 30 is the DNS flags byte, showing the resolver's answer came through unchanged.
        assertEquals((byte) 0x81, out[28 + 2]);
        // One's-complement sum of the ten 16-bit header words, checksum included, with carries
        // folded back in; a correct IPv4 header checksum makes it 0xffff.
        int sum = 0;
        for (int i = 0; i < 20; i += 2) sum += ((out[i] & 0xff) << 8) | (out[i + 1] & 0xff);
        while ((sum >> 16) != 0) sum = (sum & 0xffff) + (sum >> 16);
        assertEquals(0xffff, sum);
        resolver.close();
        channel.close();
    }

    /**
     * A field so the anonymous stream at 122 can reach the worker created after it.
     */
    private DNSWorker worker;
}
