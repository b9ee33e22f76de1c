/*
 * The DNS service's worker. It builds the VPN interface through the service's VpnService.Builder
 * (a random unique-local IPv6 address and an IPv4 tunnel address, with a virtual DNS server
 * routed into the tunnel), records the status on and broadcasts the state change once the tunnel
 * is up, then relays each DNS query packet read from the tunnel to the upstream resolver over the
 * service's protected DatagramChannel and writes the answer back into the tunnel as a packet. It
 * ends when cancelled or when the tunnel is closed.
 */
package com.rendara.dns;

import android.content.Intent;
import android.os.ParcelFileDescriptor;
import android.os.Process;

import com.rendara.R;
import com.rendara.utils.MLog;
import com.rendara.utils.NetUtils;
import com.rendara.utils.Utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

public class DNSWorker implements Runnable {
    private static final String TAG = "DNSWorker";
    /** The tunnel's own IPv4 address and the virtual DNS server that is routed into it. */
    public static final String TUN_ADDRESS = "10.111.222.1";
    public static final String VIRTUAL_DNS = "10.111.222.2";
    private static final int UPSTREAM_TIMEOUT_MS = 5000;

    public volatile boolean running;
    public DNSService service;
    /** Where queries go; taken from the dns_upstream_server setting when not set. */
    public InetSocketAddress upstream;

    /** The argument is the selector the service passes; the worker has one job. */
    public DNSWorker(int mode) {
    }

    @Override
    public void run() {
        DNSService s = service;
        try {
            if (upstream == null) {
                String[] hostPort = s.getString(R.string.dns_upstream_server).split(":");
                upstream = new InetSocketAddress(hostPort[0], hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 53);
            }
            s.builder = s.new Builder()
                    .setSession("DNS")
                    .addAddress(InetAddress.getByName(TUN_ADDRESS), 32)
                    .addAddress(InetAddress.getByName(NetUtils.randomLocalIPv6Address()), 128)
                    .addDnsServer(InetAddress.getByName(VIRTUAL_DNS))
                    .addRoute(InetAddress.getByName(VIRTUAL_DNS), 32);
            ParcelFileDescriptor tun = s.builder.establish();
            if (tun == null) {
                MLog.e(TAG, "the VPN interface could not be established");
                return;
            }
            s.tunInterface = tun;
            s.channel = DatagramChannel.open();
            s.protect(s.channel.socket());
            s.channel.socket().setSoTimeout(UPSTREAM_TIMEOUT_MS);
            Utils.changeDnsStatus(s.getApplicationContext(), true);
            s.sendBroadcastAsUser(new Intent(DNSCtrlActivity.ACTION_DNS_STATE_CHANGE), Process.myUserHandle());
            relay(new FileInputStream(tun.getFileDescriptor()), new FileOutputStream(tun.getFileDescriptor()),
                    s.channel);
        } catch (Exception e) {
            MLog.e(TAG, "worker ended: " + e);
        }
    }

    /**
     * Reads one IP packet per read from the tunnel; each IPv4 UDP packet to port 53 is sent to the
     * upstream resolver and its answer written back to the tunnel, addressed to the asker.
     */
    public void relay(InputStream tunIn, OutputStream tunOut, DatagramChannel channel) throws Exception {
        byte[] packet = new byte[32767];
        byte[] answer = new byte[4096];
        while (running && !Thread.currentThread().isInterrupted()) {
            int length = tunIn.read(packet);
            if (length < 0) {
                return;
            }
            int ihl = (packet[0] & 0x0f) * 4;
            if (length < ihl + 8 || (packet[0] & 0xf0) != 0x40 || packet[9] != 17
                    || (((packet[ihl + 2] & 0xff) << 8) | (packet[ihl + 3] & 0xff)) != 53) {
                continue;
            }
            int queryLength = length - ihl - 8;
            channel.socket().send(new DatagramPacket(packet, ihl + 8, queryLength, upstream));
            DatagramPacket reply = new DatagramPacket(answer, answer.length);
            try {
                channel.socket().receive(reply);
            } catch (java.net.SocketTimeoutException e) {
                continue;
            }
            tunOut.write(answerPacket(packet, ihl, answer, reply.getLength()));
            tunOut.flush();
        }
    }

    /** An IPv4 UDP packet from the query's destination back to its source, carrying the answer. */
    static byte[] answerPacket(byte[] query, int ihl, byte[] answer, int answerLength) {
        int total = 20 + 8 + answerLength;
        ByteBuffer out = ByteBuffer.allocate(total);
        out.put((byte) 0x45).put((byte) 0).putShort((short) total).putInt(0)
                .put((byte) 64).put((byte) 17).putShort((short) 0)
                .put(query, 16, 4).put(query, 12, 4)
                .put(query, ihl + 2, 2).put(query, ihl, 2)
                .putShort((short) (8 + answerLength)).putShort((short) 0)
                .put(answer, 0, answerLength);
        byte[] bytes = out.array();
        int sum = 0;
        for (int i = 0; i < 20; i += 2) {
            sum += ((bytes[i] & 0xff) << 8) | (bytes[i + 1] & 0xff);
        }
        while ((sum >> 16) != 0) {
            sum = (sum & 0xffff) + (sum >> 16);
        }
        int checksum = ~sum & 0xffff;
        bytes[10] = (byte) (checksum >> 8);
        bytes[11] = (byte) checksum;
        return bytes;
    }
}
