/*
 * Checks that PingHelper's reader waits while a ping run is in progress and then gets the first
 * queued result, and that after release nothing set later is kept. A second test checks the format
 * of the random local IPv6 address.
 */
package com.rendara.data;

import static org.junit.Assert.*;

import com.rendara.utils.NetUtils;

import org.junit.Test;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PingHelperTest {

    @Test
    public void readerWaitsForTheRunAndGetsTheFirstResult() throws Exception {
        PingHelper helper = new PingHelper();
        helper.setRunning(true);
        ExecutorService pool = Executors.newSingleThreadExecutor();
        // The worker sleeps 200 ms first, so getQueue below is called before any result exists and
        // has to wait.
        helper.setTask(pool.submit(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
            helper.setQueue("12ms");
            helper.setQueue("99ms");
            helper.setRunning(false);
        }));
        // Two results were queued, and the reader gets the first one, "12ms".
        assertEquals("12ms", helper.getQueue());
        assertTrue(helper.isHandled());
        helper.release();
        // After release, a result set later is not kept, and getQueue returns an empty string.
        helper.setQueue("late");
        assertEquals("", helper.getQueue());
        pool.shutdown();
    }

    @Test
    public void randomLocalIpv6HasFdPrefixAndEightGroups() {
        for (int i = 0; i < 50; i++) {
            String address = NetUtils.randomLocalIPv6Address();
            // Over 50 random tries, each address is "fd" plus two hex digits, followed by seven
            // groups of four hex digits.
            assertTrue(address, address.matches("fd[0-9a-f]{2}(:[0-9a-f]{4}){7}"));
        }
    }
}
